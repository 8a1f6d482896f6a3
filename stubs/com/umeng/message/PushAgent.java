// Stand-in for the Umeng push SDK's PushAgent: there is no push service, so registering and alias calls fail.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        // The push SDK's network layer keeps the application context.
        anet.channel.util.Utils.context = context.getApplicationContext();
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setDisplayNotificationNumber(int number) { }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "no push service");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(false, "no push service");
    }
}
