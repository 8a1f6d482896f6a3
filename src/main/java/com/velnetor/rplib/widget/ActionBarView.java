/*
 * Title bar view that inflates its own layout into itself and takes its title text from the
 * contentDescription set in the including layout.
 */
package com.velnetor.rplib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rplib.R;

/**
 * 红包页面标题栏：返回按钮（id iv_back），标题取布局里的 android:contentDescription
 */
public class ActionBarView extends RelativeLayout {

    private ImageView ivBack;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jrmf_wp_title_bar, this, true);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText(getContentDescription());
    }

    /**
     * Pages attach their own click listener here, since the bar itself handles no clicks.
     */
    public ImageView getIvBack() {
        return ivBack;
    }
}
