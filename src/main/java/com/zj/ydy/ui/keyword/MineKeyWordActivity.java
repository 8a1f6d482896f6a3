package com.zj.ydy.ui.keyword;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.adapter.KeywordStatisticsAdapter;
import com.zj.ydy.ui.keyword.adapter.MineKeyWordListAdapter;
import com.zj.ydy.ui.keyword.bean.KeyWordClickBean;
import com.zj.ydy.ui.keyword.bean.KeyWordResponseBean;
import com.zj.ydy.ui.keyword.bean.StatisticsItemBean;
import com.zj.ydy.ui.topic.view.TopicFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the user's own keywords in three parts: a flow layout of company keywords, a paged list of
 * keyword click entries, and per-keyword search and click statistics. getData fetches the current
 * page of keyword data and, only when page is 1, also reloads the statistics. Pull-down resets
 * page to 1 and pull-up increments it before calling getData. Each adapter wraps a list owned by
 * this activity that the callbacks modify in place. Both add buttons open BugKeyWordActivity for a
 * result, and a RESULT_OK return reloads everything from page 1.
 */
public class MineKeyWordActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshScrollView scrollView;
    private TopicFlowLayout flowLayout;
    private NoScrollListView mListView;

    /**
     * The page number is 1-based. Page 1 triggers the statistics reload and replaces cKList
     * instead of appending to it.
     */
    private int page = 1;

    private List<StatisticsItemBean> mList;
    private MineKeyWordListAdapter mMineKeyWordListAdapter;
    private KeywordStatisticsAdapter mStatisticsAdapter;
    /**
     * Company keywords are replaced wholesale on every successful response, while cKList
     * accumulates across pages.
     */
    private List<String> companyKeyword = new ArrayList<>();
    private List<KeyWordClickBean> cKList = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_keyword_layout);
        changeStatusBarColor();
        initView();
        setListener();
        getData();
    }

    private void initView() {
        scrollView = findViewById(R.id.scrollView);
        flowLayout = findViewById(R.id.flowLayout);
        mListView = findViewById(R.id.listView);
        mList = new ArrayList<>();

        // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh below.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mMineKeyWordListAdapter = new MineKeyWordListAdapter(cKList, context);
        mListView.setAdapter(mMineKeyWordListAdapter);
        mStatisticsAdapter = new KeywordStatisticsAdapter(mList, context);
        ((NoScrollListView) findViewById(R.id.statistics_lv)).setAdapter(mStatisticsAdapter);
    }

    private void setListener() {
        findViewById(R.id.add_tv).setOnClickListener(this);
        findViewById(R.id.null_add_tv).setOnClickListener(this);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request is sent, so the next pull-up asks for the
                // following page.
                page++;
                getData();
            }
        });
    }

    /**
     * 每个关键字的搜索数、点击数，点开看详情
     */
    private void getStatistics() {
        KeyWordApi.getStatisticsList(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // The errorCode check runs first, so response is never read on -1. A missing
                    // "errorcode" key makes getString throw, and the catch below handles it.
                    if (errorCode != -1 && "00".equals(response.getString("errorcode"))) {
                        mList.clear();
                        // Parses the "item" array under "response" with fastjson, then swaps the
                        // contents of the list the statistics adapter holds.
                        mList.addAll(JSON.parseArray(response.getJSONObject("response").getJSONArray("item").toString(), StatisticsItemBean.class));
                        mStatisticsAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getData() {
        // Statistics are refreshed only on a first-page load, so pull-up paging does not refetch
        // them.
        if (page == 1) {
            getStatistics();
        }
        KeyWordApi.getMyKeyWordMsg(context, page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        // This response is parsed with Gson, while the statistics response uses
                        // fastjson.
                        KeyWordResponseBean responseBean = new Gson().fromJson(response.toString(), KeyWordResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            companyKeyword.clear();
                            // Only the first item of the response is used; it carries both the
                            // company keyword list and the click list.
                            companyKeyword.addAll(responseBean.getResponse().getItem().get(0).getCompanyKeyword());
                            if (page == 1) {
                                cKList.clear();
                            }
                            cKList.addAll(responseBean.getResponse().getItem().get(0).getcKList());
                            mMineKeyWordListAdapter.notifyDataSetChanged();
                            addFlowLayout(companyKeyword);
                            // The null_ll placeholder depends only on company keywords, so it can
                            // show even while cKList has entries.
                            if (companyKeyword.size() > 0) {
                                findViewById(R.id.null_ll).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.null_ll).setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs after every response, including -1 and caught exceptions, so the
                // pull-to-refresh spinner always stops.
                scrollView.onRefreshComplete();
            }
        });
    }

    private void addFlowLayout(List<String> topicItem) {
        // Existing chips are removed first, so repeated responses do not stack duplicate tags.
        flowLayout.removeAllViews();
        for (int k = 0; k < topicItem.size(); k++) {
            View view = LayoutInflater.from(this).inflate(R.layout.mine_keyword_item_v2_bg, null, false);
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(topicItem.get(k));
            flowLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.null_add_tv:
            // Both buttons fall through to the same add action.
            case R.id.add_tv:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAdd", true);
                // Request code 1000 is the value onActivityResult checks before reloading.
                IntentUtil.startActivityForResult(context, BugKeyWordActivity.class, 1000, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for code 1000 reloads the screen. Resetting page to 1 makes the
        // reload replace the lists instead of appending to them.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            page = 1;
            getData();
        }
    }
}
