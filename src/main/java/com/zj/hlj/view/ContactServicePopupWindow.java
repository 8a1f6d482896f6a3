/*
 * Full-width bottom popup for reaching customer service. The phone row shows the service number
 * from BaseApplication and opens the dialer with it filled in. The chat row opens ChatActivity
 * with the service user id, and every tap, including cancel, dismisses the popup.
 */
package com.zj.hlj.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.ydy.R;

/** 联系客服弹出框：拨打客服电话或在线咨询 */
public class ContactServicePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;

	public ContactServicePopupWindow(Activity context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.contact_service_popup, null);
		TextView phoneTv = (TextView) view.findViewById(R.id.service_phone_tv);
		phoneTv.setText("客服电话：" + BaseApplication.getServerPhone());
		phoneTv.setOnClickListener(this);
		view.findViewById(R.id.service_chat_tv).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A semi-transparent black background. Having a non-null background together with
		// setFocusable lets outside touches and the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.service_phone_tv) {
			// ACTION_DIAL only fills in the dialer and needs no call permission; the user still
			// presses call.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + BaseApplication.getServerPhone())));
		} else if (id == R.id.service_chat_tv) {
			context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", BaseApplication.getServerId()));
		}
		// Runs for every clicked row, so cancel needs no branch of its own.
		dismiss();
	}
}
