package com.zj.ydy.ui.companydatail.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.companydatail.adapter.ProductionAdapter;
import com.zj.ydy.ui.companydatail.bean.copyright.CopyrightBean;
import com.zj.ydy.ui.companydatail.bean.copyright.CopyrightItemBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.ui.ip.CopyrightActivity;
import com.zj.ydy.ui.companydatail.ui.ip.ProductionDetailActivity;

import org.json.JSONObject;

/*
 *  描述：    作品著作权
 */


public class ProductionFragment extends ZListBaseFragment<CopyrightItemBean> {

    private String idCode = "";

    @Override
    public void getBundle() {
        super.getBundle();
        // Checks the extras before reading, so a missing Bundle or key leaves idCode at its empty
        // default.
        if (getActivity().getIntent().getExtras() != null
                && getActivity().getIntent().getExtras().containsKey("idCode")) {
            idCode = getActivity().getIntent().getExtras().getString("idCode");
        }
    }

    @Override
    protected boolean isRefreshable() {
        // Turns off refreshing for this list in the base class.
        return false;
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new ProductionAdapter(list, getActivity());
    }

    @Override
    protected void itemClick(int postion) {
        ProductionAdapter adatper = ((ProductionAdapter) mAdapter);
        Bundle bundle = new Bundle();
        // One is subtracted from the clicked position, so a click on position 1 opens the first
        // item in the adapter.
        bundle.putSerializable("bean", adatper.getItem(postion - 1));
        IntentUtil.startActivity(getActivity(), ProductionDetailActivity.class, bundle);
    }

    @Override
    protected void getList() {

        CompanyApi.getProductionList(getActivity(), idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // -1 表示连接失败
                if (errorCode != -1) {
                    try {
                        CopyrightBean responseBean = FastJsonUtil.parseObject(response
                                .toString(), CopyrightBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            ((CopyrightActivity) getActivity()).setTabText(1, "作品著作权(" + responseBean.getResponse().getCount() + ")");
                            // Clearing before adding makes a repeated getList replace the rows
                            // rather than append them.
                            list.clear();
                            list.addAll(responseBean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "获取数据失败");
                }
                // Runs after both branches, so both refresh indicators stop whether the request
                // succeeded, failed or threw while parsing.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
