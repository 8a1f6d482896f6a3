package com.zj.hlj.view;

/**
 * Reports where the user shares to: 0 WeChat friends, 1 WeChat Moments.
 */
public interface ShareCallBack {
    void onGetResult(int shareType);
}
