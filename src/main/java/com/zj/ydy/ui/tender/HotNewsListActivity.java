/*
 * Shows a paged, refreshable list of news items from IndexPageApi and opens a tapped item's URL in
 * a web view. The inherited list base supplies page, rows, list and the adapter and calls getList;
 * the callback fills the shared list, refreshes the adapter, then stops both refresh indicators.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.ui.tender.adapter.HotNewsAdapter;
import com.zj.ydy.ui.tender.bean.NewsListBean;
import com.zj.ydy.ui.tender.bean.NewsListItemBean;

import org.json.JSONObject;

public class HotNewsListActivity extends ZListBaseActivity<NewsListItemBean> {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds 20 pixels of top padding to the inherited content container so the first item sits
        // below the header.
        mLl_content.setPadding(0,20,0,0);
    }

    @Override
    protected boolean isRefreshable () {
        return true;
    }

    @Override
    protected String setPageTitle () {
        return "地产头条";
    }

    @Override
    protected HotNewsAdapter initAdapter () {
        return new HotNewsAdapter(list,context);
    }

    @Override
    protected void itemClick (int position) {
        Bundle bundle = new Bundle();
        // The clicked position is one higher than the matching list index, so position 1 opens
        // list.get(0).
        bundle.putString("url", list.get(position - 1) .getDeadContextUrl());
        IntentUtil.startActivity(this, PublicWebViewActivity.class, bundle);
    }

    @Override
    protected void getList () {
        IndexPageApi.getHotNewsDetailList (context ,page,rows,new IApiCallBack() {
            @Override
            public void onGetResult (String url, JSONObject rawJsonObject, int statusCode) {
                // A status of -1 is the only case that shows the failure toast; a response that
                // fails to parse is only printed, and the list is left as it was.
                if (statusCode != -1) {
                    try {
                        NewsListBean response = FastJsonUtil.parseObject(rawJsonObject.toString(), NewsListBean.class);
                        if (response != null && response.isSuccess()) {
                            // Page 1 (first load or pull-down refresh) replaces the list; later
                            // pages are appended after the existing items.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(response.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ToastUtil.showToast(context, "获取数据失败");
                }

                // Runs after every response, including failures and caught exceptions, so neither
                // refresh spinner stays visible.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void getNullView (View nullView) {

    }

}
