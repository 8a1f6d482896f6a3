// Stand-in for the WeChat SDK's WXAPIFactory: its API hands each intent it handles a payment answer
// (PayResp: cancelled unless a test sets it paid), as WeChat does when it returns to the pay screen.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                handler.onResp(new PayResp());
                return true;
            }
        };
    }
}
