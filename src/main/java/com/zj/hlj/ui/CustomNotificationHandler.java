/*
 * When a push notification's custom action is clicked, starts MainActivity; the message content is
 * not read.
 */
package com.zj.hlj.ui;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UMessage;

/**
 * 友盟推送通知点击处理：打开应用主界面
 */
public class CustomNotificationHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the context passed here need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
