/*
 * Shows each PhoneContact in a built-in two-line row: the name on top, or the local name when the
 * name is null or empty, and the mobile number below.
 */
package com.zj.hlj.adapter.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.contact.PhoneContact;

import java.util.List;

/**
 * 添加好友的搜索结果：昵称和手机号
 */
public class ContactSearchResultsAdapter extends ArrayAdapter<PhoneContact> {

	public ContactSearchResultsAdapter(Context context, List<PhoneContact> list) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and fills text1 from the item's toString, so
		// both lines are overwritten below.
		View view = super.getView(position, convertView, parent);
		PhoneContact contact = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(contact.getName()) ? contact.getLocalName() : contact.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(contact.getMobile());
		return view;
	}
}
