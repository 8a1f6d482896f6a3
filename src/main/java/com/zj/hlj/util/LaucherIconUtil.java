/*
 * Sends the chat SDK's total unread message count to the launcher as a badge-update broadcast that
 * names this app's launcher activity. Launchers that do not listen for that action ignore it.
 */
package com.zj.hlj.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;

/**
 * 桌面图标角标：显示未读消息总数（通过角标广播通知桌面）
 */
public class LaucherIconUtil {

	public static void setLauchUnreadCount(Context context) {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launcher activity there is no component to badge, so nothing is sent.
		if (launchIntent == null || launchIntent.getComponent() == null) {
			return;
		}
		ComponentName component = launchIntent.getComponent();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", component.getPackageName());
		intent.putExtra("badge_count_class_name", component.getClassName());
		context.sendBroadcast(intent);
	}
}
