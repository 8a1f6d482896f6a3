/*
 * Shows a search screen whose results list puts a ranked keyword list ahead of paged filter
 * results for the typed key. Each search goes through searchByFilter, which uses page and copyPage
 * to decide whether a call starts a new search or loads the next page. It then calls
 * getKeywordTopList, which fetches the keyword entries once per search and hands over to
 * SearchContent for the paged results. The keyword and search callbacks both append into list,
 * which SearchListAdapter displays. Sort and picker choices are kept in two sets of views that are
 * updated together, and searchByType re-runs the search with the checked sort. A banner for the
 * key is loaded separately, and a second request for its company decides which detail screen a tap
 * on it opens.
 */
package com.zj.ydy.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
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
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 供应商搜索页，按关键词及筛选条件展示结果
 */
public class DevelopSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEt_query;//搜索内容
    private View mLl_top;
    private TextView mTv_search_empty;
    private SearchListAdapter mAdapter;
    /**
     * SearchListAdapter is built over this same list; the keyword and search callbacks change it
     * in place and then call notifyDataSetChanged.
     */
    private List<IndexItemBean> list = new ArrayList<>();
    private View mListViewHeader;
    private View mSearch_bar;
    /**
     * Holds the second set of filter views, the ones whose names end in 1; initListener sends
     * their clicks to onClick.
     */
    private View mListViewHeader2;
    private PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.ll_search_empty)
    LinearLayout mLlSearchEmpty;
    private ListView listView;
    private int mSearchType = 1;//0:招标 1:供应商 2:招募 3:项目
    /**
     * Label picked in getBundle from the type extra and shown in the search hint when no key was
     * passed.
     */
    private String mSerarchTypeStr;

    /**
     * Page sent with the next result request. It starts at 1 and goes up by one on each pull-up.
     * getKeywordTopList sets it to 0 when a keyword list of 4 or more rows fills the first screen,
     * so the next pull-up asks for result page 1.
     */
    private int page = 1;
    /**
     * Page of the previous searchByFilter call. A call counts as the next page only when page is
     * exactly copyPage + 1. Example: after page 2 loads, copyPage is 2; a pull-up makes page 3 and
     * continues, while a filter tap leaves page at 2 and restarts at page 1.
     */
    private int copyPage = 1;
    /**
     * Result rows requested per page.
     */
    private int rows = 8;
    /**
     * Set from the key extra and then kept equal to the trimmed text of mEt_query by its
     * TextWatcher, so every request uses whatever is in the box at that moment.
     */
    public String mSerarchKey = "";
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_server)
    TextView mTvServer;
    @BindView(R.id.tv_instorage)
    CheckedTextView mTvInstorage;
    @BindView(R.id.tv_money)
    CheckedTextView mTvMoney;
    @BindView(R.id.tv_year)
    CheckedTextView mTvYear;
    //列表头部筛选
    TextView mTvArea1;
    TextView mTvServer1;
    CheckedTextView mTvInstorage1;
    CheckedTextView mTvMoney1;
    CheckedTextView mTvYear1;
    /**
     * Request code for the area picker; onActivityResult uses it to route the result into
     * areaChooseList, areaList and mArea.
     */
    private final int GOTO_CHOOSE_AREA = 100;//选择企业所在地请求码
    /**
     * Request code for the service picker, routed into classChooseList, classList and
     * mServerClass.
     */
    private final int GOTO_CHOOSE_CLASS = 200;//选择服务范围请求码
    /**
     * Entries the user has chosen in each picker; their getProvince values are joined into mArea
     * and mServerClass.
     */
    public List<ServerAreaBean> areaChooseList = new ArrayList<>();
    public List<ServerAreaBean> classChooseList = new ArrayList<>();
    /**
     * Picker state sent to ChooseServerAreaActivity under areaList and replaced by what it
     * returns.
     */
    public List<ServerAreaLocalBean> areaList = new ArrayList<>();
    public List<ServerAreaLocalBean> classList = new ArrayList<>();
    /**
     * Comma-joined picker selections, passed as the last two filter arguments of every search;
     * both start empty and are cleared again by a new keyword search.
     */
    private String mServerClass = "";
    private String mArea = "";
    /**
     * Banner views inside mListViewHeader, filled by getAd.
     */
    LinearLayout mLlAd;
    ImageView mIvAdLogo;
    TextView mTvAdName;
    ImageView mIvAdPic;
    TextView mTvAdContent;

    /**
     * Provider flag of the banner company, set by getProviderType. -1 means not yet known and
     * makes a banner tap show a failure toast; 0 and 1 pick the detail screen.
     */
    private int mIsProvider = -1;
    /**
     * Company of the banner shown; set by getAd and read by getProviderType and the banner tap.
     */
    private String mAdCompany;

    /**
     * The order of calls matters. ButterKnife.bind must come before initView, which checks the
     * bound mTvInstorage. getBundle must come before initView, which builds the hint from the key
     * and the type label. initView must come before initListener, which attaches to the views it
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.develop_search_activity);
        ButterKnife.bind(this);
        changeStatusBarColor();
        getBundle();
        initView();
        initListener();
        // At start page equals copyPage, so searchByFilter treats this as a new search and shows
        // the progress dialog; the empty condition is the default sort.
        searchByFilter(mSerarchKey, "", mArea, mServerClass);
        // The banner is looked up only for a non-empty key.
        if (!TextUtils.isEmpty(mSerarchKey)) {
            getAd();
        }
    }

    /**
     * Asks TenderApi.companyMsg about the banner company and stores getIsProvider of the first
     * returned item. On an error code of -1, a failed response or a parse exception, mIsProvider
     * keeps its previous value.
     */
    private void getProviderType() {
        TenderApi.companyMsg(context, mAdCompany, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    CompanyBean responseBean;
                    try {
                        responseBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            mIsProvider = responseBean.getResponse().getItem().get(0).getIsProvider();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requests banner type 3 for the current key. A first item, if any, fills the logo, picture,
     * company name and service text and triggers getProviderType. An empty list, a failed response
     * or an error code of -1 hides the banner, while a parse exception leaves its visibility as it
     * was.
     */
    private void getAd() {
        IndexPageApi.getBannerList(context, 3, mSerarchKey, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ImageBannerBean responseBean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse().getItem().size() > 0) {
                                mLlAd.setVisibility(View.VISIBLE);
                                ImageBannerItemBean bean = responseBean.getResponse().getItem().get(0);
                                ImageLoader.getInstance().displayImage(bean.getLogourl(), mIvAdLogo);
                                ImageLoader.getInstance().displayImage(bean.getImgurl(), mIvAdPic);
                                mAdCompany = bean.getCompany();
                                mTvAdName.setText(mAdCompany);
                                // Runs only after mAdCompany is set, since getProviderType sends
                                // it.
                                getProviderType();
                                mTvAdContent.setText(bean.getServiceCategory());
                            } else {
                                mLlAd.setVisibility(View.GONE);
                            }
                        } else {
                            mLlAd.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mLlAd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run after initView, since it uses mListViewHeader2, mLlAd, mEt_query,
     * pullToRefreshListView and listView created there.
     */
    private void initListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Clicks on the second filter bar go to onClick; the bar bound by ButterKnife goes to
        // onViewClicked.
        mListViewHeader2.findViewById(R.id.tv_server1).setOnClickListener(this);
        mListViewHeader2.findViewById(R.id.tv_area1).setOnClickListener(this);
        mListViewHeader2.findViewById(R.id.tv_instorage1).setOnClickListener(this);
        mListViewHeader2.findViewById(R.id.tv_money1).setOnClickListener(this);
        mListViewHeader2.findViewById(R.id.tv_year1).setOnClickListener(this);

        mLlAd.setOnClickListener(this);
        mEt_query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only tracks the text; no request is sent until the search action, a filter
                // change or a page load.
                mSerarchKey = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEt_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当actionId == IME_ACTION_SEARCH 或者 event.getKeyCode == ENTER 时触发
                // 注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                KeyboardUtility.closeKeyboard(context);
                // The keyboard closes for any editor action, but only search or Enter starts a
                // search; returning false for other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    //处理事件
                    // page is left as it is: searchByFilter sees a new search and restarts at
                    // page 1. Setting 1 here would match copyPage 0 (left by a full keyword list)
                    // and be taken for the next page.
                    listView.setSelectionAfterHeaderView();
                    // resetSelect must run before searchByType, which reads the check state.
                    // Marking the default sort in both bars makes searchByType send the empty
                    // condition.
                    resetSelect(mTvInstorage1, mTvInstorage);
                    // A new keyword drops both pickers' selections and state, so the labels are
                    // reset below and the next picker opens empty.
                    classChooseList.clear();
                    classList.clear();
                    areaList.clear();
                    areaChooseList.clear();
                    mArea = "";
                    mServerClass = "";
                    if (!TextUtils.isEmpty(mSerarchKey)) {
                        getAd();
                    }
                    searchByType();
                    // 重置企业所在地筛选选项
                    mTvArea.setText("企业所在地");
                    mTvArea.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvArea.setTextColor(Color.parseColor("#424242"));
                    mTvArea1.setText("企业所在地");
                    mTvArea1.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvArea1.setTextColor(Color.parseColor("#424242"));

                    // 重置服务范围筛选选项
                    mTvServer.setText("服务范围");
                    mTvServer.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvServer.setTextColor(Color.parseColor("#424242"));
                    mTvServer1.setText("服务范围");
                    mTvServer1.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvServer1.setTextColor(Color.parseColor("#424242"));
                    // Consumes the action so the editor does not handle the key further.
                    return true;
                }
                return false;
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                searchByType();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advancing page by one makes it copyPage + 1, which searchByFilter takes as the
                // next page of the same search rather than a new one.
                page += 1;
                searchByType();

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Closes the keyboard as soon as the user starts dragging the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    KeyboardUtility.closeKeyboard(context);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Adapter positions exclude header views, so the header count is subtracted.
                // Example: with one header, list row 3 is adapter item 2.
                int position = i - listView.getHeaderViewsCount();
                // Rows below keywordSize are counted as keyword entries and report a click for the
                // current key.
                if (position < keywordSize) {
                    recordClick();
                }
                // The view type picks the screen: 1 opens CompanyMsgActivity with name and time, 2
                // opens ConscribeDetailActivity, and 0 and 3 open MainToTenderDetailActivity2,
                // with type 3 also passing a title.
                int type = mAdapter.getItemViewType(position);
                Bundle bundle = new Bundle();
                switch (type) {
                    case 1:
                        //供应商
                        bundle.putString("companyName", mAdapter.getItem(position).getComName());
                        bundle.putString("time", mAdapter.getItem(position).getTime());
                        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                        break;
                    case 2:
                        //招募
                        bundle.putInt("id", mAdapter.getItem(position).getId());
                        bundle.putString("projectName", mAdapter.getItem(position).getTitle());
                        bundle.putString("companyName", mAdapter.getItem(position).getComName());
                        IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
                        break;
                    case 0:
                    case 3:
                        bundle.putInt("id", mAdapter.getItem(position).getId());
                        bundle.putString("projectName", mAdapter.getItem(position).getTitle());
                        bundle.putString("companyName", mAdapter.getItem(position).getComName());
                        if (type == 3) {
                            bundle.putString("title", "项目详情");
                        }
                        IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reports a keyword-entry click for the current key; the response is ignored.
     */
    private void recordClick() {
        KeyWordApi.recordClick(context, mSerarchKey, 0, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
            }
        });
    }

    /**
     * Count of leading rows that came from the keyword list in the current search; each new search
     * resets it to 0.
     */
    private int keywordSize;
    /**
     * Set once the keyword list has been handled for the current search, so later pages go
     * straight to SearchContent; a new search clears it.
     */
    private boolean isKeywordEnd = false;

    /**
     * Fetches the keyword list only on the first call of a search. Returned items are added to
     * list, and paged results follow either at once (fewer than 4 rows) or on the next pull-up. No
     * items or a failed response marks the keyword step done and loads results now. An error code
     * of -1 loads results but leaves isKeywordEnd false, so the next call asks for keywords again.
     */
    private void getKeywordTopList(final String conditionsTree, final String area, final String providerAddress) {
        if (!isKeywordEnd) {
            KeyWordApi.keywordTopList(context, mSerarchKey, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // Closes the dialog shown by searchByFilter; SearchContent closes it again
                    // after its own response.
                    DialogUtil.closeProgressDialog();
                    try {
                        if (errorCode != -1) {
                            KeywordTopBean responseBean = FastJsonUtil.parseObject(response.toString(), KeywordTopBean.class);
                            if (responseBean != null && responseBean.isSuccess()) {
                                if (responseBean.getResponse() != null && responseBean.getResponse().getItem() != null) {
                                    if (responseBean.getResponse().getItem().size() > 0) {
                                        findViewById(R.id.ll_search_empty).setVisibility(View.GONE);
                                        // Only a first page clears the list here; for a new search
                                        // searchByFilter has already cleared it.
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        list.addAll(responseBean.getResponse().getItem());
                                        // The keyword list is fetched once per search. With fewer
                                        // than 4 entries the normal results are appended in the
                                        // same pass; otherwise they start from page 1 on the next
                                        // pull-up.
                                        isKeywordEnd = true;
                                        if (list.size() < 4) {
                                            SearchContent(mSerarchKey, conditionsTree, area, providerAddress);
                                        } else {
                                            // Example: 5 keyword rows give page 0 and copyPage 0.
                                            // The next pull-up makes page 1, which equals copyPage
                                            // + 1, so searchByFilter continues and requests result
                                            // page 1.
                                            page = 0;
                                            copyPage = 0;
                                        }
                                        // keywordSize grows by list.size() as read here; the item
                                        // listener uses it to decide which rows report a keyword
                                        // click.
                                        keywordSize = keywordSize + list.size();
                                        mAdapter.notifyDataSetChanged();
                                        pullToRefreshListView.onRefreshComplete();
                                        return;
                                    }
                                }
                            }
                            isKeywordEnd = true;
                            SearchContent(mSerarchKey, conditionsTree, area, providerAddress);
                        } else {
                            SearchContent(mSerarchKey, conditionsTree, area, providerAddress);
                        }
                    } catch (Exception e) {
                        // A parse exception ends the refresh but loads no results for this call.
                        ToastUtil.showToast(context, "解析异常");
                        pullToRefreshListView.onRefreshComplete();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            SearchContent(mSerarchKey, conditionsTree, area, providerAddress);
        }
    }

    /**
     * Unless page is exactly copyPage + 1, this starts a new search: it scrolls to the top,
     * restarts at page 1, clears the list and keyword state and shows a progress dialog. Example:
     * at start, page 1 and copyPage 1 give a new search; after a pull-up, page 2 and copyPage 1
     * continue. It then stores page in copyPage and hands on to getKeywordTopList.
     */
    private void searchByFilter(String searchKey, String conditionsTree, String area, String providerAddress) {
        if (copyPage != page - 1) {
            listView.setSelection(0);
            page = 1;
            isKeywordEnd = false;
            keywordSize = 0;
            list.clear();
            mAdapter.notifyDataSetChanged();
            DialogUtil.showProgressDialog(context, "正在获取数据...");
        }
        copyPage = page;
        // conditionsTree is the sort condition: empty for default, 0 for amount and 1 for years,
        // as searchByType labels them.
        getKeywordTopList(conditionsTree, area, providerAddress);
    }

    /**
     * Requests result page page, with rows rows, for the given key, sort and the two filter
     * strings.
     */
    private void SearchContent(String searchKey, String conditionsTree, String area, String providerAddress) {
        // This only appends results to list. For page 1, clearing is done in searchByFilter and
        // getKeywordTopList, or here when errorcode is "00".
        SearchApi.searchByFilter(context, searchKey, page, rows, conditionsTree, area, providerAddress, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                DialogUtil.closeProgressDialog();
                try {
                    if (errorCode != -1) {
                        SearchBean responseBean = FastJsonUtil.parseObject(response.toString(), SearchBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            findViewById(R.id.ll_search_empty).setVisibility(View.GONE);
                            // Takes the rows from the first item of the response and appends them
                            // after any rows already in list.
                            list.addAll(responseBean.getResponse().getItem().get(0).getItem());
                        } else {
                            // 错误码为00时清空列表
                            if ("00".equals(response.getString("errorcode").trim())) {
                                list.clear();
                            }
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // An empty list after this response shows the empty view with a no-results
                    // message.
                    if (list.size() == 0) {
                        findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                        mTv_search_empty.setText("抱歉,找不到任何相关的内容");
                    }

                    mAdapter.notifyDataSetChanged();
                    // Ends the pull-up animation on every path, including the exception path
                    // below.
                    pullToRefreshListView.onRefreshComplete();
                } catch (Exception e) {
                    ToastUtil.showToast(context, "解析异常");
                    pullToRefreshListView.onRefreshComplete();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the adapter over list and the list view with its header, then takes the banner and
     * filter views from the two inflated layouts.
     */
    private void initView() {
        mTv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        mLl_top = findViewById(R.id.ll_top);
        mAdapter = new SearchListAdapter(context, false, list);
        // 获取刷新LisView控件
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // 设置更新模式(仅上拉加载)
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 获得真正的列表
        listView = pullToRefreshListView.getRefreshableView();

        // 设置列表头部
        mListViewHeader = LayoutInflater.from(context).inflate(R.layout.develop_search_header, null);
        mListViewHeader2 = LayoutInflater.from(context).inflate(R.layout.develop_search_header2, null);
        // addHeaderView comes before setAdapter, which older Android versions require.
        listView.addHeaderView(mListViewHeader);
        listView.setAdapter(mAdapter);

        // 头部筛选
        mTvServer1 = (TextView) mListViewHeader2.findViewById(R.id.tv_server1);
        mTvArea1 = (TextView) mListViewHeader2.findViewById(R.id.tv_area1);
        mTvInstorage1 = (CheckedTextView) mListViewHeader2.findViewById(R.id.tv_instorage1);
        mTvMoney1 = (CheckedTextView) mListViewHeader2.findViewById(R.id.tv_money1);
        mTvYear1 = (CheckedTextView) mListViewHeader2.findViewById(R.id.tv_year1);

        mIvAdLogo = (ImageView) mListViewHeader.findViewById(R.id.iv_ad_logo);
        mTvAdName = (TextView) mListViewHeader.findViewById(R.id.tv_ad_name);
        mIvAdPic = (ImageView) mListViewHeader.findViewById(R.id.iv_ad_pic);
        mTvAdContent = (TextView) mListViewHeader.findViewById(R.id.tv_ad_content);
        mLlAd = (LinearLayout) mListViewHeader.findViewById(R.id.ll_ad);

        // The default sort starts checked in both bars; searchByType relies on one option being
        // checked.
        mTvInstorage.setChecked(true);
        mTvInstorage1.setChecked(true);
        mEt_query = (EditText) findViewById((R.id.query));
        mEt_query.setHint("搜索优质供应商");
        // The supplier hint is replaced by the type-based hint when no key was passed. Otherwise
        // the box shows the key; the TextWatcher is not yet attached, and mSerarchKey already
        // holds the key.
        if (TextUtils.isEmpty(mSerarchKey)) {
            mEt_query.setHint("搜索" + mSerarchTypeStr + "信息");
        } else {
            mEt_query.setText(mSerarchKey);
        }
        mSearch_bar = mListViewHeader.findViewById((R.id.search_bar));
        ll_header_top = mListViewHeader.findViewById((R.id.ll_header_top));

    }

    private View ll_header_top;

    /**
     * Handles the cancel button, the second filter bar and the banner. Each sort option searches
     * with its condition and then mirrors the choice in both bars through resetSelect; the area
     * and service options open the picker with their own request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_instorage1:
                searchByFilter(mSerarchKey, "", mArea, mServerClass);
                resetSelect(mTvInstorage1, mTvInstorage);
                break;
            case R.id.tv_money1:
                searchByFilter(mSerarchKey, "0", mArea, mServerClass);
                resetSelect(mTvMoney1, mTvMoney);
                break;
            case R.id.tv_year1:
                searchByFilter(mSerarchKey, "1", mArea, mServerClass);
                resetSelect(mTvYear1, mTvYear);
                break;
            case R.id.tv_server1:
                selectArea(GOTO_CHOOSE_CLASS, classChooseList, classList);
                break;
            case R.id.tv_area1:
                selectArea(GOTO_CHOOSE_AREA, areaChooseList, areaList);
                break;
            case R.id.ll_ad:
                // Routes the banner tap by provider flag: -1 shows a toast, 0 opens
                // DevelopCompanyMsgActivity and 1 opens CompanyMsgActivity for mAdCompany.
                switch (mIsProvider) {
                    case -1:
                        ToastUtil.showToast(context, "数据获取失败");
                        return;
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putString("companyName", mAdCompany);
                        IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle);
                        return;
                    case 1:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("companyName", mAdCompany);
                        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle1);
                        return;
                }
            default:
                break;
        }
    }

    /**
     * Reads the optional type extra (0 to 3, each mapped to a label) and the key extra; without
     * them the defaults of type 1 and an empty key stay.
     */
    public void getBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type")) {
            mSearchType = bundle.getInt("type");
            switch (mSearchType) {
                case 0:
                    mSerarchTypeStr = "招标";
                    break;
                case 1:
                    mSerarchTypeStr = "供应商";
                    break;
                case 2:
                    mSerarchTypeStr = "招募";
                    break;
                case 3:
                    mSerarchTypeStr = "项目";
                    break;
            }
        }
        if (bundle != null && bundle.containsKey("key")) {
            mSerarchKey = bundle.getString("key");
        }
    }

    /**
     * Opens ChooseServerAreaActivity for result, with pageType as the request code. Both lists are
     * copied, and each copy is wrapped as the only element of an outer list, which
     * onActivityResult unwraps by reading element 0. Because copies are sent, the activity's own
     * lists change only when a RESULT_OK result comes back.
     */
    private void selectArea(int pageType, List<ServerAreaBean> areaChooseList, List<ServerAreaLocalBean> areaList) {
        //已选择数据
        List<ServerAreaBean> areaChooseListTemp = new ArrayList<>();
        areaChooseListTemp.addAll(areaChooseList);
        ArrayList list1 = new ArrayList<>();
        list1.add((ArrayList<ServerAreaBean>) areaChooseListTemp);

        //本地数据
        List<ServerAreaLocalBean> areaListTemp = new ArrayList<>();
        areaListTemp.addAll(areaList);
        ArrayList list2 = new ArrayList<>();
        list2.add((ArrayList<ServerAreaLocalBean>) areaListTemp);

        Bundle aBundle = new Bundle();
        aBundle.putParcelableArrayList("hasChooseList", list1);
        aBundle.putParcelableArrayList("areaList", list2);
        aBundle.putInt("maxCount", 5);
        aBundle.putString("isHas", "has");

        IntentUtil.startActivityForResult(context, ChooseServerAreaActivity.class, pageType, aBundle);
    }

    /**
     * Unchecks all three sort options in both bars and gives each the gray icon. It then checks
     * the two passed views, one from each bar, with the theme icon, so one option stays checked
     * and both bars agree.
     */
    private void resetSelect(CheckedTextView view, CheckedTextView view1) {
        mTvInstorage1.setChecked(false);
        setDrawRightGray(mTvInstorage1);
        mTvMoney1.setChecked(false);
        setDrawRightGray(mTvMoney1);
        mTvYear1.setChecked(false);
        setDrawRightGray(mTvYear1);
        mTvInstorage.setChecked(false);
        setDrawRightGray(mTvInstorage);
        mTvMoney.setChecked(false);
        setDrawRightGray(mTvMoney);
        mTvYear.setChecked(false);
        setDrawRightGray(mTvYear);
        view.setChecked(true);
        setDrawRightTheme(view);
        view1.setChecked(true);
        setDrawRightTheme(view1);
    }

    /**
     * 设置选中效果
     */
    private void setDrawRightTheme(CheckedTextView checkedTextView) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are set
        // to its minimum size first.
        Drawable drawableRight = this.getResources().getDrawable(R.drawable.search_theme_icon);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        checkedTextView.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * 设置未选中效果
     */
    private void setDrawRightGray(CheckedTextView checkedTextView) {
        // Same bounds step as setDrawRightTheme, using the gray icon.
        Drawable drawableRight = this.getResources().getDrawable(R.drawable.search_gray_icon);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        checkedTextView.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * Same handling as onClick for the ButterKnife-bound bar; resetSelect gets the clicked view
     * first and its twin from the second bar.
     */
    @OnClick({R.id.tv_area, R.id.tv_instorage, R.id.tv_money, R.id.tv_year, R.id.tv_server})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                selectArea(GOTO_CHOOSE_AREA, areaChooseList, areaList);
                break;
            case R.id.tv_instorage:
                searchByFilter(mSerarchKey, "", mArea, mServerClass);
                resetSelect(mTvInstorage, mTvInstorage1);
                break;
            case R.id.tv_money:
                searchByFilter(mSerarchKey, "0", mArea, mServerClass);
                resetSelect(mTvMoney, mTvMoney1);
                break;
            case R.id.tv_year:
                searchByFilter(mSerarchKey, "1", mArea, mServerClass);
                resetSelect(mTvYear, mTvYear1);
                break;
            case R.id.tv_server:
                selectArea(GOTO_CHOOSE_CLASS, classChooseList, classList);
                break;
        }
    }

    /**
     * 选取数据回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates state; a cancelled picker leaves the selections as they were.
        if (requestCode == GOTO_CHOOSE_AREA && resultCode == RESULT_OK) {
            // 获取回传的数据
            if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) {
                ArrayList chooseList = data.getExtras().getParcelableArrayList("hasChooseList");
                areaChooseList.clear();
                if (chooseList.size() > 0) {
                    areaChooseList.addAll((List) chooseList.get(0));
                }

                // Joins the chosen provinces with commas and no trailing comma. Example: choices A
                // and B give "A,B"; no choices give an empty string, and the label is reset below.
                String temp = "";
                for (int i = 0; i < areaChooseList.size(); i++) {
                    if (i == areaChooseList.size() - 1) {
                        temp = temp + areaChooseList.get(i).getProvince();
                    } else {
                        temp = temp + areaChooseList.get(i).getProvince() + ",";
                    }
                }
                mArea = temp;
                // Between events page equals copyPage, so searchByFilter treats this as a new
                // search at page 1 with the checked sort.
                searchByType();

                // 更新企业所在地筛选选项
                if (areaChooseList.size() > 0) {
                    // The label shows the count, as in 企业所在地(2), on the theme background.
                    mTvArea.setText("企业所在地" + "(" + areaChooseList.size() + ")");
                    mTvArea.setBackgroundResource(R.drawable.theme_color_shape);
                    mTvArea.setTextColor(Color.WHITE);
                    mTvArea1.setText("企业所在地" + "(" + areaChooseList.size() + ")");
                    mTvArea1.setBackgroundResource(R.drawable.theme_color_shape);
                    mTvArea1.setTextColor(Color.WHITE);
                } else {
                    mTvArea.setText("企业所在地");
                    mTvArea.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvArea.setTextColor(Color.parseColor("#424242"));
                    mTvArea1.setText("企业所在地");
                    mTvArea1.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvArea1.setTextColor(Color.parseColor("#424242"));
                }
            }

            // The returned picker state is kept for the next selectArea call.
            if (data.getExtras() != null && data.getExtras().containsKey("areaList")) {
                ArrayList chooseList = data.getExtras().getParcelableArrayList("areaList");
                areaList.clear();
                if (chooseList.size() > 0) {
                    areaList.addAll((List) chooseList.get(0));
                }
            }
        }

        // The same steps for the service picker, feeding classChooseList, mServerClass and the
        // service labels.
        if (requestCode == GOTO_CHOOSE_CLASS && resultCode == RESULT_OK) {
            // 获取回传的数据
            if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) {
                ArrayList chooseList = data.getExtras().getParcelableArrayList("hasChooseList");
                classChooseList.clear();
                if (chooseList.size() > 0) {
                    classChooseList.addAll((List) chooseList.get(0));
                }

                String temp = "";
                for (int i = 0; i < classChooseList.size(); i++) {
                    if (i == classChooseList.size() - 1) {
                        temp = temp + classChooseList.get(i).getProvince();
                    } else {
                        temp = temp + classChooseList.get(i).getProvince() + ",";
                    }
                }
                mServerClass = temp;
                searchByType();

                // 更新服务范围筛选选项
                if (classChooseList.size() > 0) {
                    mTvServer.setText("服务范围" + "(" + classChooseList.size() + ")");
                    mTvServer.setBackgroundResource(R.drawable.theme_color_shape);
                    mTvServer.setTextColor(Color.WHITE);
                    mTvServer1.setText("服务范围" + "(" + classChooseList.size() + ")");
                    mTvServer1.setBackgroundResource(R.drawable.theme_color_shape);
                    mTvServer1.setTextColor(Color.WHITE);
                } else {
                    mTvServer.setText("服务范围");
                    mTvServer.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvServer.setTextColor(Color.parseColor("#424242"));
                    mTvServer1.setText("服务范围");
                    mTvServer1.setBackgroundResource(R.drawable.search_color_text_enable_shape);
                    mTvServer1.setTextColor(Color.parseColor("#424242"));
                }
            }

            if (data.getExtras() != null && data.getExtras().containsKey("areaList")) {
                ArrayList chooseList = data.getExtras().getParcelableArrayList("areaList");
                classList.clear();
                if (chooseList.size() > 0) {
                    classList.addAll((List) chooseList.get(0));
                }
            }
        }
    }

    /**
     * Repeats the search with the sort checked in either bar: empty for default, 0 for amount, 1
     * for years. The area and service strings are passed unchanged.
     */
    private void searchByType() {
        if (mTvInstorage1.isChecked() || mTvInstorage.isChecked()) {
            // 默认
            searchByFilter(mSerarchKey, "", mArea, mServerClass);
        } else if (mTvMoney1.isChecked() || mTvMoney.isChecked()) {
            // 按金额
            searchByFilter(mSerarchKey, "0", mArea, mServerClass);
        } else if (mTvYear1.isChecked() || mTvYear1.isChecked()) {
            // 按年限
            searchByFilter(mSerarchKey, "1", mArea, mServerClass);
        }
    }


}
