/*
 * Shows short or long toasts through the application context, ignoring null contexts and blank
 * messages. The short variant keeps one static Toast and only swaps its text. The other two build
 * a new Toast on each call.
 */
package com.velnetor.tools.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示。showToast 复用同一个 Toast，连续提示时只显示最后一条。
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            // Built from the application context because the Toast is held in a static field and
            // outlives the caller.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Later calls only change the text and show again, keeping the duration from the first
            // call.
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showLongToast(Context context, String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        // A new Toast on each call, so several long toasts are each shown in turn rather than
        // replacing one another.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 不等上一条提示消失，立即显示
     */
    public static void showNoWaitToast(Context context, String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
