/*
 * Shows the full, paged list of users who searched one keyword, built on MoreBaseActivity. The
 * fields page, rows, mSearchKey, list, mAdapter and the two refresh views are inherited and not
 * declared here. getBundle reads the keyword id sent by KeyWordDetailActivity. getList sends that
 * id with the current page state and merges the results into the shared list. initAdapter wraps
 * that same list, so updating it in place is what refreshes the rows.
 */
package com.zj.ydy.ui.keyword;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.keyword.adapter.SearchedUesrAdapter;
import com.zj.ydy.ui.keyword.bean.SearchedBean;
import com.zj.ydy.ui.keyword.bean.SearchedItemBean;
import com.zj.ydy.ui.tender.MoreBaseActivity;

import org.json.JSONObject;

public class KeyWordMoreActivity extends MoreBaseActivity<SearchedItemBean> {

    private View emptyV;
    private int mId;

    @Override
    protected void getNullView(View emptyV) {
        // Keeps the empty-state view handed in by the base class so getList can show it when the
        // first page comes back empty.
        this.emptyV = emptyV;
    }

    @Override
    public void getBundle() {
        // The base class's bundle handling runs first. If "id" is absent, mId stays 0 and that
        // value is sent as the keyword id.
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    protected void getList() {
        KeyWordApi.getSearchedList(context, mId, page, rows, mSearchKey, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The progress dialog is closed on every response, whether it succeeded or failed.
                DialogUtil.closeProgressDialog();
                if (errorCode != -1) {
                    try {
                        SearchedBean responseBean = FastJsonUtil.parseObject(response.toString(), SearchedBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            // Page 1 replaces the list, and later pages append to it. For example,
                            // page 1 with 10 rows followed by page 2 with 10 more leaves 20
                            // entries.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(responseBean.getResponse().getItem());
                        } else {
                            // The empty view is shown only when the first page is empty; an empty
                            // later page simply adds nothing.
                            if (page == 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // On errorCode -1 the user sees a network toast, and both refresh indicators
                    // are still stopped.
                    ToastUtil.showToast(context, "网络异常，请检查您的网络！");
                    pullToRefreshListView.onRefreshComplete();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new SearchedUesrAdapter(list, context);
    }

    @Override
    protected void itemClick(int position) {

    }

}
