/*
 * Copies the list view's measured height into TradeHistoryFragment.listHeight on the first global
 * layout pass, then unregisters itself so the value is taken only once.
 */
package com.velnetor.ewalletlib.callbacks;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TradeHistoryFragment fragment;

    ListHeightListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        fragment.listHeight = fragment.listView.getHeight();
        // removeOnGlobalLayoutListener exists from API 16. The test uses ">", so API 16 itself
        // also takes the deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            fragment.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
