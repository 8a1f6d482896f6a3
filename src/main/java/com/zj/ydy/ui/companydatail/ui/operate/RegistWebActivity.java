/*
 * Lists the websites registered to a company and opens a tapped entry's home site in
 * PublicWebViewActivity. getBundle stores the "idCode" extra, and getList fetches the whole list
 * through CompanyApi.registrationWebsite. The callback clears the shared list, fills it from
 * RegistWebResponseBean and notifies mAdapter. The view passed to getNullView is kept in emptyV
 * and made visible on an empty result or a failed request.
 */
package com.zj.ydy.ui.companydatail.ui.operate;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.RegistWebAdapter;
import com.zj.ydy.ui.companydatail.bean.RegistWebResponseBean;
import com.zj.ydy.ui.companydatail.bean.RegisterWebsiteBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

/**
 *  注册网站
 */
public class RegistWebActivity extends ZListBaseActivity<RegisterWebsiteBean> {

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
        return "注册网站";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new RegistWebAdapter(list,context);
    }

    @Override
    protected void itemClick(int position) {
        Bundle bundle=new Bundle();
        // The click position runs one ahead of the list index, so position 1 opens the home site
        // of list.get(0).
        bundle.putString("url",list.get(position-1).getHomeSite());
        IntentUtil.startActivity(context, PublicWebViewActivity.class,bundle);
    }

    @Override
    protected void getList() {
        CompanyApi.registrationWebsite(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if(errorCode!=-1){
                    try{
                        RegistWebResponseBean responseBean=FastJsonUtil.parseObject(response.toString(),RegistWebResponseBean.class);
                        if(responseBean!=null&&responseBean.isSuccess()){
                            // Replaces rather than appends, since the whole list arrives in one
                            // response.
                            list.clear();
                            list.addAll(responseBean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();

                            // Only makes the empty view visible; a later non-empty result does not
                            // hide it again here.
                            if(list.size()< 1){
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A response without "msg" makes getString throw; the catch below
                            // swallows it and no toast appears.
                            ToastUtil.showToast(context,response.getString("msg"));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                }else{
                    // The error code -1 is the failure case: the empty view appears along with the
                    // generic fail_access toast.
                    emptyV.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context,getString(R.string.fail_access));

                }
            }
        });
    }
    private View emptyV;
    @Override
    protected void getNullView(View view) {
        emptyV=view;
    }

    /**
     * Empty when no "idCode" extra was passed; getList sends it unchanged.
     */
    private String idCode="";

}
