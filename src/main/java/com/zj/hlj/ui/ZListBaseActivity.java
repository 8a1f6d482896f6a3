/*
 * Skeleton for paged list screens. onCreate runs getBundle, builds the title, swipe layout,
 * pull-to-refresh list and adapter, wires the listeners, then calls getList for the first page.
 * Subclasses supply the title, adapter, item click and getList, which reads page and rows and
 * fills list. Refresh sets page to 1 and load-more increments it before calling getList.
 * isRefreshable is read several times, so it should keep returning the same value.
 */
package com.zj.hlj.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页面基类：标题、下拉刷新、上拉加载与空页面；onCreate 先调 getBundle 再建视图，最后 getList 取第一页
 */
public abstract class ZListBaseActivity<T> extends BaseActivity {
    protected BaseAdapter mAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected PullToRefreshListView pullToRefreshListView;
    protected LinearLayout mLl_content;
    private ListView mListView;

    protected List<T> list = new ArrayList<>();
    /**
     * 页码从1开始，刷新时重置为1，子类据此清空列表
     */
    protected int page = 1;
    protected int rows = 10;
    protected String mCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.z_list_base_activity);
        changeStatusBarColor();
        // Runs before initView, so mCompanyName is already set when the subclass's setPageTitle
        // and initAdapter run. An override that skips super leaves it null.
        getBundle();
        initView();
        initListener();
        getList();
    }

    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("companyName")) {
            mCompanyName = bundle.getString("companyName");
        }
    }

    private void initView() {
        TextView tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        String title = setPageTitle();
        if (!TextUtils.isEmpty(title)) tv_page_title.setText(title);
        mLl_content = (LinearLayout) findViewById(R.id.ll_content);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // 下拉刷新交给 SwipeRefreshLayout，列表只负责上拉加载下一页
        pullToRefreshListView.setMode(isRefreshable() ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
        swipeRefreshLayout.setEnabled(isRefreshable());
        mListView = pullToRefreshListView.getRefreshableView();
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        View emptyView = findViewById(R.id.big_data_empty_ll);
        // Hidden at first; getNullView hands the view to the subclass, which decides when to show
        // it.
        emptyView.setVisibility(View.GONE);
        getNullView(emptyView);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is passed on exactly as the inner ListView reports it.
                itemClick(position);
            }
        });
        // Without refresh, no scroll or refresh listeners are installed, so getList runs only
        // once, from onCreate.
        if (!isRefreshable()) {
            return;
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 只有首行可见时才允许下拉刷新，列表中部下拉为滚动
                if (visibleItemCount != 0) {
                    swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 tells the subclass's getList to replace the list rather than
                // append to it.
                page = 1;
                getList();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops the swipe spinner so only one loading indicator shows. Example: with rows
                // 10 and page 1 loaded, a pull-up asks for page 2, items 11 to 20.
                swipeRefreshLayout.setRefreshing(false);
                page++;
                getList();
            }
        });
    }

    /**
     * 是否可下拉刷新、上拉加载
     */
    protected abstract boolean isRefreshable();

    protected abstract String setPageTitle();

    protected abstract BaseAdapter initAdapter();

    protected abstract void itemClick(int position);

    protected abstract void getList();

    /**
     * 交给子类空页面，无数据时由子类显示
     */
    protected void getNullView(View nullView) {
    }
}
