/*
 * Demonstrates pull-to-refresh and scroll-to-load-more on a RecyclerView, using letters as data.
 * dataList is handed to the LoadMoreWrapperAdapter inside loadMoreWrapper. A refresh resets the
 * list to 26 letters, and each load-more appends another 26 after a one-second delay until the
 * list reaches 52. After that the wrapper is put in its no-more-data state.
 */
package com.zj.ydy.ui.accountmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.view.EndlessRecyclerOnScrollListener;
import com.zj.hlj.view.LoadMoreWrapper;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivityHH extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private List<String> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        init();

    }

    private void init() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //设置刷新时动画的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));

        //initdata
        getData();
        loadMoreWrapper = new LoadMoreWrapper(new LoadMoreWrapperAdapter(dataList));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreWrapper );

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dataList.clear();
                getData();
                loadMoreWrapper.notifyDataSetChanged();
                // The spinner is cleared after a fixed second rather than when data is ready,
                // since the data above is already filled synchronously.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);

            }
        });

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // 1：正在加载
                loadMoreWrapper.setLoadState(1);
                // With 26 letters per call, the list holds 26 at start and one load brings it to
                // 52. The next scroll to the end then sees 52 and sets state 3, and a refresh
                // brings it back to 26.
                if (dataList.size() < 52) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's own background thread, so the list
                            // change and load-state update are moved to the UI thread. As a result
                            // dataList is only changed there.
                            TestActivityHH.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    getData();
                                    // 2：加载完成
                                    loadMoreWrapper.setLoadState(2);
                                }
                            });
                        }
                    }, 1000);
                }else {
                    // 3：没有更多数据
                    loadMoreWrapper.setLoadState(3);
                }

            }
        });
    }

    private void getData() {
        // Appends rather than replaces, so callers clear dataList first when they want a reset. i
        // from 0 to 25 gives "A" through "Z".
        for (int i = 0; i < 26; i++) {
            dataList.add(String.valueOf((char) ('A' + i)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item resets the list to 26 letters and reattaches the same wrapper before the
        // default handling runs.
        dataList.clear();
        getData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreWrapper);
        return super.onOptionsItemSelected(item);
    }

}
