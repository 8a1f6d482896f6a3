/*
 * Thin wrappers that build an explicit intent for a class, copy an optional Bundle into its extras
 * and start it, either plainly or for a result.
 */
package com.zj.hlj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 
 * <br/><b>类名称</b>：  IntentUtil.java
 * <br/><b>类描述</b>：  页面跳转，参数放在Bundle中
 */
public class IntentUtil {

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 带请求码启动，结果回到context所在的Activity
	 */
	public static void startActivity(Context context, Class<?> cls, int requestCode) {
		// Despite its name, this overload starts for a result, the same as startActivityForResult
		// with no bundle.
		startActivityForResult(context, cls, requestCode, null);
	}

	public static void startActivityForResult(Context context, Class<?> cls, int requestCode) {
		startActivityForResult(context, cls, requestCode, null);
	}

	public static void startActivityForResult(Context context, Class<?> cls, int requestCode, Bundle bundle) {
		// context must be an Activity, since the result is delivered to it; any other Context
		// fails the cast below.
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 不带切换动画，用于弹框样式的页面
	 */
	public static void startActivityForResultaNoAnim(Context context, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The flag suppresses the opening animation, and overridePendingTransition(0, 0) right
		// after the start clears the transition as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		((Activity) context).startActivityForResult(intent, requestCode);
		((Activity) context).overridePendingTransition(0, 0);
	}
}
