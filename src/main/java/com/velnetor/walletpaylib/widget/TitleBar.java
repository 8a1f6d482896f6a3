/*
 * Title bar for the payment screens. It inflates its layout into itself and exposes the back arrow
 * and a title setter. Activities register themselves on getIvBack and compare clicked ids against
 * R.id.iv_back.
 */
package com.velnetor.walletpaylib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;

/**
 * 支付页面标题栏：返回按钮（id iv_back）和标题
 */
public class TitleBar extends RelativeLayout {

    private ImageView ivBack;
    private TextView tvTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this bar, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.jrmf_wp_title_bar, this, true);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
