/*
 * Callback interface that hands one String result to its listener.
 */
package com.zj.hlj.view;

public interface TextCallBack {
    void onGetResult(String text);
}
