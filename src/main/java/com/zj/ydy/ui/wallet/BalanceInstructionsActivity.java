/*
 * Shows a static balance explanation page. It inflates its layout, sets the shared title bar text
 * and closes on the back control; no data is loaded.
 */
package com.zj.ydy.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

/**
 * 余额说明
 */
public class BalanceInstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; called after the content is
        // added, the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.balance_instructions_layout);
        ((TextView) findViewById(R.id.tv_page_title)).setText("余额说明");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
