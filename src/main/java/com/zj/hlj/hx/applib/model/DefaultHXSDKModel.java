/*
 * Implements HXSDKModel on the app's default SharedPreferences. The login id and password are
 * written with commit, which reports success; the vibrate and speaker switches are written with
 * apply. Every notification switch reads true until another value is stored. The roster, debug and
 * process-name answers are fixed values and are not read from storage.
 */
package com.zj.hlj.hx.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * HXSDKModel 的默认实现，数据存在默认 SharedPreferences 里；提醒类设置默认开启
 */
public class DefaultHXSDKModel extends HXSDKModel {
    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";
    private static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    private static final String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
    private static final String SHARED_KEY_DISABLED_GROUPS = "shared_key_disabled_groups";
    private static final String SHARED_KEY_DISABLED_IDS = "shared_key_disabled_ids";

    protected Context context = null;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    /**
     * Looks up the preferences on each call, so context must be set before any getter or setter
     * runs.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean saveHXId(String hxId) {
        // commit writes synchronously and returns false if the write fails; that result goes back
        // to the caller.
        return getPreferences().edit().putString(PREF_USERNAME, hxId).commit();
    }

    @Override
    public String getHXId() {
        // Returns null until an id has been saved.
        return getPreferences().getString(PREF_USERNAME, null);
    }

    @Override
    public boolean savePassword(String pwd) {
        return getPreferences().edit().putString(PREF_PWD, pwd).commit();
    }

    @Override
    public String getPwd() {
        return getPreferences().getString(PREF_PWD, null);
    }

    @Override
    public boolean getSettingMsgNotification() {
        return getPreferences().getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    @Override
    public boolean getSettingMsgSound() {
        return getPreferences().getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    @Override
    public boolean getSettingMsgVibrate() {
        return getPreferences().getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    @Override
    public void setSettingMsgVibrate(boolean enabled) {
        // apply writes in the background and returns nothing. The new value is readable at once,
        // but a failed write is not reported.
        getPreferences().edit().putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled).apply();
    }

    @Override
    public boolean getSettingMsgSpeaker() {
        return getPreferences().getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
    }

    @Override
    public void setSettingMsgSpeaker(boolean enabled) {
        getPreferences().edit().putBoolean(SHARED_KEY_SETTING_SPEAKER, enabled).apply();
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        return null;
    }

    /**
     * 群聊中不提醒新消息的群
     */
    public List<String> getDisabledGroups() {
        return getList(SHARED_KEY_DISABLED_GROUPS);
    }

    /**
     * 单聊中不提醒新消息的用户
     */
    public List<String> getDisabledIds() {
        return getList(SHARED_KEY_DISABLED_IDS);
    }

    private List<String> getList(String key) {
        Set<String> set = getPreferences().getStringSet(key, null);
        // Returns null when the key was never stored, otherwise a new list built from the stored
        // set, in no defined order. Callers must treat null apart from an empty list.
        return set == null ? null : new ArrayList<String>(set);
    }
}
