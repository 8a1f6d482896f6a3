/*
 * Debounces clicks with one shared timestamp: a call within mills of the last accepted call
 * returns true and leaves the timestamp unchanged.
 */
package com.zj.ydy.ui.topic;

public class ButtonUtils {

    private static long lastClickTime;

    /**
     * 判断两次点击的间隔，如果小于某个时间，则认为是多次无效点击
     */
    public static synchronized boolean isFastClick(long mills) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < mills) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
