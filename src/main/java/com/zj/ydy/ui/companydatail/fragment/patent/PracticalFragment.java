/*
 * Lists a company's utility-model patents in tab 2 of a PatentActivity. getBundle copies the
 * company code from the host intent, and getList sends it to CompanyApi.getPatent. The callback
 * replaces the rows in the list the adapter wraps, retitles tab 2 with the reported total and
 * stops both refresh indicators. Tapping a row hands that record to PatentDetailActivity.
 */
package com.zj.ydy.ui.companydatail.fragment.patent;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.companydatail.adapter.PatentAdapter;
import com.zj.ydy.ui.companydatail.bean.patent.PatentBean;
import com.zj.ydy.ui.companydatail.bean.patent.PatentItemBean;
import com.zj.ydy.ui.companydatail.fragment.ZListBaseFragment;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.ui.ip.PatentActivity;
import com.zj.ydy.ui.companydatail.ui.ip.PatentDetailActivity;

import org.json.JSONObject;

public class PracticalFragment extends ZListBaseFragment<PatentItemBean> {

    /**
     * Company code sent with the request; it stays empty when the intent has no idCode extra.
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
        // Mode 2 matches the tab index this fragment retitles.
        return new PatentAdapter(list, getActivity(), 2);
    }

    @Override
    protected void itemClick(int position) {
        PatentAdapter softwareAdapter = (PatentAdapter) mAdapter;
        Bundle bundle = new Bundle();
        // The tap position is one ahead of the adapter index, so position 1 opens item 0.
        bundle.putSerializable("bean", softwareAdapter.getItem(position - 1));
        IntentUtil.startActivity(getActivity(), PatentDetailActivity.class, bundle);
    }

    @Override
    protected void getList() {
        CompanyApi.getPatent(getActivity(), idCode, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int loadType) {
                // -1 marks a failed request
                if (loadType != -1) {
                    try {
                        PatentBean bean = FastJsonUtil.parseObject(response.toString(), PatentBean.class);
                        // A successful reply with count 4 titles tab 2 实用新型(4). The title is set
                        // before the rows, so an exception there leaves the previous list in
                        // place.
                        if (bean != null && bean.isSuccess()) {
                            ((PatentActivity) getActivity()).setTabText(2, "实用新型(" + bean.getResponse().getCount() + ")");
                            // Clearing first ensures a reload replaces the rows and does not
                            // duplicate them.
                            list.clear();
                            list.addAll(bean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown only when loadType is -1, telling the user the data could not be
                    // fetched.
                    ToastUtil.showToast(getActivity(), "获取数据失败");
                }
                // Runs on every path, so neither refresh indicator is left spinning.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
