/*
 * Shows a web page in a WebView, with the title and address taken from the intent extras title and
 * url.
 */
package com.velnetor.rplib.ui2;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velnetor.rplib.R;

/**
 * 网页（用户协议）：参数 url、title
 */
public class EnBrowserActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_rp_activity_browser;
    }

    @Override
    public void initView() {
        ((TextView) actionBarView.findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // Without a WebViewClient, link clicks inside the page would be handed to an external
        // browser app instead of loading here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
