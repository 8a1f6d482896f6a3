/*
 * Records the fragment's content view height into contentHeight after a layout pass, then
 * unregisters itself so the height is taken only once.
 */
package com.velnetor.rplib.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReceiveHistoryFragment fragment;

    LayoutHeightListener(ReceiveHistoryFragment fragment) {
        this.fragment = fragment;
    }

    // 记录内容高度后移除监听
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        fragment.contentHeight = fragment.contentView.getHeight();

        // Only versions above 16 use the newer method name; version 16 and below use the older
        // one.
        if (Build.VERSION.SDK_INT > 16) {
            fragment.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
