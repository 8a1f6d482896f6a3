/*
 * Displays friends and shows a letter header only on the first row of each run of equal letters,
 * and implements SectionIndexer for fast scrolling. getSections walks the list once and builds two
 * maps between section index and row position; the two lookup methods only read those maps, so
 * getSections must run before them and again after the data changes. Equal letters are expected to
 * be adjacent, as in a sorted list; a letter that appears in separate runs forms several sections.
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：按首字母分组显示字母头，供 Sidebar 按字母跳转
 */
public class ContactAdapter extends ArrayAdapter<HXFriend> implements SectionIndexer {
	private LayoutInflater layoutInflater;
	private int res;
	/**
	 * Maps a section index to the first row of that section.
	 */
	private SparseIntArray positionOfSection;
	/**
	 * Maps a row position to its section index.
	 */
	private SparseIntArray sectionOfPosition;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ContactAdapter(Context context, int resource, List<HXFriend> objects) {
		super(context, resource, objects);
		this.res = resource;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView header = (TextView) convertView.findViewById(R.id.header);

		HXFriend user = getItem(position);
		// 与上一项首字母不同时显示字母头
		String letter = getHeader(position);
		// Row 0 always starts a section; a later row does only when its letter differs from the
		// row above. For letters A, A, B, headers show on rows 0 and 2.
		if (position == 0 || !letter.equals(getHeader(position - 1))) {
			header.setText(letter);
			// An empty letter, which includes a null header, keeps the header hidden even at a
			// section start.
			header.setVisibility(TextUtils.isEmpty(letter) ? View.GONE : View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		name.setText(user.getShowName());
		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(getContext(), user.getPicUrl()), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(getContext(), avatar));
		return convertView;
	}

	private String getHeader(int position) {
		String header = getItem(position).getHeader();
		// Maps null to "", so the equals comparisons in getView and getSections never see null.
		return header == null ? "" : header;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for an unknown key, so an out-of-range section maps to row
		// 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Both maps are rebuilt from scratch on every call so they match the adapter's current
		// data.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			String letter = getHeader(i);
			// Opens a new section when the letter changes. For headers A, A, B, B, C this gives
			// sections [A, B, C], positionOfSection {0:0, 1:2, 2:4} and sectionOfPosition {0:0,
			// 1:0, 2:1, 3:1, 4:2}.
			if (list.isEmpty() || !list.get(list.size() - 1).equals(letter)) {
				list.add(letter);
				positionOfSection.put(list.size() - 1, i);
			}
			sectionOfPosition.put(i, list.size() - 1);
		}
		return list.toArray(new String[list.size()]);
	}
}
