/*
 * Abstract store for login credentials and message-alert switches; HXNotifier reads the
 * notification, sound and vibrate values on every alert. The save methods report whether the write
 * succeeded.
 */
package com.zj.hlj.hx.applib.model;

/**
 * 环信SDK所需的应用数据：登录账号与新消息提醒设置
 */
public abstract class HXSDKModel {

    public abstract boolean saveHXId(String hxId);

    public abstract String getHXId();

    public abstract boolean savePassword(String pwd);

    public abstract String getPwd();

    /**
     * 是否提醒新消息
     */
    public abstract boolean getSettingMsgNotification();

    public abstract boolean getSettingMsgSound();

    public abstract boolean getSettingMsgVibrate();

    public abstract void setSettingMsgVibrate(boolean enabled);

    public abstract boolean getSettingMsgSpeaker();

    public abstract void setSettingMsgSpeaker(boolean enabled);

    /**
     * 是否使用环信的好友关系
     */
    public abstract boolean getUseHXRoster();

    public abstract boolean isDebugMode();

    /**
     * 应用主进程名
     */
    public abstract String getAppProcessName();
}
