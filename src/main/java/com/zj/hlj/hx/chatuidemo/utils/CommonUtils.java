/*
 * Chat helpers: checking whether external storage is mounted, cancelling an unfinished HTTP
 * request, and making a short digest of a message for lists and previews.
 */
package com.zj.hlj.hx.chatuidemo.utils;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.ydy.R;

public class CommonUtils {

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 取消还没完成的请求，为空时不做处理
	 */
	public static void cancelAsyncHttp(AsyncHttpControl control) {
		if (control != null && !control.isFinished() && !control.isCancelled()) {
			control.cancel(true);
		}
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		// Media types give a fixed label, and text gives the message body itself. Any type without
		// a case leaves the digest as an empty string.
		String digest = "";
		switch (message.getType()) {
			case LOCATION:
				digest = context.getString(R.string.bs_digest_location);
				break;
			case IMAGE:
				digest = context.getString(R.string.bs_digest_picture);
				break;
			case VOICE:
				digest = context.getString(R.string.bs_digest_voice);
				break;
			case VIDEO:
				digest = context.getString(R.string.bs_digest_video);
				break;
			case TXT:
				digest = ((TextMessageBody) message.getBody()).getMessage();
				break;
			default:
				break;
		}
		return digest;
	}
}
