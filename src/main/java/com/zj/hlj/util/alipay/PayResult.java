/*
 * Pulls only resultStatus out of the raw payment result string. memo and result are ignored.
 */
package com.zj.hlj.util.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，由 PayTask.pay 返回的 resultStatus={..};memo={..};result={..} 解析而来
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                // Takes the text between the first "={" and the last "}", so "resultStatus={abc}"
                // gives "abc". resultStatus stays null when the raw string is empty or has no such
                // item.
                resultStatus = item.substring(item.indexOf("={") + 2, item.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
