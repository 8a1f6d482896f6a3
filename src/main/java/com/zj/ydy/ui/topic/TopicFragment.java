/*
 * Shows one paged list of topics, newest or hottest, chosen by the FRAGMENT_TOPIC_TYPE argument,
 * inside a swipe-refresh layout, with a LoadMoreAdapter wrapping TopicListAdapter. Swipe-down and
 * the initial load go through pullDownToRefresh, which asks for page 1. Reaching the end of the
 * list calls pullUpToLoad, which asks for the page after currentPage. Both end in getData, whose
 * callback replaces or appends rows, sets the load state to complete or ended, and stops the
 * spinner; tapping a topic opens TopicDetailActivity with its title.
 */
package com.zj.ydy.ui.topic;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.adapter.LoadMoreAdapter;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.HLJSwipeRefreshLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.adapter.TopicListAdapter;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.bean.TopicListBean;
import com.zj.ydy.ui.topic.http.TopicApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicFragment extends Fragment implements TopicListAdapter.OnTopicItemClickListener {
    private static final int OPERA_TYPE_REFRESH = 1;
    private static final int OPERA_TYPE_LOAD = 2;
    /**
     * Argument key read in onCreateView; a missing value throws, and values other than the two
     * below leave topicType null.
     */
    public static final String FRAGMENT_TOPIC_TYPE = "fragment_topic_type";
    public static final String TOPIC_HOTTEST_TYPE = "fragment_hottest_ype";
    public static final String TOPIC_NEWEST_TYPE = "fragment_newest_type";
    private HLJSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TopicListAdapter mAdapter;
    private List<TopicItem> list = new ArrayList<>();
    private Handler handle = new Handler();
    /**
     * requestPage is the page asked for next; currentPage records the last page that came back
     * successfully.
     */
    private int requestPage = 1;
    private int currentPage = 0;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Holds the current list request so a new getData or onDestroy can cancel it.
     */
    private AsyncHttpControl topicControl;
    private String fragmentType;
    private String topicType;

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_topic,
                container,
                false);
        fragmentType = getArguments().getString(FRAGMENT_TOPIC_TYPE);
        // A fragment created without this argument fails here with a RuntimeException.
        if (fragmentType == null)
            throw new RuntimeException("没有指定fragment类型");
        // The fragment type picks the topicType string sent to getTopicList; any other non-null
        // value leaves it null.
        if (TextUtils.equals(
                fragmentType,
                TOPIC_NEWEST_TYPE)) {
            topicType = "其他";
        } else if (TextUtils.equals(
                fragmentType,
                TOPIC_HOTTEST_TYPE)) {
            topicType = "v3";
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (HLJSwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TopicListAdapter(
                getActivity(),
                list,
                true);
        // The wrapper, not mAdapter, is set on the RecyclerView, so load-more events and state go
        // through it.
        loadMoreAdapter =
                new LoadMoreAdapter(mAdapter);
        mRecyclerView.setAdapter(loadMoreAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullDownToRefresh();
            }
        });
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pullUpToLoad();
            }
        });
        // Starts the first page load as soon as the views are set up.
        pullDownToRefresh();
        mAdapter.setOntopicItemClickListener(this);
    }

    private void pullUpToLoad() {
        // With no rows there is no page to continue from, so only the spinner is turned off, after
        // 100 ms.
        if (list != null && list.size() > 0) {
            // Example: after pages 1 and 2 have loaded, currentPage is 2 and this asks for page 3.
            requestPage = currentPage + 1;
            getData(OPERA_TYPE_LOAD);
        } else {
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    },
                    100);
        }
    }

    public void pullDownToRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                // Load-more is off while page 1 loads, since a load started now would call
                // getData, which cancels the pending refresh request.
                loadMoreAdapter.setLoadMoreEnable(false);
                requestPage = 1;
                getData(OPERA_TYPE_REFRESH);
            }
        });
    }

    private void getData(final int operaType) {
        CommonUtils.cancelAsyncHttp(topicControl);
        // requestPage is read when the call is built, so callers set it before calling getData.
        topicControl = TopicApi.getTopicList(
                getActivity(),
                topicType,
                requestPage,
                20,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(
                            String requestUrl,
                            JSONObject response,
                            int errorCode) {
                        // Load-more, turned off by the refresh, comes back before the load state
                        // below is set, so a load end reported for this page is kept.
                        if (operaType == OPERA_TYPE_REFRESH) {
                            loadMoreAdapter.setLoadMoreEnable(true);
                        }
                        if (errorCode != -1) {
                            try {
                                TopicListBean topicListBean = FastJsonUtil.parseObject(
                                        response.toString(),
                                        TopicListBean.class);
                                if (topicListBean != null && topicListBean.isSuccess()) {
                                    // Only a successful response moves currentPage; e.g. if page 3
                                    // fails, currentPage stays 2 and the next load asks for page 3
                                    // again.
                                    currentPage = requestPage;
                                    // This local list shadows the field passed to the adapter and
                                    // holds just this response's items.
                                    List<TopicItem> list = new ArrayList<>();
                                    if (topicListBean.getResponse() != null) {
                                        list.addAll(topicListBean.getResponse()
                                                .getItem());
                                    }
                                    switch (operaType) {
                                        case OPERA_TYPE_REFRESH:
                                            mAdapter.refresh(list);
                                            break;
                                        case OPERA_TYPE_LOAD:
                                            mAdapter.addData(list);
                                            break;
                                    }
                                    // An empty page calls setLoadEnd; any non-empty page, even one
                                    // with fewer than 20 items, calls setLoadComplete, so the end
                                    // is reached only after an empty response.
                                    if (list.size() > 0) {
                                        loadMoreAdapter.setLoadComplete();
                                    } else {
                                        loadMoreAdapter.setLoadEnd();
                                    }
                                } else {
                                    // Failure paths call setLoadComplete rather than setLoadEnd;
                                    // the toast uses the server's msg when it is non-empty, else
                                    // fail_access.
                                    loadMoreAdapter.setLoadComplete();
                                    ToastUtil.showToast(
                                            getActivity(),
                                            (topicListBean != null && !TextUtils.isEmpty(topicListBean.getMsg())) ? topicListBean.getMsg()
                                                    : getString(R.string.fail_access));
                                }
                            } catch (Exception e) {
                                loadMoreAdapter.setLoadComplete();
                                ToastUtil.showToast(
                                        getActivity(),
                                        getString(R.string.client_abnormal));
                                e.printStackTrace();
                            }
                        } else {
                            // errorCode -1 resets the load state without any toast.
                            loadMoreAdapter.setLoadComplete();
                        }
                        // Each response, whatever its outcome, stops the spinner 100 ms later.
                        setRefreshComplete();
                    }
                });
    }


    public void setRefreshComplete() {
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Called on every response, so it turns refreshing off unconditionally, even after
                // a load-more.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight is cancelled when the fragment is destroyed.
        CommonUtils.cancelAsyncHttp(topicControl);
    }

    @Override
    public void OnItemClick(TopicItem topicItem) {
        // Only the topic's title is passed to the detail screen.
        TopicDetailActivity.start(getActivity(), topicItem.getTitle());
    }
}
