/*
 * Payment screen whose clicks flip local selection states: the agreement text's selected state is
 * copied into isAgree, and the invoice checkbox shows or hides the invoice detail block. The
 * activity also acts as its own IApiCallBack. onGetResult parses an ALiPayResponseBean and hands
 * its post body to AlipayUtil.pay, and every failure path ends in a toast.
 */
package com.zj.ydy.ui.enterprise;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.alipay.ALiPayResponseBean;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.alipay.AlipayUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

/**
 * 描述：支付宝支付
 */
public class PayEnterpriseActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {

    private LinearLayout invoice_msg_ll;
    private ImageView invoice_cb;
    private TextView total_tv, agree_tv;
    /**
     * Mirrors agree_tv's selected state and is updated only in onClick.
     */
    private boolean isAgree = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_for_enterprise_layout);
        context = this;
        initView();
        initListener();
        initData();
    }

    private void initView() {
        invoice_msg_ll = findViewById(R.id.invoice_msg_ll);
        invoice_cb = findViewById(R.id.invoice_cb);
        total_tv = findViewById(R.id.total_tv);
        agree_tv = findViewById(R.id.agree_tv);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.invoice_ll).setOnClickListener(this);
        findViewById(R.id.pay_tv).setOnClickListener(this);
        agree_tv.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Each tap inverts the selected state, and isAgree is then read back from the view, so
            // the two cannot drift apart.
            case R.id.agree_tv:
                if (agree_tv.isSelected()) {
                    agree_tv.setSelected(false);
                } else {
                    agree_tv.setSelected(true);
                }
                isAgree = agree_tv.isSelected();
                break;
            case R.id.invoice_ll:
                // The checkbox's selected state and the invoice block's visibility change
                // together, so one always shows the other.
                if (invoice_cb.isSelected()) {
                    invoice_cb.setSelected(false);
                    invoice_msg_ll.setVisibility(View.GONE);
                } else {
                    invoice_cb.setSelected(true);
                    invoice_msg_ll.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // An errorCode of -1 means no usable response and shows the fail_access string; other
        // codes are parsed.
        if (errorCode != -1) {
            try {
                ALiPayResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ALiPayResponseBean.class);
                // A payment starts only when the reply parses, reports success and carries a
                // response object. Otherwise the server's msg is shown, and if msg is missing
                // getString throws and the catch shows the parse-error toast.
                if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                    // A null post body throws here, and the catch reports it as a parse error.
                    String postBody = responseBean.getResponse().getPostBody().toString();

                    new AlipayUtil(context).pay(postBody, new AlipayUtil.PayResultListener() {
                        @Override
                        public void paySuccess() {

                        }

                        @Override
                        public void payFailure() {
                            // Inside the anonymous listener, context is read through the outer
                            // activity instance.
                            ToastUtil.showToast(PayEnterpriseActivity.this.context, "支付失败");
                        }
                    });

                } else {
                    ToastUtil.showToast(context, response.getString("msg"));
                }
            } catch (Exception e) {
                ToastUtil.showToast(context, "解析错误");
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(context, getString(R.string.fail_access));
        }
    }
}
