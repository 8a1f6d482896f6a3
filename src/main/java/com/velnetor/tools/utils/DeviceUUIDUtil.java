/*
 * Returns a random UUID kept in the SDK's shared preferences, creating and saving it on first use
 * so later calls return the same value.
 */
package com.velnetor.tools.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 设备标识：第一次生成后保存在本地，之后不变
 */
public class DeviceUUIDUtil {

    private final Context context;

    public DeviceUUIDUtil(Context context) {
        this.context = context;
    }

    public String getDeviceUUID() {
        String uuid = SPManager.getInstance().getString(context, "deviceuuid", "");
        // A blank stored value counts as missing and is replaced as well.
        if (StringUtil.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPManager.getInstance().putString(context, "deviceuuid", uuid);
        }
        return uuid;
    }
}
