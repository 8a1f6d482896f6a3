/*
 * Title bar at least 48 dp tall with a fixed red background. It holds a 48 dp square back button
 * on the left and a white 18 sp title centred in the bar. Both children are built in code. Callers
 * attach behaviour through getIvBack and set the text with setTitle.
 */
package com.velnetor.tools.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * SDK 页面标题栏：左侧返回按钮，中间标题
 */
public class TitleBar extends FrameLayout {

    private ImageView ivBack;
    private TextView tvTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.parseColor("#FA5A49"));
        // Only a minimum, so a larger layout height still applies.
        setMinimumHeight((int) (48 * density));

        ivBack = new ImageView(context);
        // the SDK screens tell the back button by its id
        ivBack.setId(com.velnetor.walletpaylib.R.id.iv_back);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.WHITE);
        // setSize gives the plain white square an intrinsic 12 dp size, which the ImageView
        // centres without scaling.
        back.setSize((int) (12 * density), (int) (12 * density));
        ivBack.setImageDrawable(back);
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams((int) (48 * density), (int) (48 * density));
        backParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(ivBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not on the space to the right of the back button.
        titleParams.gravity = Gravity.CENTER;
        addView(tvTitle, titleParams);
    }

    public ImageView getIvBack() {
        // The bar sets no click listener itself; the hosting screen attaches one through this.
        return ivBack;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
