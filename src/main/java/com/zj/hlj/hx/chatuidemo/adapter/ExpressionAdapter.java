/*
 * Turns each item, a drawable name, into an image in one page of the expression panel, looking up
 * the resource id each time a cell is shown.
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zj.ydy.R;

import java.util.List;

/**
 * 表情面板的一页：每项是表情图片名（ee_1 ~ ee_35），最后一项 delete_expression 为删除键
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// 图片名即 drawable 资源名
		String filename = getItem(position);
		// getIdentifier searches only this package's drawables and returns 0 when no drawable has
		// that name.
		int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
