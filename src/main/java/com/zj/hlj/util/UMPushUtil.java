/*
 * Static helpers around the Umeng push agent. init registers the device, sends notification clicks
 * to CustomNotificationHandler and stores the returned device token in BaseApplication. The alias
 * methods bind or unbind a wkId under the alias type "wkid". Each call fetches the agent with
 * PushAgent.getInstance(context), and results arrive asynchronously in callbacks that mostly only
 * log, so callers get no success signal back. removeAndAddAlias chains a delete and a set so that
 * the bind runs only after the unbind succeeds.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.CustomNotificationHandler;

import org.android.agoo.huawei.HuaWeiRegister;

/**
 * 友盟推送工具类
 */
public class UMPushUtil {

    /**
     * 友盟推送初始化
     * @param context
     */
    public static void init(Context context) {
        // Registers the extra vendor push channel with the same context before the push agent is
        // configured.
        HuaWeiRegister.register(context);

        final PushAgent mPushAgent = PushAgent.getInstance(context);

        // 设置通知数
        mPushAgent.setDisplayNotificationNumber(8);

        // 使用自定义的通知点击处理类
        CustomNotificationHandler notificationClickHandler = new CustomNotificationHandler();

        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // Registration is asynchronous, so code reading the token stored in BaseApplication cannot
        // assume it is set as soon as init returns.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                BaseApplication.setDeviceToken(s);
                Log.i("UMPushUtil", String.format("友盟推送初始化成功：%s", s));
            }

            @Override
            public void onFailure(String s, String s1) {
                // On failure the stored device token is left as it was, and only the two error
                // strings are logged.
                Log.i("UMPushUtil", "友盟推送初始化失败--s:" + s + "--s1:" + s1);
            }
        });

    }


    /**
     * 设置别名
     * @param context
     * @param wkId
     */
    public static void setAlias(final Context context, String wkId){
        // An empty or null wkId falls back to the logged-in user's wkId; with no logged-in user
        // the empty value is passed to the agent as given.
        if (TextUtils.isEmpty(wkId) && BaseApplication.getAuser() != null){
            wkId = BaseApplication.getAuser().getWkId();
        }
        PushAgent.getInstance(context).setAlias(wkId, "wkid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                if (b) {
                    Log.i("UMPushUtil", "别名绑定成功");
                } else {
                    Log.i("UMPushUtil", "别名绑定失败");
                }
            }
        });
    }

    /**
     * 解绑别名
     * @param context
     * @param wkId
     */
    public static void removeAlias(final Context context, final String wkId){

        // Unlike setAlias, there is no fallback to the logged-in user's wkId, and the value is
        // passed as given.
        PushAgent.getInstance(context).deleteAlias(wkId, "wkid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                if (b) {
                    Log.i("UMPushUtil", "别名解绑成功");
                } else {
                    Log.i("UMPushUtil", "别名解绑失败");
                }
            }
        });
    }

    /**
     * 解绑别名 ,再绑定新别名,(切换账号时使用)
     * @param context
     * @param wkId
     */
    public static void removeAndAddAlias(final Context context, final String wkId){

        PushAgent.getInstance(context).deleteAlias(wkId, "wkid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                if (b) {
                    Log.i("UMPushUtil", "别名解绑成功");
                    // Runs only inside the delete's success branch, so a failed unbind skips the
                    // bind entirely; the same wkId is then bound again under the same "wkid" type.
                    PushAgent.getInstance(context).setAlias(wkId, "wkid", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            if (b) {
                                Log.i("UMPushUtil", "别名绑定成功");
                            } else {
                                Log.i("UMPushUtil", "别名绑定失败");
                            }
                        }
                    });
                } else {
                    Log.i("UMPushUtil", "别名解绑失败");
                }
            }
        });
    }
}
