/*
 * Parses the raw result string from Alipay and keeps only the resultStatus value. The constructor
 * splits the string on semicolons and pulls the text inside the braces of the resultStatus field.
 * An empty input leaves the status null.
 */
package com.velnetor.walletpaylib.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果，格式 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between key={ and the last }, e.g. resultStatus={abc} gives abc.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
