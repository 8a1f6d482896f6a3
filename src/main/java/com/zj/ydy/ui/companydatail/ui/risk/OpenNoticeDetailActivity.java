/*
 * Shows the details of one court-hearing notice, identified by the "id" extra. onCreate binds the
 * views, reads the extras, attaches the plaintiff and defendant lists to their adapters, and then
 * calls initData. initData fetches the notice through CompanyApi.getOpenCourtDetail and drives the
 * LoadingLayout through Loading, Success and Error; the layout's reload action calls initData
 * again. The first returned item fills the text fields through refreshUI and refills both name
 * lists in place. Tapping a plaintiff name looks the company up through TenderApi.companyMsg and
 * opens one of two company screens, chosen by whether the company is a provider.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.AppealAdapter;
import com.zj.ydy.ui.companydatail.bean.opencourt.OpencourtBean;
import com.zj.ydy.ui.companydatail.bean.opencourt.OpencourtItemBean;
import com.zj.ydy.ui.companydatail.bean.opencourt.ProsecutorBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OpenNoticeDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_page_title)
    TextView mTvPageTitle;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_anyou)
    TextView mTvAnyou;
    @BindView(R.id.tv_pq_date)
    TextView mTvPqDate;
    @BindView(R.id.tv_court)
    TextView mTvCourt;
    @BindView(R.id.tv_dept)
    TextView mTvDept;
    @BindView(R.id.tv_fating)
    TextView mTvFating;
    @BindView(R.id.tv_boss)
    TextView mTvBoss;
    @BindView(R.id.tv_anno)
    TextView mTvAnno;
    @BindView(R.id.tv_op_date)
    TextView mTvOpDate;
    @BindView(R.id.lv_appellor)
    NoScrollListView mLvAppellor;
    @BindView(R.id.lv_appellee)
    NoScrollListView mLvAppellee;
    @BindView(R.id.textView7)
    TextView mTextView7;

    /**
     * Stays an empty string if the "id" extra is missing, and is sent as is to the detail request.
     */
    private String id = "";
    /**
     * Each adapter wraps one of the lists below, which are cleared and refilled in place and
     * followed by notifyDataSetChanged.
     */
    private AppealAdapter mAppealorAdapter;
    private AppealAdapter mAppealeeAdapter;

    private List<ProsecutorBean> mAppellorList = new ArrayList<>();//原告名单
    private List<ProsecutorBean> mAppelleeList = new ArrayList<>();//被告名单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_open_notice_detail);
        changeStatusBarColor();

        // Binding must follow setContentView so that the annotated fields resolve; initView and
        // initData both use them.
        ButterKnife.bind(this);

        // Runs before initData so that the request uses the id from the extras rather than the
        // empty default.
        getbundle();

        initView();

        initData();

        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                initData();
            }
        });
    }

    private void initView() {
        // The two adapters differ only in their third constructor argument: 1 for the plaintiff
        // list and 0 for the defendant list.
        mAppealorAdapter = new AppealAdapter(mAppellorList, context, 1);
        mLvAppellor.setAdapter(mAppealorAdapter);

        mAppealeeAdapter = new AppealAdapter(mAppelleeList, context, 0);
        mLvAppellee.setAdapter(mAppealeeAdapter);

        // Only the plaintiff list reacts to taps; the defendant list has no click listener.
        mLvAppellor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Names equal to "-" are skipped, so no company lookup is made for them.
                if (!"-".equals(((ProsecutorBean) mAppealorAdapter.getItem(position)).getName())) {
                    goToDetail(((ProsecutorBean) mAppealorAdapter.getItem(position)).getName());
                }
            }
        });
    }

    /**
     * 公司跳转
     * @param companyName
     */
    private void goToDetail(String companyName) {
        // Searches by company name and uses only the first matching item, so when several
        // companies match, only the first is opened.
        TenderApi.companyMsg(OpenNoticeDetailActivity.this, companyName, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        CompanyBean responseBean = FastJsonUtil
                                .parseObject(response.toString(), CompanyBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // A null response or an empty item list falls through to the "获取数据失败"
                            // toast instead of opening a screen.
                            if (responseBean.getResponse() != null
                                    && responseBean.getResponse().getItem().size() > 0) {
                                CompanyItemBean companyItemBean = responseBean.getResponse().getItem().get(0);
                                Bundle nameBundle = new Bundle();
                                nameBundle.putString("companyName",companyItemBean.getCompanyName());
                                // An isProvider of 1 opens CompanyMsgActivity; any other value
                                // opens DevelopCompanyMsgActivity. Both receive the matched
                                // company's name, not the tapped text.
                                if (companyItemBean.getIsProvider() == 1) {//供应商
                                    IntentUtil.startActivity(OpenNoticeDetailActivity.this.context, CompanyMsgActivity.class, nameBundle);
                                } else {
                                    IntentUtil.startActivity(OpenNoticeDetailActivity.this.context, DevelopCompanyMsgActivity.class, nameBundle);
                                }
                            } else {
                                ToastUtil.showToast(OpenNoticeDetailActivity.this.context,"获取数据失败");
                            }
                        }
                    } else {
                        // A transport failure (errorCode -1) shows the fail_access string.
                        ToastUtil.showToast(OpenNoticeDetailActivity.this.context,getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            id = bundle.getString("id");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Loading is set before every request, including one started from the reload action.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        CompanyApi.getOpenCourtDetail(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        OpencourtBean responseBean = FastJsonUtil
                                .parseObject(response.toString(), OpencourtBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Success is set before the item count is checked, so an empty item
                            // list leaves the layout in Success and only shows a toast.
                            mLoadingLayout.setStatus(LoadingLayout.Success);
                            if (responseBean.getResponse().getItem().size() > 0) {
                                refreshUI(responseBean.getResponse().getItem().get(0));
                                // This null check follows refreshUI, which does its own null
                                // check, so a null first item leaves both the fields and the lists
                                // unchanged.
                                if (responseBean.getResponse().getItem().get(0) != null) {
                                    mAppellorList.clear();
                                    mAppellorList.addAll(responseBean.getResponse().getItem().get(0).getProsecutor());
                                    // If getDefendant() yields null, addAll throws and the
                                    // exception is dropped. The defendant list then stays cleared
                                    // while the plaintiff list is kept.
                                    try {
                                        mAppelleeList.clear();
                                        mAppelleeList.addAll(responseBean.getResponse().getItem().get(0).getDefendant());
                                    } catch (Exception e) {
                                    }
                                }
                                // Both adapters are notified even when the first item was null and
                                // neither list changed.
                                mAppealeeAdapter.notifyDataSetChanged();
                                mAppealorAdapter.notifyDataSetChanged();
                            } else {
                                // If the response has no "msg" key, getString throws
                                // JSONException, and the outer catch switches the layout to Error.
                                ToastUtil.showToast(context,response.getString("msg"));
                            }
                        } else {
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                        }
                    } catch (Exception e) {
                        // Any failure in parsing or in reading the data, including a null
                        // getResponse(), ends in the Error state with its reload option.
                        mLoadingLayout.setStatus(LoadingLayout.Error);
                        e.printStackTrace();
                    }
                }else{
                    mLoadingLayout.setStatus(LoadingLayout.Error);
                    ToastUtil.showToast(context,"获取数据失败");
                }
            }
        });
    }

    @Override
    protected void str2TextView(String content, TextView view) {
        // TextUtils.isEmpty is true for both null and "", so a missing field is shown as "-".
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        } else {
            view.setText("-");
        }
    }

    /**
     * 刷新界面
     *
     * @param item
     */
    private void refreshUI(OpencourtItemBean item) {
        // A null item leaves every text view as it was.
        if (item != null) {
            str2TextView(item.getCase_Reason(), mTvAnyou);
            str2TextView(item.getSchedule_Time(), mTvPqDate);
            str2TextView(item.getExecute_Gov(), mTvCourt);
            str2TextView(item.getUndertake_Department(), mTvDept);
            str2TextView(item.getExecute_Unite(), mTvFating);
            str2TextView(item.getChief_Judge(), mTvBoss);
            str2TextView(item.getCase_No(), mTvAnno);
            str2TextView(item.getOpen_Time(), mTvOpDate);
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
