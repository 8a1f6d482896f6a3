/*
 * Hides or shows the soft keyboard. Hiding goes through the window token of the focused view.
 * Showing first makes the field focusable and focused, then asks for the keyboard after a short
 * delay.
 */
package com.velnetor.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtil {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获得焦点并弹出键盘（等界面显示后再弹）
     */
    public static void popInputMethod(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Focusable in touch mode is needed for requestFocus to succeed while the device is in
        // touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 300 ms delay lets the window attach and take focus first, since showSoftInput for a
        // view whose window is not yet focused can be ignored.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }
}
