/*
 * Searches topics by the typed query and lists the matching posts. Extras supply the sign sent
 * with every search and the topicItem whose title the adapter receives; initView dereferences that
 * item, so the extra is required. The keyboard's search action or Enter key runs
 * pullDownToRefresh, which starts the spinner and calls getData. getData replaces the earlier
 * request, shows a progress dialog, and its callback fills the adapter, switches between the list
 * and the empty notice, then calls setRefreshComplete to stop the spinner.
 */
package com.zj.ydy.ui.topic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.HLJSwipeRefreshLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.adapter.SearchTopicAdapter;
import com.zj.ydy.ui.topic.bean.SeachTopicBean;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.http.TopicApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchTopicActivity extends BaseActivity {

    /**
     * Operation codes passed to getData: REFRESH replaces the adapter's rows, LOAD appends them.
     */
    private static final int OPERA_TYPE_REFRESH = 1;
    private static final int OPERA_TYPE_LOAD = 2;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.query)
    EditText mQuery;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_search_empty)
    TextView mTvSearchEmpty;
    @BindView(R.id.ll_search_empty)
    LinearLayout mLlSearchEmpty;
    @BindView(R.id.mSwipeRefreshLayout)
    HLJSwipeRefreshLayout mSwipeRefreshLayout;
    private SearchTopicAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter's constructor.
     */
    private List<NeighborCircleBean> objects = new ArrayList<>();
    /**
     * requestPage is the page being asked for; currentPage is copied from it only when a response
     * succeeds.
     */
    private int requestPage = 1;
    private int currentPage = 0;
    private Handler handle = new Handler();
    /**
     * Holds the current search request so the next getData can hand it to cancelAsyncHttp before
     * starting another.
     */
    private AsyncHttpControl topicDetail;
    /**
     * Defaults to an empty string when the "sign" extra is missing, and is sent with each search.
     */
    private String sign = "";
    private TopicItem topicItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_topic_activity);
        ButterKnife.bind(this);
        changeStatusBarColor();
        // getBundle must run before initView, which reads topicItem's title.
        getBundle();
        initView();
        initEvent();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("sign")) {
                sign = bundle.getString("sign");
            }
            if (bundle.containsKey("topicItem")) {
                topicItem = (TopicItem) bundle.getSerializable("topicItem");
            }
        }
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownToRefresh();
            }
        });
    }

    private void pullUpToLoad() {
        if (objects != null && objects.size() > 0) {
            requestPage = currentPage + 1;
            getData(OPERA_TYPE_LOAD);
        } else {
            setRefreshComplete();
        }
    }

    private void initView() {
        mQuery.setHint("搜索");
        mQuery.requestFocus();

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The anonymous subclass adds a scroll back to the first row after the adapter's own
        // smootItem runs.
        mAdapter = new SearchTopicAdapter(
                this,
                objects,
                topicItem.getTitle()) {
            @Override
            public void smootItem() {
                super.smootItem();
                mRecyclerView.smoothScrollToPosition(0);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(
                    TextView textView,
                    int actionId,
                    KeyEvent event) {
                // The keyboard is closed on every editor action, including ones that are then
                // ignored.
                KeyboardUtility.closeKeyboard(context);
                // A null event is allowed: the search action alone is enough, and the Enter key
                // counts only when an event comes with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    requestPage = 1;
                    pullDownToRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    public void pullDownToRefresh() {
        // The work is posted to the refresh layout, so it runs on the UI thread after any pending
        // work queued on that view.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                requestPage = 1;
                getData(OPERA_TYPE_REFRESH);
            }
        });
    }

    private void getData(final int operaTypeRefresh) {
        // The earlier request held in topicDetail is passed to cancelAsyncHttp before the new one
        // replaces it, so only one search is tracked at a time.
        CommonUtils.cancelAsyncHttp(topicDetail);
        DialogUtil.showProgressDialog(
                context,
                "搜索中,请稍后...");
        topicDetail = TopicApi.searchTopic(
                this,
                mQuery.getText().toString(),
                sign,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(
                            String requestUrl,
                            JSONObject response,
                            int errorCode) {
                        // The dialog is closed on every outcome, including errorCode -1, which
                        // otherwise leaves the views untouched.
                        DialogUtil.closeProgressDialog();
                        // The notice quotes the box's text at response time, which can differ from
                        // the searched query if the user kept typing.
                        mTvSearchEmpty.setText("抱歉,找不到任何与\"" + mQuery.getText().toString() + "\" 相关的内容");
                        if (errorCode != -1) {
                            try {
                                SeachTopicBean topicDetailResponseBean =
                                        FastJsonUtil.parseObject(
                                                response.toString(),
                                                SeachTopicBean.class);
                                if (topicDetailResponseBean != null && topicDetailResponseBean.isSuccess()) {
                                    // The page advances only on success, so a failed search leaves
                                    // currentPage as it was.
                                    currentPage = requestPage;
                                    // Items are copied into a new list; a missing response or item
                                    // list gives an empty one, which takes the empty-result branch
                                    // below.
                                    List<NeighborCircleBean> list = new ArrayList<>();
                                    if (topicDetailResponseBean.getResponse() != null && topicDetailResponseBean.getResponse()
                                            .getItem() != null) {
                                        list.addAll(topicDetailResponseBean.getResponse()
                                                .getItem());
                                    }
                                    switch (operaTypeRefresh) {
                                        case OPERA_TYPE_REFRESH:
                                            mAdapter.refresh(list);
                                            break;
                                        case OPERA_TYPE_LOAD:
                                            mAdapter.addData(list);
                                            break;
                                    }
                                    // An empty result hides the refresh layout, list included, and
                                    // shows the notice quoting the query.
                                    if (list.size() > 0) {
                                        mLlSearchEmpty.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mLlSearchEmpty.setVisibility(View.VISIBLE);
                                        mSwipeRefreshLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    mLlSearchEmpty.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    // Shows the server's msg when the body parsed, otherwise the
                                    // fail_access string.
                                    ToastUtil.showToast(
                                            SearchTopicActivity.this,
                                            topicDetailResponseBean != null ? topicDetailResponseBean.getMsg() : getString(R.string.fail_access));
                                }
                            } catch (Exception e) {
                                mLlSearchEmpty.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                                ToastUtil.showToast(
                                        SearchTopicActivity.this,
                                        getString(R.string.client_abnormal));
                                e.printStackTrace();
                            }
                        }
                        // Called for every response, whatever its outcome, so each one stops the
                        // spinner.
                        setRefreshComplete();
                    }
                });
    }


    public void setRefreshComplete() {
        // Turns the spinner off 100 ms later, and only if it is still showing.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 100L);
    }

    /**
     * Cancel closes the screen without running a search.
     */
    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }
}
