/*
 * Shows a chart page for one company. It reads idCode and code from the intent extras, titles the
 * page from code, and asks CompanyApi for a page URL. The callback parses the reply into HtmlBean
 * and loads the returned URL into the WebView. Any failure ends in a toast and leaves the WebView
 * blank.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.h5.HtmlBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

/**
 *  企业图谱网页：code 为 CESTree（股权结构）、STRTree（投资图谱）、ETree（企业图谱），
 *  先按 idCode 和 code 向服务端取网页地址再加载
 */
public class CompanyWebViewActivity extends BaseActivity {
    /**
     * Both default to empty when the extra is absent, and both are sent to the server unchanged.
     */
    private String idCode = "";
    private String code = "";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.company_web_view_layout);
        changeStatusBarColor();
        // Missing extras leave the empty defaults; any code that matches neither of the first two
        // chart names, an empty one included, gets the third title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }
            if (bundle.containsKey("code")) {
                code = bundle.getString("code");
            }
        }
        ((TextView) findViewById(R.id.tv_page_title)).setText("CESTree".equals(code) ? "股权结构"
                : ("STRTree".equals(code) ? "投资图谱" : "企业图谱"));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        getH5();
    }

    private void getH5() {
        CompanyApi.getH5(context, idCode, code, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is treated as a failed request and shows the generic
                // access-failure string.
                if (errorCode != -1) {
                    try {
                        HtmlBean htmlBean = FastJsonUtil.parseObject(response.toString(), HtmlBean.class);
                        if (htmlBean != null && htmlBean.isSuccess() && htmlBean.getResponse() != null) {
                            // Needs both the success flag and a non-null response before calling
                            // getUrl, so a reply without a response body never reaches loadUrl.
                            webView.loadUrl(htmlBean.getResponse().getUrl());
                        } else {
                            // The message is read from the raw JSON; if msg is absent, getString
                            // throws, the catch below prints the error and no toast appears.
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }
}
