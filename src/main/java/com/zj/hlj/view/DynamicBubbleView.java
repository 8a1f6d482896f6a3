/*
 * A View that keeps a list of drawable resource ids for its bubbles; the list starts empty and is
 * filled by setDynamicDrawableResIdList.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态送花时向上飘的气泡视图，气泡图片从 drawableResIdList 中选
 */
public class DynamicBubbleView extends View {
    private List<Integer> drawableResIdList = new ArrayList<>();

    public DynamicBubbleView(Context context) {
        super(context);
    }

    public DynamicBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置气泡用的图片（花）
     */
    public void setDynamicDrawableResIdList() {
        // Clearing first means repeated calls leave exactly one entry instead of piling up
        // duplicates.
        drawableResIdList.clear();
        drawableResIdList.add(R.drawable.bs_bubble_flower);
    }
}
