/*
 * Entry screen for chat background settings; it keeps the wkId from the extras and passes it
 * unchanged to NetBgSelectActivity when the network-background row is tapped.
 */
package com.zj.hlj.hx.chatuidemo.activity.bg;

import android.os.Bundle;
import android.view.View;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

/**
 * 聊天背景设置。wkId 为 "default" 时设置所有聊天的默认背景，否则为该好友或群的背景
 */
public class SettingBgActivity extends BaseActivity {

	private String wkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_bg_activity);
		changeStatusBarColor();
		// The extras must be present. The id is kept in a field because the click listener reads
		// it later.
		wkId = getIntent().getExtras().getString("wkId");
		findViewById(R.id.ll_net_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从网络背景图中选择
				Bundle bundle = new Bundle();
				bundle.putString("wkId", wkId);
				IntentUtil.startActivity(SettingBgActivity.this, NetBgSelectActivity.class, bundle);
			}
		});
	}
}
