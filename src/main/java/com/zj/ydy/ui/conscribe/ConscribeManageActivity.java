/*
 * Lists the user's conscribe records, with a keyword search, a status filter and paging. The
 * shared fields page, status and mSearchKey go into every initData request. initData clears or
 * appends to the list the adapter displays, then resets both refresh indicators. Searching,
 * filtering, swiping down and every onResume reload page 1. Pulling up at the end of the list
 * fetches the next page. Filter codes arrive as Integers through EventBus on the main thread,
 * between registration in onCreate and unregistration in onDestroy.
 */
package com.zj.ydy.ui.conscribe;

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
import com.zj.ydy.ui.conscribe.adapter.ConscribeManageListAdapter;
import com.zj.ydy.ui.conscribe.bean.manage.ManageBean;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.view.TenderManagerClassPopView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConscribeManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed when opening the create screen. This class has no result handler, so the list is
     * refreshed by onResume when the user returns.
     */
    private int REQUEST_CODE = 100;

    private ConscribeManageListAdapter mAdapter;// 列表适配器

    private int page = 1;// 页号
    /**
     * The adapter shows this list directly. initData clears it for page 1 and appends to it for
     * later pages.
     */
    private List<ManageItemBean> list = new ArrayList<>();

    private ListView listView;// 列表
    private EditText mQuery;// 查询内容

    private PullToRefreshListView pullToRefreshListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The status sent with each request: -1 all, 1 expired, 3 recruiting. The class label text
     * must stay in step with it.
     */
    private int status = -1;
    /**
     * Starts empty, so the first loads are unfiltered by keyword until a search is submitted.
     */
    private String mSearchKey = "";
    private TextView mTv_class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conscribe_manage_layout);
        changeStatusBarColor();
        EventBus.getDefault().register(this);
        initView();
        initListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterList(Integer status) {
        // Only the popup's codes -1, 1 and 3 are filters. Other Integers on the bus, such as 101
        // posted after a company is stored in, are not for this screen and would stick as the
        // status that onResume and later pulls send.
        if (status != -1 && status != 1 && status != 3) {
            return;
        }
        this.status = status;
        // The page is reset first, so a filter picked after paging starts again from page 1.
        page = 1;
        // isFilter true means an empty result shows the server's msg as a toast and keeps the list
        // area visible, instead of switching to the empty layout.
        initData(status, true , false);
        switch (status) {
            case -1:
                mTv_class.setText("全部");
                break;
            case 1:
                mTv_class.setText("已过期");
                break;
            case 3:
                mTv_class.setText("招募中");
                break;
        }
    }

    private void initView() {
        mAdapter = new ConscribeManageListAdapter(context, list);
        mQuery = findViewById(R.id.query);
        pullToRefreshListView = findViewById(R.id.pull_refresh_list);
        // Only pulling from the end triggers the list's refresh callback, which loads the next
        // page. Pull-down refresh comes from the SwipeRefreshLayout instead.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mTv_class = findViewById(R.id.tv_class);
        listView.setAdapter(mAdapter);

    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        findViewById(R.id.rl_select).setOnClickListener(this);
        // 查询监听
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME actions usually arrive with a null event, so the null check guards the
                // Enter-key branch.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    KeyboardUtility.closeKeyboard(context);
                    String temp = v.getText().toString();
                    // A new search resets paging and clears the status filter, with the label set
                    // back to 全部, so results are not narrowed by an earlier filter.
                    mSearchKey = temp;
                    page = 1;
                    status = -1;
                    mTv_class.setText("全部");
                    initData(status, true , false);
                    handled = true;
                }
                return handled;
            }
        });

        // 列表滚动
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Calls with no visible rows are ignored. Swipe refresh is enabled only when the
                // first row is at the top, so scrolling up mid-list scrolls instead of refreshing.
                if (visibleItemCount != 0) {
                    if (firstVisibleItem == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData(status, false , false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The swipe spinner is stopped so only the load-more indicator shows while the
                // next page loads.
                swipeRefreshLayout.setRefreshing(false);
                // The page number is raised before the request, and isUpPull true tells initData
                // to append rather than clear. For example, going from page 2 requests page 3.
                page++;
                initData(status, false , true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(status, false , false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position is one ahead of the adapter index, so position 1 passes item
                // 0 as the serializable bean.
                bundle.putSerializable("bean", mAdapter.getItem(position - 1));
                IntentUtil.startActivity(context, ConscribeManageDetailActivity.class, bundle);
            }
        });
    }

    /**
     * @param status 状态 -1 全部 1 已过期 3 招募中
     */
    private void initData(int status, boolean isFilter, final boolean isUpPull) {
        // Two empty lists and the user's id code are sent with page, keyword and status. isFilter
        // and isUpPull only change how the result is shown, not what is requested.
        ConscribeApi.getConscribeList(context, page, mSearchKey, status , new ArrayList<String>() , new ArrayList<String>() , BaseApplication.getIdCode(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {

                    if (errorCode != -1) {
                        ManageBean responseBean = FastJsonUtil.parseObject(response.toString(), ManageBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Clearing before the item check means a refresh that returns zero
                            // rows still empties the list.
                            if (!isUpPull) {
                                list.clear();
                            }
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem().size() > 0) {
                                list.addAll(responseBean.getResponse().getItem());
                                // Rows arrived, so the list area is shown and the empty layout is
                                // hidden, undoing an earlier empty result.
                                findViewById(R.id.ll_parent).setVisibility(View.VISIBLE);
                                findViewById(R.id.rl_bid_empty).setVisibility(View.GONE);
                            } else {
                                // Example: a pull-up to page 2 that returns nothing has page != 1,
                                // so only a toast appears and the loaded rows stay. A plain reload
                                // of page 1 with nothing switches to the empty layout.
                                if (isFilter || page != 1) {
                                    // getString throws if "msg" is missing; the catch then still
                                    // notifies the adapter and resets the spinners.
                                    ToastUtil.showToast(context, response.getString("msg"));
                                } else {
                                    findViewById(R.id.ll_parent).setVisibility(View.GONE);
                                    findViewById(R.id.rl_bid_empty).setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        // errorCode -1 shows the generic access-failure text. The list is left
                        // untouched.
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // Indicators are reset on every path, including the catch below, so a spinner
                    // never stays running after a response.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    pullToRefreshListView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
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
            case R.id.ll_back:// 返回
                finish();
                break;
            case R.id.ll_add:// 新增
                IntentUtil.startActivity(context, CreateConscribeActivity.class, REQUEST_CODE);
                break;
            case R.id.rl_select:
                // A new popup is built on each tap and anchored under the status label.
                TenderManagerClassPopView popView = new TenderManagerClassPopView(this);
                popView.showAsDropDown(mTv_class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1 with the current status filter, matching the label.
        page = 1;
        // A resume keeps the current keyword and status, so returning from create or detail
        // screens shows fresh data under the same filter.
        initData(status, false , false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so status events stop reaching
        // this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
