/*
 * Runs a keyword search and shows the results in sections, together with a sponsored company
 * banner. onCreate reads the key from the launching intent, binds the views, wires the listeners,
 * then starts the search and, when the key is non-empty, the banner request. The search callback
 * sorts each returned group by business type into four lists that the adapters share, then shows
 * or hides the sections, the "more" links and the empty-state panel. The banner callback fills the
 * ad and starts a company lookup; the result of that lookup decides which company page a tap on
 * the ad opens. Submitting from the query box runs the search and banner requests again with the
 * new text.
 */
package com.zj.ydy.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.index.ImageBannerBean;
import com.zj.hlj.bean.index.ImageBannerItemBean;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.keyword.KeyWordApi;
import com.zj.ydy.ui.search.adapter.SearchListAdapter;
import com.zj.ydy.ui.search.bean.KeywordTopBean;
import com.zj.ydy.ui.search.bean.SearchBean;
import com.zj.ydy.ui.search.bean.SearchItemBean;
import com.zj.ydy.ui.search.http.SearchApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchByKeyActivity extends BaseActivity {

    private EditText mEt_query;
    private View mLl_loading;
    private SearchListAdapter mKeywordAdapter;
    private SearchListAdapter mTenderAdapter;
    private SearchListAdapter mApplyAdapter;
    private SearchListAdapter mConscribeAdapter;
    private SearchListAdapter mProjectAdapter;
    @BindView(R.id.iv_ad_logo)
    ImageView mIvAdLogo;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;
    @BindView(R.id.iv_ad_pic)
    ImageView mIvAdPic;
    @BindView(R.id.tv_ad_name)
    TextView mTvAdName;
    @BindView(R.id.tv_ad_content)
    TextView mTvAdContent;
    private TextView mTv_search_empty;
    private ScrollView mScrollivew;
    /**
     * These lists are the same objects the adapters were built with, so callbacks change them in
     * place with clear and addAll and then notify the adapter; assigning a new list here would
     * leave the adapters showing the old one.
     */
    private List<IndexItemBean> mKeywordList = new ArrayList<>();
    private List<IndexItemBean> mTenderList = new ArrayList<>();
    private List<IndexItemBean> mConscribeList = new ArrayList<>();
    private List<IndexItemBean> mApplyList = new ArrayList<>();
    private List<IndexItemBean> mProjectList = new ArrayList<>();
    private NoScrollListView mLv_keyword;
    private NoScrollListView mLv_tender;
    private NoScrollListView mLv_project;
    private NoScrollListView mLv_conscribe;
    private NoScrollListView mLv_apply;
    private View mTv_tender_more;
    private View mTv_conscribe_more;
    private View mTv_apply_more;
    private View mTv_project_more;
    private View ll_tender;
    private View ll_project;
    private View ll_apply;
    private View ll_conscribe;
    /**
     * Sent as the page size of the search request; the value 3 matches the size at which each
     * section's "more" link appears.
     */
    private int rows = 3;
    private int page = 1;
    /**
     * Current search text: it starts empty, may be replaced by the intent extra "key", and is
     * replaced again on each submitted query. The callbacks read it when the reply arrives.
     */
    public String mKey = "";
    private String mAdCompany;
    /**
     * Stays -1 until a company lookup succeeds. The ad click handler treats -1 as "no data", 0 and
     * 1 as the two company page types, and ignores any other value.
     */
    private int mIsProvider = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise the framework
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_key_activity);
        // Binding fills the @BindView ad fields, which getAd and the ad click listener use.
        ButterKnife.bind(this);
        changeStatusBarColor();
        // Runs before initView because initView copies mKey into the query box.
        getBundle();
        initView();
        // Listeners need the views that initView looked up, so this order must hold.
        initListener();
        // The search runs even with an empty key, but the banner request runs only when a key is
        // present.
        doSearch();
        if (!TextUtils.isEmpty(mKey)) {
            getAd();
        }
    }

    private void getProviderType() {
        // 根据公司名称判断是采购商还是供应商
        TenderApi.companyMsg(context, mAdCompany, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is treated as a failed request here and in every callback
                // below; mIsProvider then keeps its current value.
                if (errorCode != -1) {
                    try {
                        CompanyBean responseBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                        if (null != responseBean && responseBean.isSuccess()) {
                            // Reads only the first returned company. An empty item list throws,
                            // the catch below absorbs it, and mIsProvider stays unchanged.
                            mIsProvider = responseBean.getResponse().getItem().get(0).getIsProvider();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getAd() {
        // Asks for banner type 3 filtered by the current key, and uses only the first banner
        // returned.
        IndexPageApi.getBannerList(context, 3, mKey, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ImageBannerBean responseBean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                        // The ad panel is shown only when the reply succeeds and holds at least
                        // one banner; otherwise it is hidden.
                        if (null != responseBean && responseBean.isSuccess() && responseBean.getResponse().getItem().size() > 0) {
                            mLlAd.setVisibility(View.VISIBLE);
                            ImageBannerItemBean bean = responseBean.getResponse().getItem().get(0);
                            ImageLoader.getInstance().displayImage(bean.getLogourl(), mIvAdLogo);
                            ImageLoader.getInstance().displayImage(bean.getImgurl(), mIvAdPic);
                            // The company must be stored before getProviderType runs, because that
                            // lookup sends mAdCompany.
                            mAdCompany = bean.getCompany();
                            mTvAdName.setText(bean.getCompany());
                            getProviderType();
                            mTvAdContent.setText(bean.getServiceCategory());
                        } else {
                            mLlAd.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed request hides the ad so that a banner from an earlier search does
                    // not stay on screen.
                    mLlAd.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getKeywordTopList() {
        // Loads top results for the key into mKeywordList. It is also the only code shown that
        // fills that list, which the empty-result check in doSearch reads.
        KeyWordApi.keywordTopList(context, mKey, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Closes the progress dialog before any parsing, so it closes on success, on
                // failure and on an exception.
                DialogUtil.closeProgressDialog();
                try {
                    if (errorCode != -1) {
                        KeywordTopBean responseBean = FastJsonUtil.parseObject(response.toString(), KeywordTopBean.class);

                        if (null != responseBean && responseBean.isSuccess()) {
                            // The list is replaced only when items arrive. In every other branch
                            // the view is hidden and the old contents stay in the list.
                            if (null != responseBean.getResponse() && null != responseBean.getResponse().getItem()
                                    && responseBean.getResponse().getItem().size() > 0) {
                                mKeywordList.clear();
                                mKeywordList.addAll(responseBean.getResponse().getItem());
                                mLv_keyword.setVisibility(View.VISIBLE);
                                mKeywordAdapter.notifyDataSetChanged();
                            } else {
                                mLv_keyword.setVisibility(View.GONE);
                            }
                        } else {
                            mLv_keyword.setVisibility(View.GONE);
                        }
                    } else {
                        mLv_keyword.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse error shows a toast but leaves the keyword list's visibility
                    // unchanged.
                    ToastUtil.showToast(context, "解析异常");
                    e.printStackTrace();
                }
            }
        });
    }

    private void recordClick() {
        // Reports a click on a keyword result for the current key with type 0; the reply is
        // ignored.
        KeyWordApi.recordClick(context, mKey, 0, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
            }
        });
    }

    private void doSearch() {
        // The loading layout stays visible until the search callback runs, whether the request
        // succeeds or fails.
        mLl_loading.setVisibility(View.VISIBLE);
        SearchApi.doSearchByKey(context, mKey, page, rows, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The empty message is built when the reply arrives, so it quotes the key as it
                // stands at that moment.
                mTv_search_empty.setText("抱歉,找不到任何与\"" + mKey + "\" 相关的内容");

                mLl_loading.setVisibility(View.GONE);
                try {
                    if (errorCode != -1) {
                        SearchBean responseBean = FastJsonUtil.parseObject(response.toString(), SearchBean.class);

                        if (null != responseBean && responseBean.isSuccess()) {
                            findViewById(R.id.ll_search_empty).setVisibility(View.GONE);
                            // Clears all four lists before refilling them, so a new search
                            // replaces the old results instead of adding to them.
                            mTenderList.clear();
                            mApplyList.clear();
                            mConscribeList.clear();
                            mProjectList.clear();
                            List<SearchItemBean> itemList = responseBean.getResponse().getItem();
                            // Each group carries a business type: 0 fills the tender list, 1
                            // apply, 2 conscribe and 3 project. Groups with any other type are
                            // dropped.
                            for (SearchItemBean bean : itemList) {
                                switch (bean.getBusinessType()) {
                                    case 0:
                                        mTenderList.addAll(bean.getItem());
                                        break;
                                    case 1:
                                        mApplyList.addAll(bean.getItem());
                                        break;
                                    case 2:
                                        mConscribeList.addAll(bean.getItem());
                                        break;
                                    case 3:
                                        mProjectList.addAll(bean.getItem());
                                        break;
                                }
                            }
                            // The keyword list counts as a result too, so keyword hits alone keep
                            // the empty panel hidden. This branch returns before the notify calls,
                            // but it hides every section anyway.
                            if (mTenderList.size() == 0 && mApplyList.size() == 0 && mKeywordList.size() == 0
                                    && mConscribeList.size() == 0 && mProjectList.size() == 0) {
                                ll_tender.setVisibility(View.GONE);
                                ll_apply.setVisibility(View.GONE);
                                ll_conscribe.setVisibility(View.GONE);
                                ll_project.setVisibility(View.GONE);
                                findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                                return;
                            }
                            // Hides every section and "more" link first, then shows only those
                            // with data, so sections from an earlier search do not linger.
                            ll_tender.setVisibility(View.GONE);
                            ll_apply.setVisibility(View.GONE);
                            ll_conscribe.setVisibility(View.GONE);
                            ll_project.setVisibility(View.GONE);
                            mTv_tender_more.setVisibility(View.GONE);
                            mTv_apply_more.setVisibility(View.GONE);
                            mTv_conscribe_more.setVisibility(View.GONE);
                            mTv_project_more.setVisibility(View.GONE);
                            // For example, 3 tender items show the section and its "more" link,
                            // while 2 items show the section without the link.
                            if (mTenderList.size() != 0) {
                                ll_tender.setVisibility(View.VISIBLE);
                                if (mTenderList.size() >= 3)
                                    mTv_tender_more.setVisibility(View.VISIBLE);
                            }
                            if (mApplyList.size() != 0) {
                                ll_apply.setVisibility(View.VISIBLE);
                                if (mApplyList.size() >= 3)
                                    mTv_apply_more.setVisibility(View.VISIBLE);
                            }
                            if (mConscribeList.size() != 0) {
                                ll_conscribe.setVisibility(View.VISIBLE);
                                if (mConscribeList.size() >= 3)
                                    mTv_conscribe_more.setVisibility(View.VISIBLE);
                            }
                            if (mProjectList.size() != 0) {
                                ll_project.setVisibility(View.VISIBLE);
                                if (mProjectList.size() >= 3)
                                    mTv_project_more.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply that parses but is not a success shows the empty panel. The
                            // server message is shown only when the errorcode, trimmed, is "00".
                            findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                            // getString throws a JSONException if the key is missing; the catch
                            // below then shows the parse-error toast.
                            if ("00".equals(response.getString("errorcode").trim())) {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                        findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                    }
                    // Notifies all four adapters after a success or failure so the lists show the
                    // new or cleared data.
                    mTenderAdapter.notifyDataSetChanged();
                    mApplyAdapter.notifyDataSetChanged();
                    mConscribeAdapter.notifyDataSetChanged();
                    mProjectAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.showToast(context, "解析异常");
                    findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener() {
        // Closes the keyboard when a touch starts on the results. Returning false lets the
        // ScrollView still handle the touch and scroll.
        mScrollivew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //隐藏键盘
                    KeyboardUtility.closeKeyboard(context);
                }
                return false;
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLlAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsProvider is set asynchronously by getProviderType, so a tap before that reply
                // arrives, or after it fails, only shows a toast.
                switch (mIsProvider) {
                    case -1:
                        ToastUtil.showToast(context, "数据获取失败");
                        break;
                    case 0: {
                        Bundle bundle = new Bundle();
                        bundle.putString("companyName", mAdCompany);
                        IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle);
                        break;
                    }
                    case 1: {
                        Bundle bundle = new Bundle();
                        bundle.putString("companyName", mAdCompany);
                        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                        break;
                    }
                }
            }
        });

        mEt_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard closes for any editor action, even one that does not start a
                // search.
                KeyboardUtility.closeKeyboard(context);
                // Searches on the IME search action or on an Enter key event; event is null for
                // IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Resets to the first page and takes the key from the box; returning true
                    // consumes the action.
                    page = 1;
                    mKey = v.getText().toString();
                    doSearch();
                    if (!TextUtils.isEmpty(mKey)) {
                        getAd();
                    }
                    return true;
                }
                return false;
            }
        });

        // mApplyAdapter wraps mProjectList (see initView), so this handler reads project items and
        // opens the tender detail screen.
        mLv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", mApplyAdapter.getItem(position).getId());
                bundle.putString("projectName", mApplyAdapter.getItem(position).getTitle());
                bundle.putString("companyName", mApplyAdapter.getItem(position).getComName());
                IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
            }
        });
        mLv_keyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to an index into the adapter's data by removing
                // header rows.
                position = position - mLv_keyword.getHeaderViewsCount();
                if (position < mKeywordList.size()) {
                    recordClick();
                }
                // The adapter's view type chooses the target screen: types 0 and 3 open the tender
                // detail screen, 1 opens the company page and 2 opens the conscribe detail. Any
                // other type opens nothing.
                int type = mKeywordAdapter.getItemViewType(position);
                Bundle bundle = new Bundle();
                switch (type) {
                    case 0://招标
                    case 3://项目
                        bundle.putInt("id", mKeywordAdapter.getItem(position).getId());
                        bundle.putString("projectName", mKeywordAdapter.getItem(position).getTitle());
                        bundle.putString("companyName", mKeywordAdapter.getItem(position).getComName());
                        // Only type 3 adds a title extra; type 0 relies on whatever default the
                        // detail screen uses.
                        if (type == 3) {
                            bundle.putString("title", "项目详情");
                        }
                        IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
                        break;
                    case 1://中标
                        bundle.putString("companyName", mKeywordAdapter.getItem(position).getComName());
                        bundle.putString("time", mKeywordAdapter.getItem(position).getTime());
                        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                        break;
                    case 2://征集
                        bundle.putInt("id", mKeywordAdapter.getItem(position).getId());
                        bundle.putString("projectName", mKeywordAdapter.getItem(position).getTitle());
                        bundle.putString("companyName", mKeywordAdapter.getItem(position).getComName());
                        IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
                        break;
                }
            }
        });
        mLv_tender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", mTenderAdapter.getItem(position).getId());
                bundle.putString("companyName", mTenderAdapter.getItem(position).getComName());
                bundle.putString("projectName", mTenderAdapter.getItem(position).getTitle());
                IntentUtil.startActivity(SearchByKeyActivity.this, MainToTenderDetailActivity2.class, bundle);
            }
        });
        mLv_conscribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", mConscribeAdapter.getItem(position).getId());
                bundle.putString("companyName", mConscribeAdapter.getItem(position).getComName());
                bundle.putString("projectName", mConscribeAdapter.getItem(position).getTitle());
                IntentUtil.startActivity(SearchByKeyActivity.this, ConscribeDetailActivity.class, bundle);
            }
        });
        // mProjectAdapter wraps mApplyList, so a tap here opens the company page of the tapped
        // apply item, passing only the company name.
        mLv_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("companyName", mProjectAdapter.getItem(position).getComName());
                IntentUtil.startActivity(SearchByKeyActivity.this, CompanyMsgActivity.class, bundle);
            }
        });

        // Each "more" link passes the same business type code that doSearch used to sort the
        // groups, as a string.
        mTv_tender_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip2More("0");
            }
        });
        mTv_apply_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip2More("1");
            }
        });
        mTv_conscribe_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip2More("2");
            }
        });
        mTv_project_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip2More("3");
            }
        });
    }

    /**
     * Opens the full result list for one business type with 8 rows per page.
     */
    private void skip2More(String searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("searchType", searchType);
        bundle.putInt("rows", 8);
        // Takes the text currently in the query box, not mKey, so unsubmitted edits are searched
        // there.
        bundle.putString("searchKey", mEt_query.getText().toString());
        IntentUtil.startActivity(context, SearchMoreActivity.class, bundle);
    }

    private void initView() {
        // Each adapter is bound to the list it shows. The names differ from the data:
        // mApplyAdapter holds mProjectList and mProjectAdapter holds mApplyList.
        mKeywordAdapter = new SearchListAdapter(context, false, mKeywordList);
        mTenderAdapter = new SearchListAdapter(context, false, mTenderList);
        mApplyAdapter = new SearchListAdapter(context, false, mProjectList);
        mConscribeAdapter = new SearchListAdapter(context, false, mConscribeList);
        mProjectAdapter = new SearchListAdapter(context, false, mApplyList);

        mScrollivew = (ScrollView) findViewById(R.id.scrollivew);
        mTv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        mEt_query = (EditText) findViewById(R.id.query);
        mLl_loading = findViewById(R.id.loading_layout);
        // Shows the key from the intent in the query box; this is why getBundle has to run first.
        mEt_query.setText(mKey);
        //关键词
        mLv_keyword = (NoScrollListView) findViewById(R.id.lv_keyword);
        //招标
        mLv_tender = (NoScrollListView) findViewById(R.id.lv_tender);
        //项目
        mLv_project = (NoScrollListView) findViewById(R.id.lv_project);
        //征集
        mLv_conscribe = (NoScrollListView) findViewById(R.id.lv_conscribe);
        //中标
        mLv_apply = (NoScrollListView) findViewById(R.id.lv_apply);

        mTv_tender_more = findViewById(R.id.tv_tender_more);
        mTv_conscribe_more = findViewById(R.id.tv_conscribe_more);
        mTv_apply_more = findViewById(R.id.tv_apply_more);
        mTv_project_more = findViewById(R.id.tv_project_more);

        ll_tender = findViewById(R.id.ll_tender);
        ll_project = findViewById(R.id.ll_project);
        ll_apply = findViewById(R.id.ll_apply);
        ll_conscribe = findViewById(R.id.ll_conscribe);

        // These pairings match the lists: the project view gets project data through mApplyAdapter
        // and the apply view gets apply data through mProjectAdapter.
        mLv_keyword.setAdapter(mKeywordAdapter);
        mLv_tender.setAdapter(mTenderAdapter);
        mLv_project.setAdapter(mApplyAdapter);
        mLv_conscribe.setAdapter(mConscribeAdapter);
        mLv_apply.setAdapter(mProjectAdapter);
    }

    /**
     * Leaves mKey as the empty string when there are no extras or no "key" entry.
     */
    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        if (bundle.containsKey("key")) {
            // getString returns null if "key" maps to null; TextUtils.isEmpty treats that the same
            // as an empty string.
            mKey = bundle.getString("key");
        }
    }
}
