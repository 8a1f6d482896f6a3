/*
 * Contract for receiving a parsed PayResult.
 */
package com.zj.hlj.util.alipay;

public interface AlipayCallback {

    void onGetResult(PayResult result);
}
