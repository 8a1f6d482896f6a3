/*
 * An activity that loads the page named by the url extra in a JavaScript-enabled WebView and shows
 * the page title as the screen title. When isCardShare is true, it also shows a share button that
 * forwards cardExt and the url to ForwardMessageActivity.
 */
package com.zj.hlj.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

/**
 * 通用网页页面：extras url；isCardShare 为名片分享时可转发 cardExt
 */
public class PublicWebViewActivity extends BaseActivity {
    private WebView webView;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_webview_activity);
        titleTv = (TextView) findViewById(R.id.title_tv);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean("isCardShare")) {
            View shareTv = findViewById(R.id.share_tv);
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 名片分享：转发给好友
                    Bundle share = new Bundle();
                    // bundle is final so the click listener can read it; its values are read at
                    // click time.
                    share.putSerializable("cardExt", bundle.getSerializable("cardExt"));
                    share.putString("shareUrl", bundle.getString("url"));
                    share.putBoolean("isCardShare", true);
                    IntentUtil.startActivity(context, ForwardMessageActivity.class, share);
                }
            });
        }
        // With no extras, or no url extra, an empty string is loaded.
        webView.loadUrl(bundle == null ? "" : bundle.getString("url", ""));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
