// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: the base of a handler for clicks on push
// notifications (the stand-in push service delivers none).
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) { }
}
