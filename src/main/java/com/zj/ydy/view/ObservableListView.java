/*
 * A ListView that forwards each onScrollChanged call to at most one registered listener, after the
 * base class has handled it. Setting a new listener replaces the old one, and null stops the
 * forwarding. With no listener set, the view behaves as a plain ListView.
 */
package com.zj.ydy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可监听滚动的ListView，用于随滚动改变标题栏透明度
 */
public class ObservableListView extends ListView {
    private OnObservableScrollViewListener mOnObservableScrollViewListener;

    public ObservableListView(Context context) {
        super(context);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 列表滚动时 AbsListView 以 (0,0,0,0) 调用，监听方按头部位置自行计算
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The null check lets the view scroll before any listener is attached or after it is
        // cleared.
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
