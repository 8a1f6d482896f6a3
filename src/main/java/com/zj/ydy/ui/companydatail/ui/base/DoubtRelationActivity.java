/*
 * List screen of suspected relations for the company whose idCode arrives in the launching intent.
 * ZListBaseActivity supplies the list, adapter field, rows, page and refresh widgets. getList
 * fetches through CompanyApi.getYisiList and replaces the list contents. The empty view captured
 * in getNullView is shown when the result is empty or the request fails.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.companydatail.adapter.InvestmentListAdapter;
import com.zj.ydy.ui.companydatail.bean.doubtrelation.DoubtrelationBean;
import com.zj.ydy.ui.companydatail.bean.doubtrelation.DoubtrelationItemBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

/*
* @param 疑似关系
* */

public class DoubtRelationActivity extends ZListBaseActivity<DoubtrelationItemBean> {
    /**
     * Stays empty when the intent has no "idCode" extra; the request is then sent with an empty
     * code.
     */
    private String idCode = "";

    @Override
    protected boolean isRefreshable() {
        // Disables refreshing for this screen.
        return false;
    }

    @Override
    public void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("idCode")){
                idCode = bundle.getString("idCode");
            }
        }
    }

    @Override
    protected String setPageTitle() {
        return "疑似关系";
    }

    @Override
    protected BaseAdapter initAdapter() {
        // Reuses InvestmentListAdapter over the inherited list instance. Clearing and refilling
        // that same list is what updates the rows.
        return new InvestmentListAdapter(context, list);
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void getList() {
        // rows is passed before page, matching getYisiList's parameter order.
        CompanyApi.getYisiList(context, idCode, rows, page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is the failure case; any other value is parsed as a reply.
                if (errorCode != -1){
                    try {
                        DoubtrelationBean responseBean = FastJsonUtil.parseObject(response.toString(), DoubtrelationBean.class);
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                // The list is cleared first, so each successful reply replaces the
                                // rows rather than appending a second copy.
                                list.clear();
                                list.addAll(responseBean.getResponse().getItem());
                                mAdapter.notifyDataSetChanged();
                                // The empty view is only ever made visible here, never hidden
                                // again.
                                if (list.size() < 1){
                                    emptyV.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else{
                    emptyV.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context, "获取数据失败");
                }
                // Runs after both branches and after a caught parse exception, so the refresh
                // indicators always stop.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Set by getNullView. The callback dereferences it, so getNullView must have run before a
     * reply arrives.
     */
    private View emptyV;
    @Override
    protected void getNullView(View nullView) {
        emptyV = nullView;
    }

}
