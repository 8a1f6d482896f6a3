/*
 * Confirms a forward by showing the target's avatar and name, and returns RESULT_OK only when send
 * is pressed. All data comes from the intent extras isGroup, name, num and pic.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

/**
 * 转发确认框：显示转发对象（头像、名称，群显示人数），点发送返回 RESULT_OK
 */
public class ForwardMsgAlertDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forward_msg_alert_dialog);
		boolean isGroup = getIntent().getBooleanExtra("isGroup", false);
		String name = getIntent().getStringExtra("name");
		String num = getIntent().getStringExtra("num");
		String pic = getIntent().getStringExtra("pic");

		ImageView img = (ImageView) findViewById(R.id.img);
		// isGroup picks both the avatar style and the title. For name "Team" and num "12", a group
		// shows "Team(12)"; a person shows only the name.
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(this, pic), img, isGroup
				? RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(this, img)
				: RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, img));
		((TextView) findViewById(R.id.name)).setText(isGroup ? name + "(" + num + ")" : name);
	}

	/**
	 * Sets no data intent, so the caller learns only that the user confirmed.
	 */
	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Finishes without setResult, so the caller gets the default RESULT_CANCELED.
	 */
	public void cancel(View view) {
		finish();
	}
}
