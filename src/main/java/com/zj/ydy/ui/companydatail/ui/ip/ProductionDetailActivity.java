package com.zj.ydy.ui.companydatail.ui.ip;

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
import com.zj.ydy.ui.companydatail.bean.copyright.CopyrightItemBean;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

public class ProductionDetailActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_page_title)
    TextView mTvPageTitle;
    @BindView(R.id.tv1)
    TextView mTv1;
    @BindView(R.id.tv2)
    TextView mTv2;
    @BindView(R.id.tv3)
    TextView mTv3;
    @BindView(R.id.tv11)
    TextView mTv11;
    @BindView(R.id.tv12)
    TextView mTv12;
    @BindView(R.id.tv21)
    TextView mTv21;
    @BindView(R.id.tv22)
    TextView mTv22;
    @BindView(R.id.ll_owner)
    LinearLayout mLlOwner;
    /**
     * Null when the intent carries no bean extra, in which case initView writes nothing and the
     * views keep their layout defaults.
     */
    private CopyrightItemBean ItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_production_detail);
        // Binding must precede initView because the text views are null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
    changeStatusBarColor();
        getBundle();
        initView();
    }

    private void initView() {
        if (ItemBean != null) {
            str2TextView(ItemBean.getCategory(), mTv1);
            str2TextView(ItemBean.getName(), mTv2);
            str2TextView(ItemBean.getOwner(), mTv3);
            str2TextView(ItemBean.getRegisterNo(), mTv11);
            // The three date fields go through setDate2TextView, while the plain text fields use
            // str2TextView.
            setDate2TextView(ItemBean.getRegisterDate(), mTv12);
            setDate2TextView(ItemBean.getFinishDate(), mTv21);
            setDate2TextView(ItemBean.getPublishDate(), mTv22);
        }
    }


    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bean")) {
            ItemBean = (CopyrightItemBean) bundle.getSerializable("bean");
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_owner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_owner:
                // The owner name is read back from the screen; when it shows only a dash, no
                // lookup is made.
                if (!"-".equals(mTv3.getText().toString())){
                    goToDetail(mTv3.getText().toString());
                }         break;
        }
    }

    private void goToDetail(String name) {
        TenderApi.companyMsg(this,name, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        CompanyBean responseBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                        // An unsuccessful response falls through with no toast and no navigation.
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem().size() > 0) {
                                // Only the first match is used; for example, a name search
                                // returning two companies opens the first of them.
                                CompanyItemBean bean = responseBean.getResponse().getItem().get(0);
                                Bundle bundle = new Bundle();
                                bundle.putString("companyName", bean.getCompanyName());
                                // isProvider equal to 1 opens CompanyMsgActivity; any other value,
                                // such as 0, opens DevelopCompanyMsgActivity. Both receive the
                                // matched company's own name, not the typed owner text.
                                if (bean.getIsProvider() == 1) {
                                    IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                                } else {
                                    IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle);
                                }
                            } else {
                                ToastUtil.showToast(context, "获取数据失败");
                            }
                        }
                    } else {
                        // Error code -1 marks a failed request and shows the fail_access string
                        // instead of the generic failure message.
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
