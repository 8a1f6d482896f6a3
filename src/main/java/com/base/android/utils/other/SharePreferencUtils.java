/*
 * Stores strings and booleans in one private preferences file named by FILE_NAME. Each call
 * fetches the shared instance. Writes use apply, which updates memory at once and saves to disk in
 * the background.
 */
package com.base.android.utils.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地轻量存储（登录账号、token 等）
 */
public class SharePreferencUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有存过时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // Returns false for a key that was never stored.
        return getSp(context).getBoolean(key, false);
    }

    /**
     * 退出登录：清掉保存的账号、密码、token 与聊天登录标记
     */
    public static void outLogin(Context context) {
        // All six keys are removed in one edit, so they go together; every other key in the file
        // stays.
        getSp(context).edit()
                .remove("wkId")
                .remove("userName")
                .remove("passWord")
                .remove("token")
                .remove("chat")
                .remove("bean")
                .apply();
    }
}
