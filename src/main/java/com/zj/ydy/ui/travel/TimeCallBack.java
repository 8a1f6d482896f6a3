/*
 * Declares a callback that hands back one Boolean result, which, being boxed, may be null.
 */
package com.zj.ydy.ui.travel;

public interface TimeCallBack {
    void onGetResult(Boolean result);
}
