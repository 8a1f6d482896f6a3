package com.zj.hlj.view;

/**
 * Reports how many shares were done.
 */
public interface ShareCallBack {
    void onGetResult(int doneShareCount);
}
