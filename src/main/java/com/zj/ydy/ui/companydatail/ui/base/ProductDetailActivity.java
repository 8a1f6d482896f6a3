/*
 * Shows one product passed as the Serializable "bean" extra, which MoreMsgActivity sends on a row
 * tap. getBundle reads it and calls initData only when it is present, so a missing extra leaves
 * the layout at its defaults. initData loads the product image into two views through the shared
 * ImageLoader instance, darkens the top area and fills the text fields.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.MoreProductBean;

/**
 * 公司详情产品细节页面
 */
public class ProductDetailActivity extends BaseActivity {

    private MoreProductBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_detail_layout);
        changeStatusBarColor();
        getBundle();
    }

    private void getBundle() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("bean")) {
                bean = (MoreProductBean) mBundle.getSerializable("bean");
            }
        }
        // Guards initData, which dereferences bean on every line.
        if(bean!=null){
            initData();
        }
    }

    private void initData() {
        ImageView top_bg_iv = (ImageView) findViewById(R.id.top_bg_iv);
        ImageView center_iv = (ImageView) findViewById(R.id.center_iv);

        // The same image URL feeds both the background and the centre image.
        ImageLoader.getInstance().displayImage(bean.getImageUrl(), top_bg_iv);
        ImageLoader.getInstance().displayImage(bean.getImageUrl(), center_iv);
        // 创建一个半透明黑色的Drawable
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 为顶部区域设置背景颜色
        findViewById(R.id.top_ll).setBackgroundDrawable(dw);

        setDate2TextView(bean.getName(), (TextView) findViewById(R.id.name_tv));
        setDate2TextView(bean.getLink(), (TextView) findViewById(R.id.web_tv));
        setDate2TextView(bean.getDescription(), (TextView) findViewById(R.id.content_tv));
        setDate2TextView(bean.getCompanyName(), (TextView) findViewById(R.id.tv4));
        setDate2TextView(bean.getDomain(), (TextView) findViewById(R.id.tv5));
        setDate2TextView(bean.getTags(), (TextView) findViewById(R.id.tv6));
    }
}
