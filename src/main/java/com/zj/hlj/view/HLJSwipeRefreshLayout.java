/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it is seen to be mainly horizontal,
 * so children get sideways drags instead of the pull-to-refresh logic.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局：横向滑动（如内部横向列表、ViewPager）不触发刷新
 */
public class HLJSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontalDrag;

    public HLJSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HLJSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each new gesture starts undecided; the horizontal flag lasts only until the next
                // ACTION_DOWN.
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // A drag counts as horizontal once it has moved sideways more than the touch slop
                // and more than it moved vertically. For example, dx 30 and dy 10 with a slop of
                // 16 qualifies.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
        }
        // Down events and undecided moves still reach the parent, so a refresh can start.
        return super.onInterceptTouchEvent(ev);
    }
}
