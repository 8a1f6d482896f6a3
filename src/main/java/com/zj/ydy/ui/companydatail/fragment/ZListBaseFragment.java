/*
 * Base list fragment: it inflates one shared layout, a swipe-refresh wrapper around a
 * pull-to-refresh ListView, and leaves the data work to subclasses. Subclasses fill the shared
 * list field, supply the adapter, handle row taps and load data in getList. getList runs once when
 * the view is built, and again on each swipe when isRefreshable allows swiping.
 */
package com.zj.ydy.ui.companydatail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业详情列表Fragment基类：建视图前调 getBundle，建好后 getList 取数据
 */
public abstract class ZListBaseFragment<T> extends Fragment {
    protected BaseAdapter mAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected PullToRefreshListView pullToRefreshListView;
    /**
     * Shared data store for the subclass, created along with the fragment, so it is already
     * non-null when initAdapter and getList first run.
     */
    protected List<T> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_list_base_fragment, container, false);
        // Runs before any view lookup, adapter creation or fetch, so fields a subclass reads from
        // its arguments are ready for initAdapter and getList.
        getBundle();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // 列表一次取全，不分页上拉
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // When isRefreshable returns false the swipe gesture is off, and getList runs only at view
        // creation.
        swipeRefreshLayout.setEnabled(isRefreshable());
        ListView listView = pullToRefreshListView.getRefreshableView();
        mAdapter = initAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                itemClick(position);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing in this class clears the refresh indicator after a reload.
                getList();
            }
        });
        getList();
        return view;
    }

    /**
     * Empty hook for subclasses that need to read arguments; overriding it is optional.
     */
    public void getBundle() {
    }

    protected abstract boolean isRefreshable();

    protected abstract BaseAdapter initAdapter();

    protected abstract void itemClick(int position);

    protected abstract void getList();
}
