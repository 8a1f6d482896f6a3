/*
 * Receives WeChat SDK callbacks. The IWXAPI made in onCreate is handed every delivering intent,
 * including those arriving through onNewIntent, and routes them to onReq or onResp. Only a
 * response of type 2 with errCode 0 is broadcast, and every response, handled or not, closes the
 * activity.
 */
package com.zj.ydy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zj.hlj.ui.Constants;

/**
 * 微信分享回调：分享成功后发送广播，招标、招募详情页据此提交分享记录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the latest delivery before that delivery is
		// handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests are accepted and ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 2: 微信分享回调
		if (resp.getType() == 2 && resp.errCode == 0) {
			// The broadcast carries isSuccess true; any non-zero errCode sends nothing at all.
			Intent intent = new Intent(Constants.WECHAT_SHARE_REBACK);
			intent.putExtra("isSuccess", true);
			sendBroadcast(intent);
		}
		finish();
	}
}
