/*
 * Shows a paged list of tender projects for the company whose idCode arrives in the intent,
 * building on MoreBaseActivity, which supplies the list, page, rows, search key, adapter and
 * refresh widgets used here. getList fetches one page through TenderApi.cpBidList and merges it
 * into the shared list: page 1 replaces the contents and later pages append. A row tap opens the
 * project detail, unless isDevelor is set, idCode differs from the logged-in user's, and the row's
 * isProvider is neither 1 nor 3, in which case a refusal toast shows instead.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

public class BidMoreActivity extends MoreBaseActivity<TenderListBean> {

    private View emptyV;

    private String idCode;

    @Override
    protected BaseAdapter initAdapter() {
        return new TenderListAdapter(context, list);
    }

    @Override
    public void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // idCode stays null when the extra is absent; itemClick compares it whenever isDevelor is
        // true, so it must be supplied in that case.
        if (bundle != null && bundle.containsKey("idCode")) {
            idCode = bundle.getString("idCode");
        }
    }

    @Override
    protected void itemClick(int position) {
        Bundle bundle = new Bundle();
        TenderListAdapter adapter = (TenderListAdapter) mAdapter;
        // Positions are offset by one, so position 1 reads adapter item 0; the idCode check only
        // runs when isDevelor is true, because && short-circuits.
        if (isDevelor && !idCode.equals(BaseApplication.getIdCode()) && adapter.getItem(position - 1).getIsProvider() != 1 &&
                adapter.getItem(position - 1).getIsProvider() != 3) {
            ToastUtil.showToast(context, "抱歉,您无法查看其他开发商的招标项目");
        } else {
            bundle.putInt("id", adapter.getItem(position - 1).getProjectId());
            bundle.putString("companyName", adapter.getItem(position - 1).getCompanyName());
            bundle.putString("projectName", adapter.getItem(position - 1).getProjectName());
            IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
        }
    }

    @Override
    protected void getNullView(View view) {
        this.emptyV = view;
    }

    @Override
    protected void getList() {
        TenderApi.cpBidList(context, page, rows, mSearchKey, idCode, -1, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The progress dialog is closed before parsing, so it closes on failures and
                // exceptions as well.
                DialogUtil.closeProgressDialog();
                try {
                    if (errorCode != -1) {
                        TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            if (responseBean.getResponse().getItem().size() > 0) {
                                // Page 1 replaces the list so a refresh does not duplicate rows;
                                // later pages append.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(responseBean.getResponse().getItem());
                            } else {
                                // An empty later page leaves the list as it is; only an empty
                                // first page clears it and shows the empty view.
                                if (page == 1) {
                                    list.clear();
                                    emptyV.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Unsuccessful or failed responses show the empty view on page 1
                            // without clearing the rows already held.
                            if (page == 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (page == 1) {
                            emptyV.setVisibility(View.VISIBLE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both refresh indicators are stopped after the data is applied; an exception
                    // above skips this step.
                    pullToRefreshListView.onRefreshComplete();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
