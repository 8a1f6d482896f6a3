/*
 * Shows a paged, pull-to-refresh list of search results for one category, which comes from the
 * launching intent's "type" extra along with an optional "searchKey" extra, and puts a banner
 * image in the list header. onCreate reads the extras, builds the views, starts the first search
 * with a progress dialog, wires the listeners and then requests the banner. The keyboard search
 * action, swipe-down and pull-up all call search(), which shares the page counter, the result list
 * behind the adapter and the mIsSearching flag with those listeners. Tapping a row opens a detail
 * screen chosen by the adapter's view type for that row.
 */
package com.zj.ydy.ui.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.index.ImageBannerBean;
import com.zj.hlj.bean.index.ImageBannerItemBean;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.search.adapter.SearchListAdapter;
import com.zj.ydy.ui.search.bean.SearchBean;
import com.zj.ydy.ui.search.bean.SearchItemBean;
import com.zj.ydy.ui.search.http.SearchApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, but only the back row is registered with it.
 */
public class IndexByTypeActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private View mHeaderView;
    private SearchListAdapter mAdapter;
    /**
     * search() clears and appends to this one instance rather than reassigning it, then calls
     * notifyDataSetChanged on the adapter built over it in initView.
     */
    private List<IndexItemBean> list = new ArrayList<IndexItemBean>();

    /**
     * The 1-based page the next request asks for: set to 1 by a keyboard search or a swipe, raised
     * by a pull-up, and lowered after a failed request for a page above 1.
     */
    private int page = 1;
    /**
     * Copied from page when a request starts, and written back into page when a call is dropped,
     * which undoes any change made meanwhile.
     */
    private int searchPage;// 正在加载的页
    /**
     * Page size sent with every search request.
     */
    private int rows = 8;
    /**
     * Rewritten, trimmed, on every text change, so a pull or swipe after editing searches the
     * edited text even if the search key was never pressed.
     */
    public String mSerarchKey = "";
    /**
     * Kept as the raw extra string; getBundle parses it as an int, and getTopData compares it with
     * "1".
     */
    private String mSearchType;
    private String mSerarchTypeStr;

    private EditText mEt_query;
    private TextView mPageTitle;
    private TextView mTv_search_empty;

    /**
     * Set when a request starts and cleared in both the normal and the exception path of its
     * callback.
     */
    private boolean mIsSearching;

    private ImageView top_img;
    /**
     * First banner item; it stays null until the banner loads, so taps on the header image do
     * nothing before that.
     */
    private ImageBannerItemBean topBean;


    // 获取列表的Item Top 广告
    private void getTopData(){
        // Results with errorCode -1 and any parse exception are ignored, leaving the header image
        // as it was.
        IndexPageApi.getBannerList(context, 5, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ImageBannerBean responseBean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            List<ImageBannerItemBean> beanList = responseBean.getResponse().getItem();
                            // Only the first banner item is used, even when several are returned.
                            topBean = beanList.get(0);
                            if (!TextUtils.isEmpty(topBean.getImgurl())) {
                                ImageLoader.getInstance().displayImage(topBean.getImgurl(), top_img);

                                // The image is loaded for every type but stays visible only when
                                // the type is "1".
                                if ("1".equals(mSearchType)) {
                                    top_img.setVisibility(View.VISIBLE);
                                } else {
                                    top_img.setVisibility(View.GONE);
                                }

                            } else {
                                top_img.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.index_type_activity);
        changeStatusBarColor();
        // Runs before initView, which builds its hint from mSerarchKey and mSerarchTypeStr; it
        // also finds page_title, so it needs the content view set first.
        getBundle();
        initView();
        // Needs initView to have run, since the callback updates mAdapter, the refresh views and
        // the empty-state text.
        search(mSerarchKey, true);
        initListener();
        // 获取 数据
        getTopData();
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        mEt_query.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only stores the key; no request starts until the search action, a pull or a
                // swipe.
                mSerarchKey = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mEt_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts the IME search action or an Enter key event; event is null for plain IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    KeyboardUtility.closeKeyboard(context);
                    page = 1;
                    // Jumps back to the first row below the header before page 1 is reloaded.
                    listView.setSelectionAfterHeaderView();
                    search(mSerarchKey, true);
                    return true;
                }
                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first row is at the top, so a
                // downward drag further down scrolls the list instead; with no visible rows the
                // state is left unchanged.
                if (visibleItemCount == 0) {
                } else if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });


        // With the mode set to PULL_FROM_END in initView, paging comes from the pull-up callback,
        // while refreshing from the top is done by the SwipeRefreshLayout.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                search(mSerarchKey, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops the swipe spinner so that only the pull-up indicator shows while the next
                // page loads.
                swipeRefreshLayout.setRefreshing(false);
                // Raised before the call; if a request is already running, search() sets it back
                // to that request's page.
                page++;
                search(mSerarchKey, false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                search(mSerarchKey, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 2 to turn the list position into an adapter index, because two rows,
                // mHeaderView among them, come before the data rows.
                int type = mAdapter.getItemViewType(position - 2);
                Bundle bundle = new Bundle();
                // Types 0 and 3 open the tender detail screen, 3 with an added title; 1 and 4 open
                // the two company screens with name and time; 2 opens the conscribe detail screen;
                // any other type does nothing.
                switch (type) {
                    case 0:
                    case 3:
                        bundle.putInt("id", mAdapter.getItem(position - 2).getId());
                        bundle.putString("projectName", mAdapter.getItem(position - 2).getTitle());
                        bundle.putString("companyName", mAdapter.getItem(position - 2).getComName());
                        if (type == 3) {
                            bundle.putString("title", "项目详情");
                        }
                        IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
                        break;
                    case 1:
                        bundle.putString("companyName", mAdapter.getItem(position - 2).getComName());
                        bundle.putString("time", mAdapter.getItem(position - 2).getTime());
                        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                        break;
                    case 2:
                        bundle.putInt("id", mAdapter.getItem(position - 2).getId());
                        bundle.putString("projectName", mAdapter.getItem(position - 2).getTitle());
                        bundle.putString("companyName", mAdapter.getItem(position - 2).getComName());
                        IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
                        break;
                    case 4:
                        bundle.putString("companyName", mAdapter.getItem(position - 2).getComName());
                        bundle.putString("time", mAdapter.getItem(position - 2).getTime());
                        IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle);
                        break;
                }
            }
        });
    }

    private void search(String searchKey, boolean isShowDialog) {
        // Only one request runs at a time; a search, pull or swipe that arrives while one is
        // running is dropped, not queued, and the page counter goes back to the running request's
        // page.
        if (!mIsSearching) {
            mIsSearching = true;
            searchPage = page;
            // Only the first load and keyboard searches show the dialog; pulls and swipes rely on
            // their own indicators.
            if(isShowDialog){
                DialogUtil.showProgressDialog(context, "拼命加载中...");
            }
            SearchApi.doSearch(context, searchKey, mSearchType, page, rows, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // Closed on every response, even when no dialog was shown.
                    DialogUtil.closeProgressDialog();
                    try {
                        if (errorCode != -1) {
                            SearchBean responseBean = FastJsonUtil.parseObject(response.toString(), SearchBean.class);
                            if (responseBean != null && responseBean.isSuccess()) {
                                findViewById(R.id.ll_search_empty).setVisibility(View.GONE);
                                // page still equals the requested page here, since any change made
                                // while the request runs is undone by the else branch below. Page
                                // 1 replaces the rows and later pages append to them.
                                if(page == 1){
                                    list.clear();
                                }
                                // Takes the inner item list of the first response item; an empty
                                // or missing outer list throws and ends in the catch, which shows
                                // the parse-error toast.
                                list.addAll(((SearchItemBean) responseBean.getResponse().getItem().get(0)).getItem());
                            } else {
                                // On an unsuccessful reply, errorcode "00" empties the list and
                                // any other code keeps the rows already shown; a missing errorcode
                                // or msg key throws into the catch.
                                if ("00".equals(response.getString("errorcode").trim())) {
                                    list.clear();
                                }
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else {
                            // a failed page is asked for again by the next pull-up
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.showToast(context, getString(R.string.fail_access));
                        }
                        // Reached after success, an error reply and a network failure alike. For
                        // example, an empty key gives the generic text, while the key "abc" puts
                        // "abc" in quotes inside the message.
                        if (list.size() == 0) {
                            findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(searchKey)) {
                                mTv_search_empty.setText("抱歉,找不到任何相关的内容");
                            } else {
                                mTv_search_empty.setText("抱歉,找不到任何与\"" + searchKey + "\" 相关的内容");
                            }
                        }
                        // Cleared before the adapter refresh, so the next pull can start a
                        // request.
                        mIsSearching = false;

                        mAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        pullToRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        ToastUtil.showToast(context, "解析异常");
                        swipeRefreshLayout.setRefreshing(false);
                        pullToRefreshListView.onRefreshComplete();
                        mIsSearching = false;
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // For example, while page 2 loads, a second pull-up raises page to 3, and this line
            // sets it back to 2.
            page = searchPage;
        }
    }

    private void initView() {
        mEt_query = (EditText) findViewById(R.id.query);
        // A passed key is shown only as the hint; the box itself stays empty, but mSerarchKey
        // keeps the passed key until the user types.
        if(TextUtils.isEmpty(mSerarchKey)) {
            mEt_query.setHint("搜索" + mSerarchTypeStr + "信息");
        }else{
            mEt_query.setHint(mSerarchKey);
        }
        mTv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        mAdapter = new SearchListAdapter(context, false, list);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull gestures come only from the end of the list, which drives paging.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Inflated without a parent and added before setAdapter, which older Android versions
        // require for header views.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.index_top_layout,null);
        listView.addHeaderView(mHeaderView);
        top_img = (ImageView) mHeaderView.findViewById(R.id.top_img);

        listView.setAdapter(mAdapter);

        top_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topBean !=null){
                    Bundle bundle = new Bundle();
                    // Opens the banner's jump URL in the in-app web view.
                    bundle.putString("url", topBean.getJumpurl());
                    IntentUtil.startActivity(context, PublicWebViewActivity.class, bundle);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // ll_back is the only view registered with this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    public void getBundle() {
        mPageTitle = (TextView)findViewById(R.id.page_title);
        Bundle bundle = getIntent().getExtras();
        // Types 0 to 4 set the title and the hint word; any other number leaves both unset, so
        // initView's hint has null in place of the word.
        if (bundle != null && bundle.containsKey("type")) {
            mSearchType = bundle.getString("type");
            // Throws NumberFormatException on a non-numeric type, which fails onCreate.
            switch (Integer.parseInt(mSearchType)){
                case 0:
                    mSerarchTypeStr = "招标";
                    mPageTitle.setText("招标");
                    break;
                case 1:
                    mSerarchTypeStr = "供应商";
                    mPageTitle.setText("供应商");
                    break;
                case 2:
                    mSerarchTypeStr = "招募";
                    mPageTitle.setText("招募");
                    break;
                case 3:
                    mSerarchTypeStr = "项目";
                    mPageTitle.setText("项目");
                    break;
                case 4:
                    mSerarchTypeStr = "开发商";
                    mPageTitle.setText("开发商");
                    break;
            }
        }
        // Read after the type, and used both as the first search key and as the hint text.
        if (bundle != null && bundle.containsKey("searchKey")) {
            mSerarchKey = bundle.getString("searchKey");
        }
    }
}
