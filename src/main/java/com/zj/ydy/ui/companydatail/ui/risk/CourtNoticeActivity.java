/*
 * Paged court-notice list for the company given by idCode, built on ZListBaseActivity, which
 * supplies list, page, rows, mAdapter and the two refresh views used here. getList asks for one
 * page using the current page and rows values and merges the reply into list. Page 1 replaces the
 * contents and later pages append. Failed, unsuccessful or empty replies make the view handed to
 * getNullView visible.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.ydy.ui.companydatail.adapter.CourtNoticeAdapter;
import com.zj.ydy.ui.companydatail.bean.courtnotice.CourtNoticeBean;
import com.zj.ydy.ui.companydatail.bean.courtnotice.CourtNoticeItemBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

public class CourtNoticeActivity extends ZListBaseActivity<CourtNoticeItemBean> {
    /**
     * Stays "" if the Intent carries no idCode extra.
     */
    private String idCode = "";
    /**
     * Set only through getNullView; the callback dereferences it, so getNullView must already have
     * run when a reply arrives.
     */
    private View emptyV;

    @Override
    public void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("idCode")) {
            idCode = bundle.getString("idCode");
        }
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected String setPageTitle() {
        return "法院公告";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new CourtNoticeAdapter(list, context);
    }

    @Override
    protected void itemClick(int position) {
        CourtNoticeAdapter mAdapter = (CourtNoticeAdapter) this.mAdapter;
        Bundle bundle = new Bundle();
    }

    @Override
    protected void getList() {
        // page and rows are sent as strings, so page 3 with 10 rows goes out as "3" and "10".
        CompanyApi.getCourtNoticeList(context, idCode, false, page + "", rows + "", new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject serverResult, int requestCode) {
                if (requestCode != -1) {
                    try {
                        CourtNoticeBean responseBean = FastJsonUtil.parseObject(serverResult.toString(), CourtNoticeBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Only page 1 clears the list, so a refresh starts over while later
                            // pages add to what is shown.
                            if (page == 1) {
                                list.clear();
                            }
                           list.addAll(responseBean.getResponse().getItem());
                            // The empty view depends on the total, not on this page: page 1 with
                            // no items shows it, but page 2 with no items after 10 earlier ones
                            // leaves it hidden.
                            if (list.size() < 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            emptyV.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    emptyV.setVisibility(View.VISIBLE);
                }
                // Both the swipe spinner and the pull-to-refresh state are stopped on every path,
                // including a caught exception.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void getNullView(View emptyView2) {
        emptyV = emptyView2;
    }
}
