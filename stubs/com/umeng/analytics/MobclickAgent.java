// Stand-in for the Umeng analytics SDK's MobclickAgent: counts nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void setDebugMode(boolean debug) { }
    public static void openActivityDurationTrack(boolean track) { }
    public static void onPageStart(String page) { }
    public static void onPageEnd(String page) { }
    public static void onResume(Context context) { }
    public static void onPause(Context context) { }
}
