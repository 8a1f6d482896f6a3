/*
 * Full-screen WebView that loads the payment page URL passed to start. Its title bar's back button
 * closes the screen. initView configures the WebView, and initData loads the url extra.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.widget.TitleBar;

/**
 * 微信支付：打开服务器返回的支付页面
 */
public class WebViewActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_browsers;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.actionbar);
        webView = (WebView) findViewById(R.id.webView);
        titleBar.setTitle("微信支付");
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // With a null bundle nothing is loaded and the page stays blank. The key read here matches
        // the url extra that start writes.
        if (bundle != null) {
            webView.loadUrl(bundle.getString("url"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
