/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding uses the focused view's
 * window token; showing uses the given view.
 */
package com.zj.hlj.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的弹出与隐藏
 */
public class KeyboardUtility {

	/**
	 * 隐藏当前页面焦点控件弹出的软键盘
	 */
	public static void closeKeyboard(Context context) {
		// A non-Activity context has no focused view to read, so nothing happens; the same holds
		// when nothing has focus.
		if (!(context instanceof Activity)) {
			return;
		}
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves open a keyboard that the user forced open explicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void showkeyboard(View editText, Context context) {
		// Making the view focusable first lets requestFocus succeed on a view that was not
		// focusable before.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
