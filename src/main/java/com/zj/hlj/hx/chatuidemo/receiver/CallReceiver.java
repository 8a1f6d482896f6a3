/*
 * Ends an incoming audio or video call as soon as its broadcast arrives, and does nothing while no
 * user is logged in to the chat SDK.
 */
package com.zj.hlj.hx.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

/**
 * 音视频来电广播：应用没有通话页面，登录状态下来电直接挂断
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!BaseApplication.hxSDKHelper.isLogined()) {
			return;
		}
		EMChatManager.getInstance().endCall();
	}
}
