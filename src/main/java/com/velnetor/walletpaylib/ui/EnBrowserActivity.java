/*
 * Shows the wallet user agreement page from ApiUrls.agreementUrl inside a WebView. initData
 * configures the WebView first and then starts the load. loadAgreement opens a loading dialog,
 * which the chrome client closes once page progress reaches 95. Links followed inside the page
 * load in the same WebView, and the back arrow simply finishes the activity.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.url.ApiUrls;
import com.velnetor.walletpaylib.widget.TitleBar;

public class EnBrowserActivity extends BaseActivity {
    private TitleBar titleBar;
    private WebView webView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EnBrowserActivity.class);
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
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Settings and clients have to be installed before loadUrl. Otherwise the first load would
        // run without JavaScript and without the progress callback that closes the loading dialog.
        setupWebView();
        loadAgreement();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void loadAgreement() {
        titleBar.setTitle("示例钱包用户协议");
        // This dialog stays open until JrmfWebViewChormeClient reports progress of at least 95.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...");
        webView.loadUrl(ApiUrls.agreementUrl);
    }

    private void setupWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        webView.setWebViewClient(new JrmfWebViewClient());
        webView.setWebChromeClient(new JrmfWebViewChormeClient());

        WebSettings webSettings = webView.getSettings();
        // 支持js代码
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms out so that it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTP subresources on an HTTPS page are blocked. Older versions
            // keep the platform default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //支持DOM 数据库
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // 自动缓存
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }


    /**
     * Declared as an inner (non-static) class so it can pass EnBrowserActivity.this when closing
     * the loading dialog.
     */
    class JrmfWebViewChormeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Any value from 95 to 100 closes the dialog, so the close call can run several times
            // during one load as progress keeps rising.
            if (newProgress >= 95) {
                DialogDisplay.getInstance().dialogCloseLoading(EnBrowserActivity.this);
            }

        }

    }

    /**
     * Static because it needs no reference to the enclosing activity.
     */
    static class JrmfWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

    }

}
