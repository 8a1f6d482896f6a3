/*
 * Lists groups with their avatar and name, reading each row from the list passed in at
 * construction. The adapter keeps that list, so after the caller changes it, notifyDataSetChanged
 * must be called for the rows to follow.
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.List;

/**
 * 群列表：头像、群名（无群名时显示默认群名）
 */
public class GroupsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<UGroup> groups;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GroupsAdapter(Context context, List<UGroup> groups) {
		this.context = context;
		this.groups = groups;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public UGroup getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_group, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		UGroup group = getItem(position);
		// TextUtils.isEmpty treats null and "" alike, so a group without a name of its own shows
		// its cached name.
		name.setText(TextUtils.isEmpty(group.getGroupName()) ? group.getGroupNameCache() : group.getGroupName());
		// The group head path goes through UrlUtil to form the URL. The group avatar options come
		// from RoundedBitmapDisplayerUtil.
		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, group.getGroupHead()), avatar,
				RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, avatar));
		return convertView;
	}
}
