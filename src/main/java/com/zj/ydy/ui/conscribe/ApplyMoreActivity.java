/*
 * Shows a paged list of applicant companies, fetched through ConscribeApi using the page, rows,
 * project and search values that MoreBaseActivity holds. getList merges each response into the
 * shared list, then refreshes the adapter and stops both refresh indicators. Page 1 replaces the
 * list and later pages append to it. An Integer 101 on EventBus triggers a reload, and tapping a
 * row opens the company details screen by company name.
 */
package com.zj.ydy.ui.conscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.conscribe.adapter.ConscribeApplyAdapter;
import com.zj.ydy.ui.conscribe.bean.company.CompanyBean;
import com.zj.ydy.ui.conscribe.bean.company.CompanyItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.MoreBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ApplyMoreActivity extends MoreBaseActivity<CompanyItemBean> {

    private View emptyV ;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void _clickInStorage(Integer translateStatus) {
        // Only code 101 reloads. The page value is not reset here, so the fetch uses whatever page
        // is current.
        if (translateStatus == 101) {
            getList();
        }
    }

    @Override
    protected void getList() {
        ConscribeApi.getApplyList(context, page, rows, projectName, mProjectId, mSearchKey, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The progress dialog is closed before parsing, so it goes away even when the
                // response fails.
                DialogUtil.closeProgressDialog();
                try {
                    if (errorCode != -1) {
                        CompanyBean responseBean = FastJsonUtil
                                .parseObject(response.toString(), CompanyBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            // When items arrive, page 1 replaces the list and later pages append.
                            // When none arrive, page 1 clears and shows the empty view, and a
                            // later page leaves the loaded rows alone.
                            if (responseBean.getResponse().getItem().size() > 0) {
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(responseBean.getResponse().getItem());
                            } else {
                                if (page == 1) {
                                    list.clear();
                                    emptyV.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A failed or unparsed response shows the empty view only on page 1
                            // and keeps the rows already loaded.
                            if (page == 1)emptyV.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (page == 1)emptyV.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    pullToRefreshListView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected BaseAdapter initAdapter() {
        // The adapter wraps the same list that getList fills, so notifyDataSetChanged shows each
        // merge.
        return  new ConscribeApplyAdapter(context,list,mProjectId,false);
    }

    @Override
    protected void itemClick(int position) {
        ConscribeApplyAdapter mAdapterBf = (ConscribeApplyAdapter) mAdapter;
        Bundle bundle = new Bundle();
        // Row position p reads adapter item p-1, so position 1 opens the first company.
        bundle.putString("companyName", mAdapterBf.getItem(position-1).getCompanyName());
        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a destroyed screen from reacting to 101 events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getNullView(View nullView) {
        // Kept so getList can show the empty placeholder on page 1.
        this.emptyV = nullView;
    }
}
