/*
 * Reports whether a click came less than one second after the previous call. The time is shared
 * across the whole process.
 */
package com.velnetor.tools.utils;

/**
 * 防止重复点击：距上次点击不到 1 秒算重复
 */
public class NoDoubleClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        // Updated on every call, even a rejected one, e.g. taps every 0.8 s keep being rejected
        // after the first.
        lastClickTime = now;
        return isDouble;
    }
}
