/*
 * Shows a short toast through the application context and does nothing when context is null.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * <br/><b>类名称</b>：  ToastUtil.java
 * <br/><b>类描述</b>：  提示信息
 */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
