/*
 * Lazily created singleton over one private SharedPreferences file. Every getter and setter takes
 * a Context and opens the file by its fixed name, so all callers share one key space.
 */
package com.velnetor.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储
 */
public class SPManager {

    /**
     * Changing this name makes all values saved earlier, such as the stored device id,
     * unreachable.
     */
    private static final String SP_NAME = "jrmf_sp";
    private static SPManager instance;

    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
