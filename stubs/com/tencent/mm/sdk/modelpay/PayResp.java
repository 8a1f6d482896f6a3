// Stand-in for the WeChat SDK's PayResp: the answer to a payment (type 5). The stand-in answers "cancelled"
// unless a test sets errCodeForTests to 0 (paid).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static int errCodeForTests = -2;

    public PayResp() {
        errCode = errCodeForTests;
    }

    @Override
    public int getType() { return 5; }
}
