/*
 * Shows a tender project's detail page: header fields come from a TenderListBean passed in the
 * intent, and three short lists come from TenderApi. The lists hold companies that bid without
 * winning, companies that won, and recommended companies. onCreate reads the bean, binds views and
 * adapters, wires click handlers, then starts the three requests. Each callback refills a list
 * that its adapter shares by reference and toggles the "more" and empty-state views. An EventBus
 * Integer of 100 reloads both bid lists, and taps on rows or links open company, project or
 * full-list screens with extras built from the bean or row.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.adapter.BidCompanyListAdapter;
import com.zj.ydy.ui.tender.adapter.RecommendAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.manager.bid.BidBean;
import com.zj.ydy.ui.tender.bean.manager.bid.BidItemBean;
import com.zj.ydy.ui.tender.bean.manager.detail.DetailItemBean;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendBean;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BidMgDetailActivity extends BaseActivity {

    private NoScrollListView mLv_tender, mLv_bided, mLv_recommend;

    private TextView mTv_company_name, mTv_project_name, mTv_recommend_more, mTv_tender_more, mTv_bid_more, mTv_tender_cp_title;

    private View mTv_no_bid, mTv_no_recomend, mLl_bided;

    private LinearLayout mLl_recommend;

    private BidCompanyListAdapter mCompanyAdapter, mBidAdapter;

    private RecommendAdapter mRecommendAdapter;

    /**
     * Each list is handed to its adapter in initView and is afterwards only cleared and refilled,
     * so the adapter and the callbacks keep sharing one instance; assigning a new list to the
     * field would leave the adapter showing the old one.
     */
    private List<BidItemBean> companyList = new ArrayList<BidItemBean>();

    private List<BidItemBean> bidList = new ArrayList<BidItemBean>();

    private List<RecommendItemBean> recommendList = new ArrayList<RecommendItemBean>();

    private DetailItemBean mDetailItemBean;

    /**
     * Page sizes sent with the recommendation and bid requests; the bid callbacks compare against
     * a literal 2 that matches tenderRows.
     */
    private int recomndRow = 2;

    private int tenderRows = 2;

    private TenderListBean mBean;

    private String mCompanyName, mProjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tender_manager_detail);
        changeStatusBarColor();
        // Registered here and unregistered in onDestroy, so refreshUI receives posts only while
        // this activity exists.
        EventBus.getDefault().register(this);
        // Order matters: initView and both request methods dereference mBean set by getBundle,
        // initListener uses views found in initView, and initData's callbacks notify adapters
        // created in initView.
        getBundle();
        initView();
        initListener();
        initData();
    }

    /**
     * Receives Integer events on the main thread; only the value 100 acts, reloading the two bid
     * lists while the recommendations stay as they are, and any other Integer posted on the
     * default bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(Integer msg) {
        if (msg == 100) {
            // reload both bid lists
            getBidList(0);
            getBidList(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initData() {
        getBidList(0);
        getBidList(1);
        getRecommendList();
    }

    /**
     * @param ifBid 0未中标 1中标
     */
    private void getBidList(int ifBid) {
        // Requests page 1 with tenderRows rows for this project; ifBid 0 asks for companies that
        // bid without winning and 1 for winners, per the javadoc. Both calls run this same
        // callback, so whichever answers last sets the visibility of every bid view.
        TenderApi.bidList(context, 1, tenderRows, mBean.getProjectId(), "", ifBid, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                try {
                    // An errorCode of -1 marks a failed request and only shows the generic failure
                    // toast.
                    if (errorCode != -1) {
                        BidBean responseBean = FastJsonUtil.parseObject(response.toString(), BidBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            // Only a non-empty item list replaces the target list; a successful
                            // but empty response leaves whatever the list already held.
                            if (responseBean.getResponse().getItem().size() > 0) {
                                // ifBid picks which shared list is refilled; any value other than
                                // 0 or 1 fills neither.
                                if (ifBid == 0) {
                                    companyList.clear();
                                    companyList.addAll(responseBean.getResponse().getItem());
                                } else if (ifBid == 1) {
                                    bidList.clear();
                                    bidList.addAll(responseBean.getResponse().getItem());
                                }
                            }
                        } else {
                            // A response without a "msg" key makes getString throw JSONException,
                            // caught below, which also skips the adapter refresh and visibility
                            // updates.
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // Both adapters are refreshed regardless of ifBid, and the checks below read
                    // both lists, so each view reflects the current state of both.
                    mCompanyAdapter.notifyDataSetChanged();
                    mBidAdapter.notifyDataSetChanged();

                    if (bidList.size() > 0) {
                        mLl_bided.setVisibility(View.VISIBLE);
                    } else {
                        mLl_bided.setVisibility(View.GONE);
                    }

                    if (companyList.size() > 0) {
                        mTv_no_bid.setVisibility(View.GONE);
                    } else {
                        mTv_no_bid.setVisibility(View.VISIBLE);
                    }
                    // The threshold 2 equals tenderRows: a full page means more entries may exist,
                    // so the link to the full list appears; e.g. 2 items returned shows it, 1 item
                    // hides it.
                    if (companyList.size() >= 2) {
                        mTv_tender_more.setVisibility(View.VISIBLE);
                    } else {
                        mTv_tender_more.setVisibility(View.GONE);
                    }
                    if (bidList.size() >= 2) {
                        mTv_bid_more.setVisibility(View.VISIBLE);
                    } else {
                        mTv_bid_more.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception, such as a null item list, is only logged and the views keep
                    // their previous state.
                    e.printStackTrace();
                }
            }
        });
    }


    private void getRecommendList() {
        // Uses only the first province, or an empty string when the bean has none; the
        // recommendation "more" handler derives the same value, so the full list uses the same
        // filter as this preview.
        String province = mBean.getProvinces() != null && mBean.getProvinces().size() > 0 ? mBean.getProvinces().get(0) : "";
        // Requests page 1 with recomndRow rows filtered by province, service category and project
        // amount.
        TenderApi.recommendList(context, 1, recomndRow, province, mBean.getServiceCategaryName(), mBean.getProjectAmount(), "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                try {
                    if (errorCode != -1) {
                        RecommendBean responseBean = FastJsonUtil.parseObject(response.toString(), RecommendBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            // Unlike the bid lists, the recommendation link depends on any item
                            // being returned, not on a full page; the no-recommendation view is
                            // only ever hidden here, so its initial state comes from the layout.
                            if (responseBean.getResponse().getItem().size() > 0) {
                                mTv_recommend_more.setVisibility(View.VISIBLE);
                                mTv_no_recomend.setVisibility(View.GONE);
                                recommendList.clear();
                                recommendList.addAll(responseBean.getResponse().getItem());
                            } else {
                                // An empty result hides the link but keeps the previous list
                                // contents.
                                mTv_recommend_more.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // Skipped when an exception is thrown above, for example on a missing "msg"
                    // key.
                    mRecommendAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void setBidedView(final BidItemBean bidItemBean) {

        // Fills the won-company block from one row: name, area, capital and category, with the
        // status view always hidden.
        mLl_bided.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.poject_company_tv)).setText(bidItemBean.getCompanyName());
        ((TextView) findViewById(R.id.poject_area_tv)).setText(bidItemBean.getArea());
        ((TextView) findViewById(R.id.poject_funds_tv)).setText(bidItemBean.getCapital());
        // An empty category hides the view; its text is still set on the next line.
        if (TextUtils.isEmpty(bidItemBean.getServiceCategaryName())) {
            findViewById(R.id.tv_categaries).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_categaries)).setText(bidItemBean.getServiceCategaryName());
        findViewById(R.id.poject_status_tv).setVisibility(View.GONE);
        // getBidTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the device's
        // default locale, after a label meaning bid time.
        Date date = new Date(bidItemBean.getBidTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        ((TextView) findViewById(R.id.tv_date)).setText(String.format("投标时间:%s", sdf.format(date)));

        // Tapping the whole block opens the company page with the same area, capital and name
        // extras a list row sends, but without a "time" extra.
        mLl_bided.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("area", new String[]{bidItemBean.getArea()});
                bundle.putString("capital", bidItemBean.getCapital());
                bundle.putString("companyName", bidItemBean.getCompanyName());
                IntentUtil.startActivity(BidMgDetailActivity.this, CompanyMsgActivity.class, bundle);
            }
        });
    }


    private void initListener() {

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens RecommendMoreActivity with a 10-row page size and the same province, category and
        // amount filters as getRecommendList, so the full list continues the preview's query.
        mTv_recommend_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("rows", 10);

                bundle.putString("province", mBean.getProvinces() != null && mBean.getProvinces().size() > 0 ? mBean.getProvinces().get(0) : "");
                bundle.putString("categaries", mBean.getServiceCategaryName());
                bundle.putString("projectAmount", mBean.getProjectAmount());
                bundle.putString("text", "推荐");
                IntentUtil.startActivity(context, RecommendMoreActivity.class, bundle);
            }
        });

        // Opens BidCompanyMoreActivity for this project with 10 rows; ifBid 0 and the label
        // meaning "bid" select the non-winning list.
        mTv_tender_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("rows", 10);
                bundle.putInt("projectId", mBean.getProjectId());
                bundle.putString("text", "投标");
                bundle.putInt("ifBid", 0);
                IntentUtil.startActivity(context, BidCompanyMoreActivity.class, bundle);
            }
        });

        // Same screen as the tender link, but ifBid 1 and the label meaning "won" select the
        // winners list.
        mTv_bid_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("rows", 10);
                bundle.putInt("projectId", mBean.getProjectId());
                bundle.putString("text", "中标");
                bundle.putInt("ifBid", 1);
                IntentUtil.startActivity(context, BidCompanyMoreActivity.class, bundle);
            }
        });


        // Positions map directly onto adapter items here, with no header offset; area is sent as a
        // one-element string array, as in the other company-page launches.
        mLv_tender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("area", new String[]{mCompanyAdapter.getItem(position).getArea()});
                bundle.putString("capital", mCompanyAdapter.getItem(position).getCapital());
                bundle.putString("companyName", mCompanyAdapter.getItem(position).getCompanyName());
                // If formatting the bid time throws ParseException, the "time" extra is left out
                // and the page still opens.
                try {
                    bundle.putString("time", DateUtils.longToString(mCompanyAdapter.getItem(position).getBidTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                IntentUtil.startActivity(BidMgDetailActivity.this, CompanyMsgActivity.class, bundle);
            }
        });

        mLv_bided.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("area", new String[]{mBidAdapter.getItem(position).getArea()});
                bundle.putString("capital", mBidAdapter.getItem(position).getCapital());
                bundle.putString("companyName", mBidAdapter.getItem(position).getCompanyName());
                try {
                    bundle.putString("time", DateUtils.longToString(mBidAdapter.getItem(position).getBidTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                IntentUtil.startActivity(BidMgDetailActivity.this, CompanyMsgActivity.class, bundle);
            }
        });

        // Recommendation rows carry no bid time, so this launch has no "time" extra.
        mLv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("area", new String[]{mRecommendAdapter.getItem(position).getArea()});
                bundle.putString("capital", mRecommendAdapter.getItem(position).getCapital());
                bundle.putString("companyName", mRecommendAdapter.getItem(position).getCompanyName());
                IntentUtil.startActivity(BidMgDetailActivity.this, CompanyMsgActivity.class, bundle);
            }
        });

        // The project header opens MainToTenderDetailActivity2 keyed by project id, with the
        // project and company names from the intent's bean.
        findViewById(R.id.rl_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", mBean.getProjectId());
                bundle.putString("projectName", mBean.getProjectName());
                bundle.putString("companyName", mBean.getCompanyName());
                IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
            }
        });
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_project_name)).setText(mBean.getProjectName());
        // Amount and category are only shown inside this block, so a bean whose province list is
        // null leaves all three optional rows in their layout state.
        if (mBean.getProvinces() != null) {
            if (mBean.getProvinces().size() > 0) {
                String param = "";
                // Each province is prefixed by a space, so ["A","B"] yields " A B" with a leading
                // space.
                for (int i = 0; i < mBean.getProvinces().size(); i++) {
                    param += " " + mBean.getProvinces().get(i);
                }
                findViewById(R.id.tv_server_area).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_server_area)).setText(param);
            }
            if(!TextUtils.isEmpty(mBean.getProjectAmount())){
                findViewById(R.id.tv_company_money).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_company_money)).setText(mBean.getProjectAmount());
            }
            if(!TextUtils.isEmpty(mBean.getServiceCategaryName())){
                findViewById(R.id.tv_server_class).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_server_class)).setText(mBean.getServiceCategaryName());
            }
        }

        // Adapters are built before the list views are found and receive the shared lists by
        // reference; both bid adapters also get the project id.
        mCompanyAdapter = new BidCompanyListAdapter(context, companyList, mBean.getProjectId());
        mBidAdapter = new BidCompanyListAdapter(context, bidList, mBean.getProjectId());
        mRecommendAdapter = new RecommendAdapter(context, recommendList);

        mTv_project_name = (TextView) findViewById(R.id.tv_project_name);
        mTv_tender_cp_title = (TextView) findViewById(R.id.tv_tender_cp_title);
        mLv_tender = (NoScrollListView) findViewById(R.id.lv_tender);
        mLv_bided = (NoScrollListView) findViewById(R.id.lv_bided);
        mLl_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
        mLv_recommend = (NoScrollListView) findViewById(R.id.lv_recommend);
        mTv_no_bid = findViewById(R.id.tv_no_bid);
        mTv_no_recomend = findViewById(R.id.tv_no_recomend);
        mTv_recommend_more = (TextView) findViewById(R.id.tv_recommend_more);
        mTv_tender_more = (TextView) findViewById(R.id.tv_tender_more);
        mTv_bid_more = (TextView) findViewById(R.id.tv_bid_more);
        mLl_bided = findViewById(R.id.ll_bided);

        mLv_tender.setAdapter(mCompanyAdapter);
        mLv_bided.setAdapter(mBidAdapter);
        mLv_recommend.setAdapter(mRecommendAdapter);
        // Sets the same project name as the first line of this method, through the field copied in
        // getBundle.
        mTv_project_name.setText(mProjectName);
    }

    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without a "bean" extra mBean stays null, yet initView, both request methods and the
        // click handlers dereference it, so the launching screen must supply a TenderListBean
        // under that key.
        if (bundle != null && bundle.containsKey("bean")) {
            mBean = (TenderListBean) bundle.getSerializable("bean");
            mCompanyName = mBean.getCompanyName();
            mProjectName = mBean.getProjectName();

        }
    }


}
