/*
 * Thin pass-through to android.util.Log for debug and error messages.
 */
package com.velnetor.tools.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
