/*
 * Ad screen showing a title from the launching intent, with a join button that opens
 * ApplyFirstActivity and a back control; both controls finish this activity.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;

/**
 * 广告位盒子
 */
public class AdActivity extends BaseActivity {
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad);
        changeStatusBarColor(R.color.orange_color);


        // mTitle has to be found before getBundle, which writes into it.
        mTitle = (TextView) findViewById(R.id.title);
        getBundle();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.btn_add_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(AdActivity.this, ApplyFirstActivity.class);
                // Finishing after the launch means going back from the apply screen does not
                // return here.
                finish();
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // With no extras or no "title" key, the layout's own title text stays.
        if (bundle != null) {
            if (bundle.containsKey("title")) {
                String title = bundle.getString("title");
                mTitle.setText(title);

            }
        }
    }
}
