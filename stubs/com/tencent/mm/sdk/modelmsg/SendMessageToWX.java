// Stand-in for the WeChat SDK's SendMessageToWX: its Resp is the answer to a share (type 2), read from the intent
// that WeChat opens the app's entry screen with (errCode 0 shared, -2 cancelled by the user).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static class Resp extends BaseResp {
        public Resp(Bundle bundle) {
            errCode = bundle.getInt("_wxapi_baseresp_errcode");
            errStr = bundle.getString("_wxapi_baseresp_errstr");
        }

        @Override
        public int getType() { return 2; }
    }
}
