/*
 * Lists a company's recruitment entries in a ZListBaseActivity screen titled 招聘 that cannot be
 * refreshed. getBundle stores the "idCode" extra, and getList fetches all entries in a single call
 * to CompanyApi.getRecruitmentList. The callback replaces the contents of the shared list and
 * notifies mAdapter. The view handed to getNullView is kept in emptyV and shown when no entries
 * come back or the request fails.
 */
package com.zj.ydy.ui.companydatail.ui.operate;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.RecruitmentAdapter;
import com.zj.ydy.ui.companydatail.bean.RecruitmentItemBean;
import com.zj.ydy.ui.companydatail.bean.RecruitmentResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

/**
 *  招聘
 */
public class RecruitmentActivity extends ZListBaseActivity<RecruitmentItemBean> {

    @Override
    public void getBundle() {
        super.getBundle();

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("idCode")){
            idCode=bundle.getString("idCode");
        }
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected String setPageTitle() {
        return "招聘";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new RecruitmentAdapter(list,context);
    }

    /**
     * Item clicks do nothing on this screen.
     */
    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void getList() {
        CompanyApi.getRecruitmentList(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The error code -1 is the failure case; it shows the empty view and the generic
                // fail_access toast.
                if(errorCode!=-1){
                    try{
                        RecruitmentResponseBean responseBean=FastJsonUtil.parseObject(response.toString(),RecruitmentResponseBean.class);
                        if(responseBean!=null&&responseBean.isSuccess()){

                            // Clearing first means a repeated getList call replaces the entries
                            // instead of duplicating them.
                            list.clear();
                            list.addAll(responseBean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();

                            if(list.size()< 1){
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // If "msg" is absent, getString throws and the catch below swallows
                            // it, so no toast is shown.
                            ToastUtil.showToast(context,response.getString("msg"));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                }else{
                    emptyV.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context,getString(R.string.fail_access));

                }
                // The refresh indicators are reset on every outcome, including parse failures
                // caught above.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
    private View emptyV;
    @Override
    protected void getNullView(View view) {
        emptyV=view;
    }

    /**
     * Empty unless an "idCode" extra was passed; getList sends it as is.
     */
    private String idCode="";
}
