/*
 * Shows a paged list of recommended companies through TenderApi, filtered by province, category
 * and amount extras plus the search key from MoreBaseActivity. Each response either replaces or
 * extends the shared list and shows the empty view when page 1 yields nothing. Tapping an item
 * opens the company screen with that row's area, capital and name.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.tender.adapter.RecommendAdapter;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendBean;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

public class RecommendMoreActivity extends MoreBaseActivity<RecommendItemBean> {
    /**
     * Filter values default to empty strings and are replaced by extras of the same names in
     * getBundle.
     */
    private String province = "";
    private String projectAmount = "";
    private String categaries = "";

    private View emptyV;

    @Override
    protected void getNullView (View nullView) {
        // The base initView calls this before the first getList, so emptyV is set before any
        // response arrives.
        emptyV = nullView;
    }

    @Override
    public void getBundle () {
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("province"))
                province = bundle.getString("province");
            if(bundle.containsKey("categaries"))
                categaries = bundle.getString("categaries");
            if(bundle.containsKey("projectAmount"))
                projectAmount = bundle.getString("projectAmount");
        }
    }

    @Override
    protected void getList () {
        TenderApi.recommendList(context, page, rows,province,categaries,projectAmount,mSearchKey,new IApiCallBack() {
            @Override
            public void onGetResult(String url, JSONObject rawJsonObject, int statusCode) {
                // Closes the dialog that a search opens; this is called on every response.
                DialogUtil.closeProgressDialog();
                try{
                    if(statusCode != -1)  {
                        RecommendBean responseBaen = FastJsonUtil.parseObject(rawJsonObject.toString(), RecommendBean.class);
                        if(responseBaen != null && responseBaen.isSuccess() && responseBaen.getResponse() != null){
                            // With items, page 1 replaces the list and later pages append; an
                            // empty page 1 clears the list and shows the empty view, while an
                            // empty later page leaves the list unchanged.
                            if(responseBaen.getResponse().getItem().size() > 0){
                                if(page == 1)list.clear();
                                list.addAll(responseBaen.getResponse().getItem());
                            }else{
                                if(page == 1){
                                    list.clear();
                                    emptyV.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            // Unsuccessful responses and transport failures (status -1) show the
                            // empty view only on page 1, and the current list is kept.
                            if(page == 1){
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        if(page == 1){
                            emptyV.setVisibility(View.VISIBLE);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    pullToRefreshListView.onRefreshComplete();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected BaseAdapter initAdapter () {
        return new RecommendAdapter(context,list);
    }

    @Override
    protected void itemClick (int position) {
        Bundle bundle = new Bundle();

        RecommendAdapter adapter = ((RecommendAdapter)mAdapter);
        // Position is one higher than the list index. The area is sent as a one-element string
        // array under "area".
        bundle.putStringArray("area",new String[]{adapter.getItem(position - 1).getArea()});
        bundle.putString("capital",adapter.getItem(position - 1).getCapital());
        bundle.putString("companyName",adapter.getItem(position - 1).getCompanyName());

        IntentUtil.startActivity(context, CompanyMsgActivity.class,bundle);
    }
}
