/*
 * Draws a row of dots, one per ViewPager page, with the current page in darker gray. setViewPager
 * registers the view as the pager's page-change listener and reads the current item.
 * onPageSelected then updates mCurrentPage and redraws. The page count is read from the pager's
 * adapter on every draw, so nothing appears until a pager with an adapter is attached.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager下方的圆点页码指示器，当前页实心高亮
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mRadius;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 3dp radius is converted to pixels; a density of 2 gives 6px.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(Color.parseColor("#CCCCCC"));
        mPaintFill.setColor(Color.parseColor("#888888"));
    }

    public void setViewPager(ViewPager view) {
        // Unregisters from the previous pager so a replaced pager no longer moves the highlight.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot diameter plus vertical padding plus one pixel, so a radius of
        // 6px with no padding gives 13px. The width takes what the parent offers.
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dot centers are three radii apart, leaving a one-radius gap, and the row is centered.
        // With width 100, radius 6 and 3 pages, distance is 18, left is (100-36)/2=32, and the
        // dots sit at 32, 50 and 68.
        float distance = mRadius * 3;
        float cy = getHeight() / 2f;
        float left = (getWidth() - distance * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * distance, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    /**
     * Scroll progress is ignored, so the highlight jumps only when a page becomes selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
