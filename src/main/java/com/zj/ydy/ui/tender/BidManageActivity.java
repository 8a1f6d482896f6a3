/*
 * Tender management list screen that loads pages of TenderListBean from TenderApi.tenderManageList
 * into a list shown by TenderListAdapter. The current page, status filter and search key live in
 * fields that every request reads. onCreate, onResume, keyboard search, swipe and pull gestures
 * and Integer events from the default EventBus all request through initData. Its flags decide
 * whether the list is cleared and whether an empty reply swaps in the empty layout. isLoading
 * keeps onResume from sending a second request while one is pending.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.http.TenderApi;
import com.zj.ydy.view.TenderManagerClassPopView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BidManageActivity extends BaseActivity implements View.OnClickListener {
    private EditText mQuery;
    private TextView mTv_class;
    private int REQUEST_CODE = 100;

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullToRefreshListView pullToRefreshListView;

    private TenderListAdapter mAdapter;
    private int page = 1;
    private List<TenderListBean> list = new ArrayList<>();
    /**
     * -1 is the unfiltered status; filterList and the search box set this field, and onResume puts
     * it back to -1.
     */
    private int status = -1;
    private boolean isLoading = false;
    /**
     * Sent with every request and changed only by the search action, so it persists across
     * refreshes, filters and onResume.
     */
    private String mSearchKey = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bid_manage_layout);
        changeStatusBarColor();
        // Registered here and unregistered in onDestroy; Integer events posted in between reach
        // filterList.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // This first request sets isLoading, so the onResume that follows onCreate skips its own
        // call if the reply hasn't arrived yet, and only one request goes out on launch.
        initData(status, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterList(Integer status) {
        this.status = status;
        // The filter restarts from page 1 and clears the list.
        page = 1;
        // isFilter true means an empty reply keeps the list area visible instead of the empty
        // layout, though the list itself is still cleared.
        initData(status, true, false);
        switch (status) {
            case -1:
                mTv_class.setText("全部");
                break;
            case 1:
                mTv_class.setText("已过期");
                break;
            case 3:
                mTv_class.setText("招标中");
                break;
            case 4:
                mTv_class.setText("已中标");
                break;
        }
    }

    private void initView() {
        TextView mTv_edit = (TextView) findViewById(R.id.tv_page_title);
        mTv_edit.setText("招标管理");

        mQuery = (EditText) findViewById(R.id.query);
        mAdapter = new TenderListAdapter(context, list);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // With PULL_FROM_END the list offers only the pull-up gesture for more pages; reloads from
        // the top come from the SwipeRefreshLayout.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mTv_class = (TextView) findViewById(R.id.tv_class);

        listView.setAdapter(mAdapter);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        findViewById(R.id.rl_select).setOnClickListener(this);
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Accepts the search IME action or an Enter key, whose event may be null for IME
                // actions; returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtility.closeKeyboard(context);
                    mSearchKey = v.getText().toString();
                    page = 1;
                    // A new search drops any status filter, sets the label as status -1 would, and
                    // restarts from page 1.
                    status = -1;
                    mTv_class.setText("全部");
                    initData(status, true, false);
                    flag = true;
                }
                return flag;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only while the first row is at the top, so swiping
                // mid-list scrolls instead of reloading; with no visible rows the state is left as
                // it is.
                if (visibleItemCount != 0) {
                    if (firstVisibleItem == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        page = 1;
                        initData(status, true, false);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Shows the swipe spinner for the pull-up load, which initData's finally
                        // block turns off. The page advances before the request, say from 2 to 3,
                        // and isUpPull true appends rows instead of clearing.
                        swipeRefreshLayout.setRefreshing(true);
                        page++;
                        initData(status, true, true);
                    }
                });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(status, true, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position - 1 maps the list row to the adapter index, so row 1 opens item 0.
                bundle.putSerializable("bean", mAdapter.getItem(position - 1));
                IntentUtil.startActivity(context, BidMgDetailActivity.class, bundle);
            }
        });
    }


    /**
     * The status parameter shadows the field; every caller passes either the field or -1.
     */
    private void initData(int status, final boolean isFilter, final boolean isUpPull) {
        // Cleared in the callback's finally block once a response arrives, even if handling it
        // throws.
        isLoading = true;
        TenderApi.tenderManageList(context, page, mSearchKey, status, BaseApplication.getIdCode(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Only a pull-up keeps existing rows; any other call replaces them,
                            // even when the reply is empty.
                            if (!isUpPull)
                                list.clear();
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem().size() > 0) {
                                list.addAll(responseBean.getResponse().getItem());
                                findViewById(R.id.ll_parent).setVisibility(View.VISIBLE);
                                findViewById(R.id.rl_bid_empty).setVisibility(View.GONE);
                            } else {
                                // Only a non-filter call on page 1 swaps in the empty layout: the
                                // onResume load with no tenders shows it, while an empty filter
                                // result leaves a blank list.
                                if (!isFilter) {
                                    if (page == 1) {
                                        findViewById(R.id.ll_parent).setVisibility(View.GONE);
                                        findViewById(R.id.rl_bid_empty).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // Throws when the response has no "msg"; the finally block still
                            // resets the spinners.
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        // errorCode -1 marks a failed request, and the list is left unchanged.
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isLoading = false;
                    // Runs after every reply, so the adapter refreshes and both spinners stop even
                    // when handling throws.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_add:
                IntentUtil.startActivity(context, CreateTenderActivity.class, REQUEST_CODE);
                break;
            case R.id.rl_select:
                TenderManagerClassPopView popView = new TenderManagerClassPopView(this);
                popView.showAsDropDown(mTv_class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return resets to page 1 and status -1 for the request and for later paging.
        page = 1;
        status = -1;
        if (!isLoading) {
            initData(-1, false, false);
        }
        // The label matches status -1 even if a filter was shown before leaving.
        mTv_class.setText("全部");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
