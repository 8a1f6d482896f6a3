/*
 * Static helpers that gather device and app details for upload. They return the Settings.Secure
 * ANDROID_ID, the model, the OS release, the app label, the partner id from JrmfClient and the
 * stored userId. No state is held, so each call reads fresh values.
 */
package com.velnetor.walletpaylib.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.utils.SPManager;

/**
 * 设备信息（上传采集数据用）
 */
public class DeviceInfo {

    public static String getDeviceImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 不申请定位权限，位置为空
     */
    public static String getLocation(Context context) {
        return "";
    }

    public static String getPartnerId() {
        return JrmfClient.getPartnerid();
    }

    public static String getCustUid(Context context) {
        // Falls back to an empty string when no userId is stored.
        return SPManager.getInstance().getString(context, "userId", "");
    }
}
