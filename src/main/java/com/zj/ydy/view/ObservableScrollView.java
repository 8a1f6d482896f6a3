/*
 * A ScrollView that forwards its onScrollChanged arguments unchanged to one registered listener,
 * after the base class has run. ScrollView passes its current and previous scroll origins, so t -
 * oldt is the distance of this step: for example, t 120 after oldt 80 means 40 pixels down.
 * Passing null to the setter stops the forwarding.
 */
package com.zj.ydy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView，用于随滚动改变标题栏透明度
 */
public class ObservableScrollView extends ScrollView {
    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnObservableScrollViewListener != null) {
            mOnObservableScrollViewListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        mOnObservableScrollViewListener = listener;
    }

    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }
}
