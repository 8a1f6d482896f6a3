/*
 * Shows a refreshable list of patents for one company, identified by the idCode extra, and opens a
 * detail screen for a tapped row. getBundle reads the code and getList fetches the patents through
 * CompanyApi. getList then replaces the inherited list and notifies the adapter, and itemClick
 * passes the chosen item on. getNullView hands over the empty-state view that getList later makes
 * visible.
 */
package com.zj.ydy.ui.companydatail.ui.ip;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.ZListBaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.companydatail.adapter.PatentAdapter;
import com.zj.ydy.ui.companydatail.bean.patent.PatentBean;
import com.zj.ydy.ui.companydatail.bean.patent.PatentItemBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

public class PatentOneActivity extends ZListBaseActivity<PatentItemBean> {
    /**
     * Stays empty when the launching intent has no idCode extra; getList sends whatever value this
     * field holds.
     */
    private String idCode = "";
    /**
     * Assigned only in getNullView; getList dereferences it, so it must be set before a fetch
     * result comes back.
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
        return "专利";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new PatentAdapter(list,context,0);
    }

    @Override
    protected void itemClick(int position) {
        PatentAdapter adapter = (PatentAdapter) mAdapter;
        Bundle bundle = new Bundle();
        bundle.putString("companyName",mCompanyName);
        // The click position is reduced by one before lookup, so position 1 maps to the adapter's
        // first item.
        bundle.putSerializable("bean", ( adapter).getItem(position - 1));
        IntentUtil.startActivity(context, PatentDetailActivity.class,bundle);
    }

    @Override
    protected void getList() {
        CompanyApi.getPatent(context,idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        PatentBean responseBean = FastJsonUtil.parseObject(response.toString(), PatentBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Clearing first makes each fetch replace the rows rather than append
                            // to the previous ones.
                            list.clear();
                            list.addAll((responseBean.getResponse()).getItem());
                            mAdapter.notifyDataSetChanged();
                            if (list.size()<1){
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                
                } else {
                    emptyV.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context, "获取数据失败");
                }
                // Placed after both branches and outside the try, so both refresh indicators stop
                // on success, on error code -1, and when parsing throws.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void getNullView(View view) {
        emptyV = view;
    }
}
