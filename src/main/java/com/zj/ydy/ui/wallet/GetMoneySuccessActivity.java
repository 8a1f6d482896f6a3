/*
 * Static confirmation screen: it sets its title, and one shared listener lets both the back
 * control and the finish button close it. Closing returns to whatever screen lies below it in the
 * back stack.
 */
package com.zj.ydy.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

/**
 * 提现申请提交成功
 */
public class GetMoneySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_money_success_layout);
        ((TextView) findViewById(R.id.tv_page_title)).setText("提现成功");
        // A single listener object serves both views, since neither needs to know which one was
        // tapped.
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.ll_back).setOnClickListener(finishListener);
        findViewById(R.id.finish_tv).setOnClickListener(finishListener);
    }
}
