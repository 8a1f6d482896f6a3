/*
 * Callback interface that hands a boxed Boolean, possibly null, to its listener.
 */
package com.zj.hlj.view;

public interface TipViewCallBack {
    void onGetResult(Boolean isShow);
}
