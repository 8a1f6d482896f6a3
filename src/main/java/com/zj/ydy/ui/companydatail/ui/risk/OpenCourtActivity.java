/*
 * Shows the court-hearing notices for one company and opens a notice's detail screen when a row is
 * tapped. getBundle reads the company's "idCode" from the intent extras, and getList sends it to
 * CompanyApi.getOpenCourtList. The parsed items go into the inherited list and adapter.
 * Pull-to-refresh is turned off, and the empty view captured in getNullView is shown when a
 * request fails, returns an unsuccessful bean or leaves the list empty.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.companydatail.adapter.OpenCourtAdapter;
import com.zj.ydy.ui.companydatail.bean.courtnotice.CourtNoticeBean;
import com.zj.ydy.ui.companydatail.bean.courtnotice.CourtNoticeItemBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

public class OpenCourtActivity extends ZListBaseActivity<CourtNoticeItemBean> {
    private View emptyV;
    /**
     * Defaults to an empty string so getList still sends a non-null value when the extra is
     * absent.
     */
    private String idCode = "";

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
        return false;
    }

    @Override
    protected String setPageTitle() {
        return "开庭公告";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new OpenCourtAdapter(list, context);
    }

    @Override
    protected void itemClick(int position) {
        final OpenCourtAdapter adapter = (OpenCourtAdapter) mAdapter;
        Bundle bundle = new Bundle();
        // The clicked position is reduced by one before the adapter is indexed, so position 1
        // opens the first notice.
        bundle.putString("id", adapter.getItem(position - 1).getId());
        IntentUtil.startActivity(context, OpenNoticeDetailActivity.class, bundle);
    }

    @Override
    protected void getList() {
        CompanyApi.getOpenCourtList(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                // An errorCode of -1 means the request failed, and that case goes straight to the
                // empty view.
                if (errorCode != -1) {
                    try {
                        CourtNoticeBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                CourtNoticeBean.class);
                        if (responseBean == null || !responseBean.isSuccess()) {
                            emptyV.setVisibility(View.VISIBLE);
                        } else {
                            // On the first page the list is replaced; on later pages the new items
                            // are appended.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(responseBean.getResponse().getItem());
                            // The empty view depends on the accumulated list, so an empty later
                            // page after filled earlier pages does not show it.
                            if (list.size() < 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, and the refresh indicators below are still
                        // stopped.
                        e.printStackTrace();
                    }
                } else {
                    emptyV.setVisibility(View.VISIBLE);
                }
                // Both refresh indicators are reset on every outcome, whether success, error or
                // exception.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void getNullView(View view) {
        // getList's callback dereferences emptyV, so it relies on this having run before a
        // response arrives.
        emptyV = view;
    }

}
