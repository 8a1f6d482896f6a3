/*
 * Shows one enforcement record passed in under "bean" and lets the user jump from the party's name
 * to a company information page. ButterKnife binds the views and the click handler, and initView
 * copies six fields of the record into them. Tapping ll_enforced looks the name up through
 * TenderApi.companyMsg and, from the first match, opens one of two company pages chosen by its
 * isProvider value.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.enforced.EnforcedItemBean;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

public class EnforcedDetailActivity extends BaseActivity {

    @BindView(R.id.tv_page_title)
    TextView mTvPageTitle;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv1)
    TextView     mTv1;
    @BindView(R.id.tv2)
    TextView     mTv2;
    @BindView(R.id.tv3)
    TextView     mTv3;
    @BindView(R.id.tv4)
    TextView     mTv4;
    @BindView(R.id.tv5)
    TextView     mTv5;
    @BindView(R.id.tv6)
    TextView     mTv6;
    @BindView(R.id.ll_enforced)
    LinearLayout mLlEnforced;

    /**
     * Stays null when the Intent has no "bean"; initView then leaves the text views as the layout
     * defines them.
     */
    private EnforcedItemBean ItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enforced_detail);
        changeStatusBarColor();
        // Binding must follow setContentView and come before initView, because the bound fields
        // stay null until then.
        ButterKnife.bind(this);
        getBundle();
        initView();
    }

    private void initView() {
        if (ItemBean != null) {
            str2TextView(ItemBean.getName(), mTv1);
            str2TextView(ItemBean.getId(), mTv2);
            str2TextView(ItemBean.getBiaodi(), mTv3);
            str2TextView(ItemBean.getExecuteGov(), mTv4);//执行法院
            // Only the filing date goes through setDate2TextView; every other field uses
            // str2TextView.
            setDate2TextView(ItemBean.getLiandate(), mTv5);
            str2TextView(ItemBean.getAnno(), mTv6);
        }
    }

    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bean")) {
            ItemBean = (EnforcedItemBean) bundle.getSerializable("bean");
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_enforced})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_enforced:
                // A name view showing "-" is treated as having no name, so no lookup is made.
                if (!"-".equals(mTv1.getText().toString())) {
                    goToDetail(mTv1.getText().toString());
                }
                break;
        }
    }

    /**
     * 跳转企业信息详情页
     */
    private void goToDetail(String companyName) {
        // The lookup is asynchronous; the new screen opens only when its reply arrives.
        TenderApi.companyMsg(this, companyName, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject serverResult, int requestCode) {
                try {
                    if (requestCode != -1) {
                        CompanyBean bean = FastJsonUtil.parseObject(serverResult.toString(), CompanyBean.class);
                        // When the bean is null or not successful, nothing is opened and no
                        // message is shown.
                        if (bean != null && bean.isSuccess()) {
                            // Only the first returned company is used, even when the reply holds
                            // several.
                            if (bean.getResponse() != null && bean.getResponse().getItem().size() > 0) {
                                CompanyItemBean ite = bean.getResponse().getItem().get(0);
                                Bundle bundle = new Bundle();
                                bundle.putString("companyName", ite.getCompanyName());
                                // isProvider 0 opens DevelopCompanyMsgActivity; any other value,
                                // such as 1, opens CompanyMsgActivity. Both get the name as
                                // returned by the server under "companyName".
                                if (ite.getIsProvider() == 0) {
                                    IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle);
                                } else {
                                    IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                                }
                            } else {
                                ToastUtil.showToast(context, "获取数据失败");
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
