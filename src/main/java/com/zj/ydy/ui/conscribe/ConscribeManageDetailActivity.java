/*
 * Shows one managed project's detail screen: a header built from the project item passed in the
 * launch intent, and three short server-loaded lists of companies (applicants, in-storage entries
 * and recommendations). onCreate reads the item, binds the views and adapters, wires the click
 * handlers, then starts three asynchronous requests. Each request callback replaces the contents
 * of its backing list and notifies that list's adapter. An EventBus Integer event of 101 reloads
 * the in-storage and apply lists. Taps open a company page, the project's detail screen, or a full
 * list screen that gets the project id and a page size of 10.
 */
package com.zj.ydy.ui.conscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.adapter.ConscribeApplyAdapter;
import com.zj.ydy.ui.conscribe.adapter.RecommendAdapter;
import com.zj.ydy.ui.conscribe.bean.company.CompanyBean;
import com.zj.ydy.ui.conscribe.bean.company.CompanyItemBean;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.conscribe.bean.recommend.RecommendBean;
import com.zj.ydy.ui.conscribe.bean.recommend.RecommendItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.bean.manager.detail.DetailItemBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Each list section has three parts: a backing list, an adapter that shares that list, and a
 * NoScrollListView. The request callbacks change the list in place and then call
 * notifyDataSetChanged, so the adapter and the list must not be replaced after initView.
 */
public class ConscribeManageDetailActivity extends BaseActivity {

    private NoScrollListView mLv_apply;
    private NoScrollListView mLv_inStorage, mLv_recommend;
    private ConscribeApplyAdapter mApplyAdapter;
    private ConscribeApplyAdapter mInStorageAdapter;
    private RecommendAdapter mRecommendAdapter;
    /**
     * These lists are handed to the adapters in initView, so they are created here and only
     * cleared or refilled, never reassigned.
     */
    private List<CompanyItemBean> applyList = new ArrayList<>();
    private List<CompanyItemBean> inStorageList = new ArrayList<>();
    private List<RecommendItemBean> recommendList = new ArrayList<>();
    private ManageItemBean mBean;
    /**
     * The three counts hold the total that the server last reported for each section; they are
     * written only when that response has at least one item.
     */
    private int mInstorageCount;
    private int mApplyCount;
    private int mRecommendCount;
    /**
     * Each section on this screen asks for only the first page, with two rows. The "more" screens
     * are launched with 10 rows instead.
     */
    private int rows = 2, page = 1;
    private TextView mTv_company_name, mTv_server_class, mTv_sign;
    private String mCompanyName;
    private int projectId;
    private View mTv_no_apply, mTv_no_recomend;
    private DetailItemBean mDetailItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_conscribe_manager_detail);
        changeStatusBarColor();
        // Registering here is paired with unregistering in onDestroy, so this activity stops
        // receiving EventBus posts once it is destroyed.
        EventBus.getDefault().register(this);
        // The call order matters. getBundle must set mBean and projectId before initView builds
        // the adapters with projectId and fills the header. initView must assign the list views
        // before initListener attaches item listeners to them. initData comes last because its
        // callbacks notify the adapters.
        getBundle();
        initView();
        initListener();
        initData();
    }

    /**
     * Delivered on the main thread, so the reload and the view changes below run on the UI thread.
     * Only the value 101 triggers a reload, and it refreshes the in-storage and apply sections but
     * not the recommendations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void _clickInStorage(Integer msg) {
        if (msg == 101) {
            getInStorageList();
            getApplyList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy stops the bus from holding a reference to this activity and
        // delivering events to it after teardown.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts three independent requests. Their callbacks can arrive in any order, and each one
     * touches only its own section.
     */
    public void initData() {
        getInStorageList();
        getApplyList();
        getRecommendList();
    }

    private void getApplyList() {
        // Requests the first page of applicants for this project, filtered by project name and id.
        // The empty string is passed through unchanged as the last filter argument.
        ConscribeApi.getApplyList(context, page, rows, mBean.getProjectName(), projectId, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // An errorCode of -1 is treated as a network or access failure and shows a
                    // generic toast. Any other code means the body is parsed as JSON.
                    if (errorCode != -1) {
                        CompanyBean responseBean = FastJsonUtil.parseObject(
                                response.toString(), CompanyBean.class);
                        if (responseBean != null && responseBean.isSuccess()
                                && responseBean.getResponse() != null) {
                            // An empty item list shows the "no apply" hint and hides the more
                            // link. The old applyList entries are cleared, so no rows from an
                            // earlier load stay on screen.
                            if (responseBean.getResponse().getItem().size() > 0) {
                                // The "more" link appears only when the server reports more than
                                // one applicant in total. For example, count 5 with 2 items shown
                                // makes it visible. With count 1 the link keeps whatever
                                // visibility it already had.
                                mApplyCount = responseBean.getResponse().getCount();
                                mTv_no_apply.setVisibility(View.GONE);
                                if (responseBean.getResponse().getCount() > 1) {
                                    findViewById(R.id.tv_bid_more).setVisibility(View.VISIBLE);
                                }
                                applyList.clear();
                                applyList.addAll(responseBean.getResponse().getItem());
                            } else {
                                applyList.clear();
                                mTv_no_apply.setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_bid_more).setVisibility(View.GONE);
                            }
                        } else {
                            // org.json getString throws if "msg" is absent. That exception lands
                            // in the catch below, so the adapter notify at the end is skipped for
                            // that response.
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // This runs on every path that doesn't throw, including failures, so the list
                    // view always shows the current applyList contents.
                    mApplyAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getInStorageList() {
        // Same paging and filter arguments as the applicant request, but sent to the in-storage
        // endpoint.
        ConscribeApi.getInStorageList(context, page, rows, mBean.getProjectName(), projectId, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        CompanyBean responseBean = FastJsonUtil.parseObject(
                                response.toString(), CompanyBean.class);
                        if (responseBean != null && responseBean.isSuccess()
                                && responseBean.getResponse() != null) {
                            // The section and its list are only filled when the response has at
                            // least one item. An empty successful response leaves the section's
                            // visibility and the old entries as they were.
                            if (responseBean.getResponse().getItem().size() > 0) {
                                mInstorageCount = responseBean.getResponse().getCount();
                                // This whole in-storage block is shown only once data arrives.
                                // When a response is unsuccessful or unparseable, the section and
                                // its "more" link are hidden.
                                findViewById(R.id.ll_inStorage).setVisibility(View.VISIBLE);
                                if (responseBean.getResponse().getCount() > 1) {
                                    findViewById(R.id.tv_inStorage_more).setVisibility(View.VISIBLE);
                                }
                                inStorageList.clear();
                                inStorageList.addAll(responseBean.getResponse().getItem());
                            }
                        } else {
                            findViewById(R.id.ll_inStorage).setVisibility(View.GONE);
                            findViewById(R.id.tv_inStorage_more).setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    mInStorageAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getRecommendList() {
        // This endpoint takes the project id but no project name, and its paging arguments come in
        // a different order from the other two requests.
        ConscribeApi.getRecommendList(context, projectId, page, rows, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        RecommendBean responseBean = FastJsonUtil.parseObject(
                                response.toString(), RecommendBean.class);
                        if (responseBean != null && responseBean.isSuccess()
                                && responseBean.getResponse() != null) {
                            if (responseBean.getResponse().getItem().size() > 0) {
                                mRecommendCount = responseBean.getResponse().getCount();
                                mTv_no_recomend.setVisibility(View.GONE);
                                // Unlike the other two sections, this "more" link appears whenever
                                // any recommendation is returned, whatever the total count.
                                findViewById(R.id.tv_recommend_more).setVisibility(View.VISIBLE);
                                recommendList.clear();
                                recommendList.addAll(responseBean.getResponse().getItem());
                            } else {
                                // An empty result shows the empty hint and hides the link, but
                                // recommendList is not cleared here.
                                mTv_no_recomend.setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_recommend_more).setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    mRecommendAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both company lists open the same company page and pass only the name. The item is looked
        // up through the adapter at the tapped position.
        mLv_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("companyName", mApplyAdapter.getItem(position).getCompanyName());
                IntentUtil.startActivity(ConscribeManageDetailActivity.this, CompanyMsgActivity.class, bundle);
            }
        });
        mLv_inStorage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("companyName", mInStorageAdapter.getItem(position).getCompanyName());
                IntentUtil.startActivity(ConscribeManageDetailActivity.this, CompanyMsgActivity.class, bundle);
            }
        });
        mLv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The company page reads "area" as a String array, so the single area of the
                // recommendation is wrapped in a one-element array.
                bundle.putStringArray("area", new String[]{mRecommendAdapter.getItem(position).getArea()});
                bundle.putString("capital", mRecommendAdapter.getItem(position).getCapital());
                bundle.putString("companyName", mRecommendAdapter.getItem(position).getCompany());
                IntentUtil.startActivity(ConscribeManageDetailActivity.this, CompanyMsgActivity.class, bundle);
            }
        });

        findViewById(R.id.rl_basic_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no project item this shows a toast instead of navigating. The "more"
                // handlers below read mBean without this check.
                if (mBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", projectId);
                    bundle.putString("projectName", mBean.getProjectName());
                    bundle.putString("companyName", mBean.getCompanyName());
                    IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
                } else
                    ToastUtil.showToast(context, "数据有误,跳转失败");
            }
        });

        findViewById(R.id.tv_recommend_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectId);
                // Each "more" screen gets the project id, a page size of 10 and a label string in
                // "text". Apply and in-storage also get the project name.
                bundle.putInt("rows", 10);
                bundle.putString("companyName", mBean.getCompanyName());
                bundle.putString("text", "推荐");
                IntentUtil.startActivity(context, RecommendMoreActivity.class, bundle);
            }
        });
        findViewById(R.id.tv_bid_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectId);
                bundle.putInt("rows", 10);
                bundle.putString("projectName", mBean.getProjectName());
                bundle.putString("companyName", mBean.getCompanyName());
                bundle.putString("text", "报名");
                IntentUtil.startActivity(context, ApplyMoreActivity.class, bundle);
            }
        });
        findViewById(R.id.tv_inStorage_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectId);
                bundle.putInt("rows", 10);
                bundle.putString("projectName", mBean.getProjectName());
                bundle.putString("companyName", mBean.getCompanyName());
                bundle.putString("text", "入库");
                IntentUtil.startActivity(context, InStorageMoreActivity.class, bundle);
            }
        });
    }

    private void initView() {
        // Apply and in-storage use the same adapter class. They differ only in the list they share
        // and in the last constructor argument.
        mApplyAdapter = new ConscribeApplyAdapter(context, applyList, projectId, false);
        mInStorageAdapter = new ConscribeApplyAdapter(context, inStorageList, projectId, true);
        mRecommendAdapter = new RecommendAdapter(context, recommendList);
        mTv_company_name = (TextView) findViewById(R.id.tv_company_name);
        mLv_apply = (NoScrollListView) findViewById(R.id.lv_apply);
        mLv_inStorage = (NoScrollListView) findViewById(R.id.lv_inStorage);
        mLv_recommend = (NoScrollListView) findViewById(R.id.lv_recommend);
        mTv_no_apply = findViewById(R.id.tv_no_apply);
        mTv_no_recomend = findViewById(R.id.tv_no_recomend);
        mTv_sign = (TextView) findViewById(R.id.tv_sign);
        mTv_server_class = (TextView) findViewById(R.id.tv_server_class);
        mLv_apply.setAdapter(mApplyAdapter);
        mLv_inStorage.setAdapter(mInStorageAdapter);
        mLv_recommend.setAdapter(mRecommendAdapter);
        // Without a project item the header views keep their layout defaults, but the adapters and
        // list views are still set up.
        if (mBean != null) {
            ((TextView) findViewById(R.id.tv_company_name)).setText(mBean.getProjectName());
            ((TextView) findViewById(R.id.tv_company_money)).setText(mBean.getProjectAmount());
            // A deadline that DateUtils cannot format raises ParseException, and the date view is
            // hidden rather than showing a partial value.
            try {
                ((TextView) findViewById(R.id.tv_company_date)).setText("截止日期:" + DateUtils.longToString(mBean.getDeadline(), "yyyy-MM-dd"));
            } catch (ParseException e) {
                findViewById(R.id.tv_company_date).setVisibility(View.GONE);
            }
            // Provinces are joined with a leading space before each one, so ["A", "B"] becomes " A
            // B". A null or empty list leaves the area text unchanged.
            if (mBean.getProvinces() != null && mBean.getProvinces().size() > 0) {
                String str = "";
                for (int j = 0; j < mBean.getProvinces().size(); j++) {
                    str += " " + mBean.getProvinces().get(j);
                }
                ((TextView) findViewById(R.id.tv_server_area)).setText(str);
            }
            // The sign view is made visible only for status type 3. For any other status it keeps
            // its layout default.
            if (mBean.getStatusType() == 3)
                mTv_sign.setVisibility(View.VISIBLE);
            // An empty or null category name hides the industry line rather than showing just its
            // prefix.
            if (TextUtils.isEmpty(mBean.getServiceCategaryName())) {
                mTv_server_class.setVisibility(View.GONE);
            } else {
                mTv_server_class.setText("行业:" + mBean.getServiceCategaryName());
            }
        }
    }


    public void getBundle() {
        // Extras can be missing entirely. In that case, or when there is no "bean" key, mBean
        // stays null and projectId stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                mBean = (ManageItemBean) bundle.getSerializable("bean");
                // projectId is copied out of the item here, so every request and every launched
                // screen uses the id from the intent's item.
                projectId = mBean.getProjectId();
            }
        }
    }


}
