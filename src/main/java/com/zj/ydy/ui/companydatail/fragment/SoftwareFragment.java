package com.zj.ydy.ui.companydatail.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.companydatail.adapter.SoftwareAdapter;
import com.zj.ydy.ui.companydatail.bean.copyright.CopyrightBean;
import com.zj.ydy.ui.companydatail.bean.copyright.CopyrightItemBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.ui.ip.CopyrightActivity;
import com.zj.ydy.ui.companydatail.ui.ip.SoftDetailActivity;

import org.json.JSONObject;

public class SoftwareFragment extends ZListBaseFragment<CopyrightItemBean> {

    /**
     * Company code sent with each request; it stays empty when the intent has no idCode extra.
     */
    private String idCode = "";

    @Override
    public void getBundle() {
        super.getBundle();
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }
        }
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected BaseAdapter initAdapter() {
        // The adapter wraps the same list that getList refills, so notifyDataSetChanged is all it
        // needs to redraw.
        return new SoftwareAdapter(list, getActivity());
    }

    @Override
    protected void itemClick(int position) {
        SoftwareAdapter softwareAdapter = (SoftwareAdapter) mAdapter;
        Bundle bundle = new Bundle();
        // The tap position runs one ahead of the adapter index, so position 1 opens item 0.
        bundle.putSerializable("bean", softwareAdapter.getItem(position - 1));
        IntentUtil.startActivity(getActivity(), SoftDetailActivity.class, bundle);
    }

    @Override
    protected void getList() {
        CompanyApi.getSoftwareList(getActivity(), idCode, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int loadType) {
                // -1 marks a failed request
                if (loadType != -1) {
                    try {
                        CopyrightBean bean = FastJsonUtil.parseObject(response.toString(), CopyrightBean.class);
                        // A reply that parses but does not report success leaves the rows and tab
                        // title as they were. A count of 12 sets the tab to 软件著作权(12).
                        if (bean != null && bean.isSuccess()) {
                            ((CopyrightActivity) getActivity()).setTabText(0, "软件著作权(" + bean.getResponse().getCount() + ")");
                            // Clearing first makes each reply replace the rows instead of adding
                            // to them.
                            list.clear();
                            list.addAll(bean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse or cast errors are only printed, and the old rows stay on screen.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "获取数据失败");
                }
                // Runs after success and failure alike, so neither refresh indicator is left
                // spinning.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
