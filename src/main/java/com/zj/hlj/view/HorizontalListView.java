/*
 * An AdapterView that lays out every adapter item in one row and scrolls by shifting all children
 * left by mOffsetX. Adapter changes set mDataChanged, and the next onMeasure rebuilds every child
 * from the adapter. onLayout then places the children and recomputes mMaxX, which the gesture
 * detector uses to clamp drags. Taps are matched to a child by its hit rectangle and reported
 * through performItemClick.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：条目从左到右排开，可左右拖动，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Horizontal scroll in pixels, kept between 0 and mMaxX.
     */
    private int mOffsetX;
    /**
     * Largest allowed offset: total child width plus horizontal padding minus the view width,
     * never below 0. It is recomputed on every layout.
     */
    private int mMaxX;
    /**
     * Starts true so the first measure pass builds the children.
     */
    private boolean mDataChanged = true;
    private GestureDetector mGesture;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, which keeps the current offset, onInvalidated also scrolls back to
            // the start.
            mOffsetX = 0;
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to go on reporting the
                // scroll and tap that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which reveals later items. For
                // example, offset 100 with the finger moving 30px left gives 130, which is then
                // clamped to the range 0 to mMaxX.
                mOffsetX = Math.max(0, Math.min(mMaxX, mOffsetX + (int) distanceX));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index equals the adapter position, because onMeasure adds one
                        // child per position, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mOffsetX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 数据变化时重建全部条目，高度取最高的条目
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            removeAllViewsInLayout();
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Every item is built fresh with no recycled view, so the work grows with the
                // adapter's size each time the data changes.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        // Children get the parent's height as an upper bound, or no limit when the parent gives
        // none. Their width is unspecified, so each item takes its natural width.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width comes from the parent's spec, not from the children. The height is the tallest
        // child plus vertical padding, resolved against the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child starts where the previous one ended, all shifted left by the current offset.
        int left = getPaddingLeft() - mOffsetX;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
            total += child.getMeasuredWidth();
        }
        // For example, children totalling 500px, 10px padding on each side and a 300px-wide view
        // give mMaxX = 220.
        mMaxX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - (r - l));
        // If the content shrank so the offset now lies past the new end, the offset is clamped and
        // layout runs again.
        if (mOffsetX > mMaxX) {
            mOffsetX = mMaxX;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, but the result reported upward is the detector's. Because
        // onDown returns true, this view claims every gesture.
        super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev);
    }
}
