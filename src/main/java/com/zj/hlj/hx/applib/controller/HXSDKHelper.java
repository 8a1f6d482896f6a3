/*
 * Abstract base that sets up the Easemob (环信) chat SDK. Constructing the one subclass instance
 * records it for getInstance, and the subclass supplies the HXSDKModel. onInit then, on first call
 * only, starts the SDK, applies options from the model, builds and wires the notifier, and runs
 * initListener. The account id and password are read lazily from the model and cached, and the
 * setters cache a value only after the model reports a successful save.
 */
package com.zj.hlj.hx.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zj.hlj.hx.applib.model.HXNotifier;
import com.zj.hlj.hx.applib.model.HXSDKModel;

/**
 * 环信SDK的初始化、登录账号与新消息提醒；应用继承它提供 HXSDKModel 与通知内容
 */
public abstract class HXSDKHelper {
    /**
     * 唯一实例，构造时记下
     */
    private static HXSDKHelper me = null;

    protected Context appContext = null;
    protected HXSDKModel hxModel = null;
    protected HXNotifier notifier = null;
    private String hxId = null;
    private String password = null;
    private boolean sdkInited = false;

    /**
     * Each new instance replaces the static one, so build exactly one, before getInstance is
     * called; until then getInstance returns null.
     */
    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 在 Application 的 onCreate 中调用，只初始化一次
     */
    public synchronized void onInit(Context context) {
        if (sdkInited) {
            return;
        }
        // The model must exist before initHXOptions reads the speaker setting. The SDK is
        // initialised first because the options are taken from EMChatManager.
        appContext = context;
        hxModel = createModel();
        EMChat.getInstance().init(context);
        initHXOptions();
        notifier = createNotifier();
        // The notifier is initialised with the context before its info provider is attached.
        notifier.init(appContext);
        notifier.setNotificationInfoProvider(getNotificationListener());
        initListener();
        // Set last, so if any step throws, the next onInit call runs the whole sequence again.
        sdkInited = true;
    }

    /**
     * 按保存的设置配置SDK
     */
    protected void initHXOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setUseSpeaker(hxModel.getSettingMsgSpeaker());
        EMChatManager.getInstance().setChatOptions(options);
    }

    /**
     * 子类在此注册SDK事件监听
     */
    protected void initListener() {
    }

    protected abstract HXSDKModel createModel();

    public HXNotifier createNotifier() {
        return new HXNotifier();
    }

    /**
     * The default hands null to the notifier; subclasses override this to supply notification
     * content.
     */
    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return null;
    }

    /**
     * 账号在别处登录
     */
    protected void onConnectionConflict() {
    }

    /**
     * 账号被删除
     */
    protected void onCurrentAccountRemoved() {
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public String getHXId() {
        // A null returned by the model is not cached, so the next call asks the model again.
        if (hxId == null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        // A null id is ignored. The cache changes only when saveHXId returns true, so a failed
        // save keeps the old cached id.
        if (hxId != null && hxModel.saveHXId(hxId)) {
            this.hxId = hxId;
        }
    }

    public String getPassword() {
        if (password == null) {
            password = hxModel.getPwd();
        }
        return password;
    }

    public void setPassword(String password) {
        // Unlike setHXId, null is passed on to the model. If the save fails, the previously cached
        // password stays.
        if (hxModel.savePassword(password)) {
            this.password = password;
        }
    }

    public boolean isLogined() {
        return EMChat.getInstance().isLoggedIn();
    }

    /**
     * 退出登录，清掉保存的密码
     */
    public void logout(EMCallBack callback) {
        // The saved password is cleared before the SDK logout starts, whatever the callback later
        // reports.
        setPassword(null);
        EMChatManager.getInstance().logout(callback);
    }
}
