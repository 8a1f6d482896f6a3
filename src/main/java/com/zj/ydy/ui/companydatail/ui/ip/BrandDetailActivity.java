/*
 * Shows the details of one brand record fetched by brandId, and lets the user open the company
 * page for the applicant or the agency. onCreate binds views and reads brandId from the intent
 * extras. initView wires the two list adapters to flowList and serverList, then initData requests
 * the record and fills both lists and the text fields from its first item. The lists are shared
 * with the adapters, so initData refills them in place and notifies the adapters rather than
 * creating new lists. Tapping the applicant or agency row sends the displayed text to goToDetail,
 * which looks the name up and starts one of two company activities.
 */
package com.zj.ydy.ui.companydatail.ui.ip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.FlowAdapter;
import com.zj.ydy.ui.companydatail.adapter.ServerAdapter;
import com.zj.ydy.ui.companydatail.bean.brand.detail.BrandDetailBean;
import com.zj.ydy.ui.companydatail.bean.brand.detail.BrandDetailItemBean;
import com.zj.ydy.ui.companydatail.bean.brand.detail.FlowItemsBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BrandDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_page_title)
    TextView mTvPageTitle;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(R.id.tv_tv_brand_type)
    TextView mTvTvBrandType;
    @BindView(R.id.tv_reg_code)
    TextView mTvRegCode;
    @BindView(R.id.tv_apply_time)
    TextView mTvApplyTime;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_deadline)
    TextView mTvDeadline;
    @BindView(R.id.tv_apply_person)
    TextView mTvApplyPerson;
    @BindView(R.id.tv_apply_address)
    TextView mTvApplyAddress;
    @BindView(R.id.tv_agency)
    TextView mTvAgency;
    @BindView(R.id.tv_cs_code)
    TextView mTvCsCode;
    @BindView(R.id.tv_cs_date)
    TextView mTvCsDate;
    @BindView(R.id.tv_reg_notice_code)
    TextView mTvRegNoticeCode;
    @BindView(R.id.tv_reg_notice_date)
    TextView mTvRegNoticeDate;

    @BindView(R.id.ll_flow)
    LinearLayout mLlFlow;
    @BindView(R.id.lv_flow)
    NoScrollListView mLvFlow;
    @BindView(R.id.ll_server)
    LinearLayout mLlServer;
    @BindView(R.id.lv_server)
    NoScrollListView mLvServer;
    @BindView(R.id.rl_apply_person)
    RelativeLayout mRlApplyPerson;
    @BindView(R.id.rl_agency)
    RelativeLayout mRlAgency;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    private FlowAdapter mFlowAdapter;
    private ServerAdapter mServerAdapter;
    /**
     * Held by mServerAdapter after initView; initData clears and refills this same instance so the
     * adapter keeps seeing current data.
     */
    private List<String> serverList = new ArrayList<>();
    private List<FlowItemsBean> flowList = new ArrayList<>();
    /**
     * Stays "" when the intent carries no brandId extra, and is passed to the request as is.
     */
    private String brandId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brand_detail);
        // Binding must run before initView and initData, which use bound views such as
        // mLoadingLayout and the two list views.
        ButterKnife.bind(this);
        changeStatusBarColor();
        getbundle();
        initView();
        initData();
    }

    private void initView() {
        // The reload button on the error view repeats the whole request; a successful retry clears
        // both lists before refilling them.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                initData();
            }
        });
        mFlowAdapter = new FlowAdapter(flowList, context);
        mLvFlow.setAdapter(mFlowAdapter);
        mServerAdapter = new ServerAdapter(serverList, context);
        mLvServer.setAdapter(mServerAdapter);
    }

    private void initData() {
        // The loading view stays up until the callback sets Success or Error.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        CompanyApi.getBrandDetail(context, brandId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is the failure case here; it shows the error view plus a
                // toast.
                if (errorCode != -1) {
                    try {
                        BrandDetailBean brandDetailBean = FastJsonUtil.parseObject(response.toString(), BrandDetailBean.class);
                        // An unsuccessful or unparsable body returns here with the status set to
                        // Error, so the error view and reload button are shown in that case.
                        if (brandDetailBean == null || !brandDetailBean.isSuccess()) {
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                            return;
                        }
                        mLoadingLayout.setStatus(LoadingLayout.Success);
                        // Clearing before filling keeps the lists from growing on each reload.
                        flowList.clear();
                        serverList.clear();
                        // Only the first item is used. If the item list is empty, the fields keep
                        // their layout defaults and the server's msg is shown instead. A body
                        // without msg makes getString throw a JSONException, which the catch below
                        // turns into the Error status.
                        if(brandDetailBean.getResponse().getItem().size() > 0){
                            flowList.addAll(brandDetailBean.getResponse().getItem().get(0).getFlowItems());
                            serverList.addAll(brandDetailBean.getResponse().getItem().get(0).getListGroupItems());
                            refreshUI(brandDetailBean.getResponse().getItem().get(0));
                        }else {
                            ToastUtil.showToast(context,response.getString("msg"));
                        }
                        // A section with no rows is hidden; for example, an empty flowItems list
                        // removes the whole flow block.
                        if (flowList.size() < 1) {
                            mLlFlow.setVisibility(View.GONE);
                        }
                        if (serverList.size() < 1) {
                            mLlServer.setVisibility(View.GONE);
                        }
                        mFlowAdapter.notifyDataSetChanged();
                        mServerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        mLoadingLayout.setStatus(LoadingLayout.Error);
                        e.printStackTrace();
                    }

                } else {
                    mLoadingLayout.setStatus(LoadingLayout.Error);
                    ToastUtil.showToast(context, "获取数据失败");
                }
            }
        });
    }

    /**
     * Copies the item's fields into the header and detail rows. Each text goes through
     * str2TextView, so an empty or null value shows as "-".
     */
    private void refreshUI(BrandDetailItemBean itemBean) {
        ImageLoader.getInstance().displayImage(itemBean.getImageUrl(), mIvLogo);
        str2TextView(itemBean.getName(),mTvBrandName);
        str2TextView(itemBean.getIntCls(),mTvTvBrandType);
        str2TextView(itemBean.getRegNo(),mTvRegCode);
        str2TextView(itemBean.getAppDate(),mTvApplyTime);
        str2TextView(itemBean.getStatus(),mTvStatus);
        str2TextView(itemBean.getValidPeriod(),mTvDeadline);
        str2TextView(itemBean.getApplicantCn(),mTvApplyPerson);
        str2TextView(itemBean.getAddressCn(),mTvApplyAddress);
        str2TextView(itemBean.getAgent(),mTvAgency);
        str2TextView(itemBean.getAnnouncementIssue(),mTvCsCode);
        str2TextView(itemBean.getAnnouncementDate(),mTvCsDate);
        str2TextView(itemBean.getRegIssue(),mTvRegNoticeCode);
        str2TextView(itemBean.getRegDate(),mTvRegNoticeDate);

    }

    /**
     * Overrides the base version: null or empty content, per TextUtils.isEmpty, becomes "-", so a
     * null agent shows "-". onViewClicked relies on that same "-" to skip lookups.
     */
    @Override
    protected void str2TextView(String content, TextView view) {
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        } else {
            view.setText("-");
        }
    }

    /**
     * Reads the optional brandId extra; without extras or the key, brandId keeps its "" default.
     */
    public void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.containsKey("brandId")){
                brandId = bundle.getString("brandId");
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_apply_person, R.id.rl_agency})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_apply_person:
                // A "-" here means str2TextView found no applicant, so there is no name to look
                // up.
                if(!"-".equals(mTvApplyPerson.getText().toString())){
                    goToDetail(mTvApplyPerson.getText().toString());
                }
                break;
            case R.id.rl_agency:
                if(!"-".equals(mTvAgency.getText().toString())){
                    goToDetail(mTvAgency.getText().toString());
                }
                break;
        }
    }

    /**
     * Looks the name up through TenderApi.companyMsg and, on success, opens a company page for the
     * first match, passing its companyName. An isProvider of 0 opens DevelopCompanyMsgActivity,
     * and any other value opens CompanyMsgActivity. An unsuccessful body returns without any
     * message, an empty result shows a toast, and exceptions are only printed.
     */
    private void goToDetail(String name) {
        TenderApi.companyMsg(BrandDetailActivity.this
                , name, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        try {

                            if (errorCode != -1) {
                                CompanyBean companyBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                                if (companyBean == null || !companyBean.isSuccess()) {
                                    return;
                                }
                                if (companyBean.getResponse() != null &&  companyBean.getResponse().getItem().size() > 0) {
                                    CompanyItemBean itemBean = companyBean.getResponse().getItem().get(0);

                                    Bundle nameBundle = new Bundle();
                                    nameBundle.putString("companyName", itemBean.getCompanyName());

                                    if(itemBean.getIsProvider() == 0){
                                        IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class,nameBundle);
                                    }else {
                                        IntentUtil.startActivity(context, CompanyMsgActivity.class,nameBundle);
                                    }

                                } else {
                                    ToastUtil.showToast(context, "获取数据失败");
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
