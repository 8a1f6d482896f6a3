/*
 * Paged list of enforced-person records for the company given by idCode, built on
 * ZListBaseActivity, which supplies list, page, rows, mAdapter and the refresh views. getList
 * requests one page and merges it into list. Tapping a row opens EnforcedDetailActivity with that
 * record. Failed, unsuccessful or empty replies make the view passed to getNullView visible.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.companydatail.adapter.EnforcedAdapter;
import com.zj.ydy.ui.companydatail.bean.enforced.EnforcedItemBean;
import com.zj.ydy.ui.companydatail.bean.enforced.EnfrocedBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

public class EnforcedPersonActivity extends ZListBaseActivity<EnforcedItemBean> {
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
        return "被执行人";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new EnforcedAdapter(list, context);
    }

    @Override
    protected void itemClick(int position) {
        EnforcedAdapter mAdapter = (EnforcedAdapter) this.mAdapter;
        Bundle bundle = new Bundle();
        // One is subtracted before the lookup, so the row at position 1 opens item 0. The key
        // "bean" matches what EnforcedDetailActivity reads.
        bundle.putSerializable("bean", mAdapter.getItem(position - 1));
        IntentUtil.startActivity(context, EnforcedDetailActivity.class, bundle);
    }

    @Override
    protected void getList() {
        // page and rows are sent as strings, so page 2 with 10 rows goes out as "2" and "10".
        CompanyApi.getEnforcedList(context, idCode, false, page + "", rows + "", new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject serverResult, int requestCode) {
                if (requestCode != -1) {
                    try {
                       EnfrocedBean responseBean = FastJsonUtil.parseObject(serverResult.toString(), EnfrocedBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // The list is cleared only on page 1, so loading more
                            // appends to what is shown.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(responseBean.getResponse().getItem());
                            // The check is on the merged total: an empty page 1 shows the empty
                            // view, but an empty page 3 after earlier items does not.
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
                // Both refresh indicators are stopped on every path, including a caught exception,
                // so neither spinner stays on.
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
