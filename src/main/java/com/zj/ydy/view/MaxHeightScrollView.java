/*
 * ScrollView whose measured height is capped: onMeasure replaces the parent's height spec with an
 * AT_MOST spec of the stored height. The view is therefore as tall as its content up to that cap
 * and scrolls beyond it.
 */
package com.zj.ydy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    private int height;//最大高度
    private Context mContext;
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors call init with 4, which is not -1, so the cap is taken directly as 4
        // pixels.
        init(context,4);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,4);
    }

    /**
     * A multiple of -1 sets the cap to a quarter of the screen height, e.g. 1920 px gives 480;
     * this path needs the context to be an Activity for the cast. Any other value is used directly
     * as the pixel cap, and calling init again changes the cap for the next measure.
     */
    public void init(Context context, int multiple){
        mContext  =context;
        if(multiple == -1){
            Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            height = metrics.heightPixels / 4;//最大高度为屏高的1/4
        }else{
            height=multiple;
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            //用AT_MOST限制最大高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
