/*
 * A GridView that measures tall enough to show every row, so an outer scroll container does the
 * scrolling. It also lets a listener decide what happens to touches that land where there is no
 * item.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 嵌在滚动控件里的GridView，展开全部条目，自身不滚动
 */
public class NoScrollGridView extends GridView {
    private OnTouchInvalidPositionListener mTouchInvalidPositionListener;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec beside its two
        // mode bits, so AT_MOST lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 点在空白处（没有条目）时交给监听处理，返回false则事件传给父控件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPositionListener != null
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            // Only the action code is passed to the listener, not the coordinates.
            return mTouchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPositionListener = listener;
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 触摸动作
         * @return 是否消费该事件
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
