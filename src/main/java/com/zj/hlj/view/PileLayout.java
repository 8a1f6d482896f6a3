/*
 * A ViewGroup that lays children left to right in one row, each overlapping the previous one by
 * pileWidth pixels. Later children are drawn on top because they come later in drawing order.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 头像堆叠布局：子控件横向排开，后一个压住前一个的一部分
 */
public class PileLayout extends ViewGroup {
    private int pileWidth;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 相邻两个重叠 10dp
        pileWidth = (int) (10 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child adds its full width and every other child loses the overlap. For
            // example, three 40px children with a 10px overlap give 40+30+30 = 100, plus padding.
            width += child.getMeasuredWidth() - (i == 0 ? 0 : pileWidth);
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            // The step past each child is its width minus the overlap, matching the sum in
            // onMeasure.
            left += child.getMeasuredWidth() - pileWidth;
        }
    }
}
