// Stand-in for the WeChat SDK's WXAPIFactory: its API hands each intent it handles WeChat's answer, as WeChat does
// when it returns to the app's entry screens: a share's answer (SendMessageToWX.Resp) when the intent carries the
// share command (type 2), else a payment answer (PayResp: cancelled unless a test sets it paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.getIntExtra("_wxapi_command_type", 0) == 2) {
                    handler.onResp(new SendMessageToWX.Resp(intent.getExtras()));
                } else {
                    handler.onResp(new PayResp());
                }
                // Always true here; the SDK's handleIntent returns false for an intent that is not
                // a WeChat call.
                return true;
            }
        };
    }
}
