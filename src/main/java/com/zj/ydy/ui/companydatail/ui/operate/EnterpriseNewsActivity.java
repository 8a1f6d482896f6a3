/*
 * Lists a company's news items in a ZListBaseActivity screen that cannot be refreshed, and opens a
 * tapped item's URL in PublicWebViewActivity. getBundle stores the "idCode" extra. getList
 * requests one page through CompanyApi.getNewsList using the inherited page value. The callback
 * appends the items to the shared list and notifies mAdapter. The view passed to getNullView is
 * kept in emptyV and shown when the list stays empty or the request fails.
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
import com.zj.ydy.ui.companydatail.adapter.EnterpriseNewsAdapter;
import com.zj.ydy.ui.companydatail.bean.EnterpriseNewsBean;
import com.zj.ydy.ui.companydatail.bean.opencourt.EnterpriseNewResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

/**
 *  企业新闻
 */
public class EnterpriseNewsActivity extends ZListBaseActivity<EnterpriseNewsBean> {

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
        return "新闻";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new EnterpriseNewsAdapter(list,context);
    }

    @Override
    protected void itemClick(int position) {
        Bundle bundle=new Bundle();
        // The click position runs one ahead of the list index, so position 1 maps to list.get(0).
        bundle.putString("url",list.get(position-1).getUrl());
        IntentUtil.startActivity(context, PublicWebViewActivity.class,bundle);
    }

    @Override
    protected void getList() {
        CompanyApi.getNewsList(context, idCode, page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if(errorCode!=-1){
                    try{
                        EnterpriseNewResponseBean responseBean=FastJsonUtil.parseObject(response.toString(),EnterpriseNewResponseBean.class);
                        if(responseBean!=null&&responseBean.isSuccess()){
                            // Items are appended without clearing, so each page request adds to
                            // what earlier pages loaded.
                            list.addAll(responseBean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();

                            // This only makes the empty view visible; nothing in this callback
                            // hides it again once items arrive.
                            if(list.size()< 1){
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A response without a "msg" key makes getString throw; the catch
                            // below absorbs that, and no toast appears.
                            ToastUtil.showToast(context,response.getString("msg"));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                }else{
                    emptyV.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context,getString(R.string.fail_access));

                }
                // Both refresh indicators are stopped on every outcome, including exceptions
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
     * Stays empty when no "idCode" extra is present, and is sent to the API unchanged.
     */
    private String idCode="";

}
