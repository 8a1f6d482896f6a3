/*
 * Declares a callback that returns a Boolean result together with a cache_apply_id string.
 */
package com.zj.ydy.ui.travel.photoPlayPackage;

public interface LiveTimeCallBack {
    void onGetResult(Boolean result, String cache_apply_id);
}
