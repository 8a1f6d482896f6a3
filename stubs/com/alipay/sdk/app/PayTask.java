// Stand-in for the Alipay SDK's PayTask: every payment answers "cancelled by the user" (6001) unless a test
// sets paidForTests, then "paid" (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static boolean paidForTests;

    public PayTask(Activity activity) { }

    /**
     * orderInfo is ignored, unlike the real SDK, which carries out the payment for that order.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return paidForTests ? "resultStatus={9000};memo={};result={}" : "resultStatus={6001};memo={用户取消};result={}";
    }
}
