/*
 * Callback that hands a single int color value to whoever implements it.
 */
package com.zj.hlj.util;

public interface ColorCallBack {

    void onGetResult(int color);

}
