/*
 * Shows a paged list of tender bids for the current account's id code, filtered by a status code
 * and an optional search key. Every load goes through initData, which calls
 * TenderApi.bidManageList with the shared page, rows, mSearchKey and status fields. It then either
 * replaces or appends to list, the list backing the adapter. Status changes arrive as Integer
 * events on the default EventBus, a search comes from the editor action, and reloads come from the
 * swipe layout, the pull-up list and a returning create screen. Each caller sets page to 1 before
 * a fresh load and increments it only for load-more.
 */
package com.zj.ydy.ui.tender;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

public class TenderManageActivity extends BaseActivity implements View.OnClickListener {
    private TenderListAdapter mAdapter;
    private EditText mQuery;
    /**
     * Request code for the create screen; onActivityResult reloads only when the returned request
     * code matches it.
     */
    private int CREATE_REBACK = 100;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Page index sent with every request, starting at 1; fresh loads reset it to 1 and only
     * pull-up increments it.
     */
    private int page = 1;
    /**
     * Page size sent with every request, so each call asks for at most 6 rows.
     */
    private int rows = 6;
    private List<TenderListBean> list = new ArrayList<>();
    private TextView mTv_class;
    /**
     * Current status filter sent with every request; -1 is the value paired with the all label.
     */
    private int status = -1;
    /**
     * Sent with every request and kept across filter changes and refreshes until a new search
     * replaces it.
     */
    private String mSearchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bid_manage_layout);
        changeStatusBarColor();
        // Registered here and unregistered in onDestroy, so filterList receives events only while
        // this activity exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The first load passes isFilter false, so an empty first page swaps in the empty layout.
        initData(status, false,  false);
    }

    /**
     * Any Integer posted on the default EventBus lands here on the main thread; the value becomes
     * the status filter and the list restarts at page 1. Values outside -1 to 2 still reload but
     * leave the label unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterList(Integer status) {
        this.status = status;
        page = 1;
        initData(status,true, false);
        switch (status) {
            case -1:
                mTv_class.setText("全部");
                break;
            case 0:
                mTv_class.setText("已投标");
                break;
            case 1:
                mTv_class.setText("已中标");
                break;
            case 2:
                mTv_class.setText("已过期");
                break;
        }

    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_page_title)).setText("投标管理");
        mQuery = findViewById(R.id.query);
        findViewById(R.id.ll_add).setVisibility(View.GONE);
        mAdapter = new TenderListAdapter(context, list);
        pullToRefreshListView = findViewById(R.id.pull_refresh_list);
        // PULL_FROM_END makes this list handle only pull-up load-more; the pull-down refresh comes
        // from the surrounding swipe layout.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mTv_class = findViewById(R.id.tv_class);
        listView.setAdapter(mAdapter);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.rl_select).setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on editor action id 3 or on an Enter key event. A search resets the filter
                // to status -1 and page 1, so results start from the first page of all statuses;
                // returning true consumes the event.
                if (actionId == 3 ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtility.closeKeyboard(context);
                    mSearchKey = v.getText().toString();
                    status = -1;
                    page = 1;
                    mTv_class.setText("全部");
                    initData(status, true, false);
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
                // Ignores scroll callbacks that report no visible rows.
                if (visibleItemCount == 0) {
                    return;
                }
                // Enables the swipe layout only while the first row is at the top, so a downward
                // drag elsewhere scrolls the list instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData(status, true,  false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops any running swipe spinner so only the load-more indicator shows; page goes
                // from 1 to 2 here, and that response is appended rather than replacing the rows.
                swipeRefreshLayout.setRefreshing(false);
                page++;
                initData(status, true,  true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(status, true,  false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position is one higher than the adapter index, so position 1 opens
                // adapter item 0.
                bundle.putInt("id", mAdapter.getItem(position - 1).getProjectId());
                bundle.putString("projectName", mAdapter.getItem(position - 1).getProjectName());
                bundle.putString("companyName", mAdapter.getItem(position - 1).getCompanyName());
                IntentUtil.startActivity(TenderManageActivity.this, MainToTenderDetailActivity2.class, bundle);

            }
        });

        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with goIndex set to true and closes; what follows is up to the
                // calling screen.
                Intent intent = new Intent();
                intent.putExtra("goIndex", true);
                TenderManageActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    /**
     * isFilter true keeps the normal layout when the first page is empty; isUpPull true keeps
     * existing rows and appends. Example: the first load at page 1 gets zero items, so list is
     * cleared, ll_parent is hidden and ll_empty is shown.
     */
    private void initData(int status, final boolean isFilter, final boolean isUpPull) {
        TenderApi.bidManageList(context, page, rows, mSearchKey, BaseApplication.getIdCode(), status,new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {

                        TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                        if(!isUpPull) { // 非上拉加载才清空原数据
                            // The clear runs before the success check, so an unsuccessful
                            // non-append response also leaves the list empty.
                            list.clear();
                        }
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            if (responseBean.getResponse().getItem().size() > 0) {
                                list.addAll(responseBean.getResponse().getItem());
                            } else {
                                if (!isFilter && page == 1) {
                                    findViewById(R.id.ll_parent).setVisibility(View.GONE);
                                    findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Reads "msg" from the raw JSON; if the key is missing this throws and
                            // the spinners are still stopped in the finally block.
                            ToastUtil.showToast(context,response.getString("msg"));
                        }
                    } else {
                        // An errorCode of -1 only shows a toast; the list is left as it is.
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including a parse exception, so both the swipe spinner
                    // and the pull-up indicator stop and the adapter shows whatever list now
                    // holds.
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
            case R.id.rl_select:
                // A new popup is built on each tap and anchored under the status label.
                TenderManagerClassPopView popView = new TenderManagerClassPopView(this);
                popView.showAsDropDown(mTv_class);
                break;
            case R.id.ll_add:
                // ll_add is hidden in initView, so this branch runs only if that view is made
                // visible again.
                IntentUtil.startActivityForResult(context, CreateTenderActivity.class, CREATE_REBACK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_REBACK && resultCode == RESULT_OK) {
            page = 1;
            // Reloads page 1 with status -1 and isFilter false, so an empty result shows the empty
            // layout, as on first load.
            initData(-1, false,  false);
            mTv_class.setText("全部");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
