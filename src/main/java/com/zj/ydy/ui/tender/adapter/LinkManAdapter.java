/*
 * Lists the contacts on a tender project's detail page, one row per LinkMan showing face image,
 * name and position. Rows are reused through a holder kept in the view's tag, and every field is
 * set again on each bind.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.bean.LinkMan;

import java.util.ArrayList;
import java.util.List;

/**
 * 招标项目详情页面 联系人适配器
 */
public class LinkManAdapter extends BaseAdapter {

	/**
	 * The caller's list replaces this empty default in the constructor and is kept by reference.
	 */
	private List<LinkMan> mList = new ArrayList<LinkMan>();
	private Context mContext;

	public LinkManAdapter(List<LinkMan> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public LinkMan getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes when contacts are reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		MyViewHolder holder;
		if (null == view) {
			holder = new MyViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.tender_contact_item, null);
			holder.iv_face = (SelectableRoundedImageView) view
					.findViewById(R.id.iv_contact_face);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_contact_name);
			holder.tv_duty = (TextView) view
					.findViewById(R.id.tv_contact_duty);
			view.setTag(holder);
		} else {
			holder = (MyViewHolder) view.getTag();
		}
		LinkMan linkMan = mList.get(position);
		// Without a picture URL the default face drawable is set explicitly, so a reused row drops
		// the previous contact's image.
		if (!TextUtils.isEmpty(linkMan.getPicUrl())) {
			ImageLoader.getInstance().displayImage(linkMan.getPicUrl(),
					holder.iv_face);
		} else {
			holder.iv_face.setImageResource(R.drawable.person_face_img);
		}

		// Name and position are set on every bind, so a reused row always shows the current
		// contact.
		holder.tv_name.setText(linkMan.getName());
		holder.tv_duty.setText(linkMan.getPosition());
		return view;
	}

	private static class MyViewHolder {
		SelectableRoundedImageView iv_face;
		TextView tv_name;
		TextView tv_duty;

	}
}
