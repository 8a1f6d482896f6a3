/*
 * Lists a company's published invention patents in tab 0 of a PatentActivity. getBundle takes the
 * company code from the host intent, and getList posts it to CompanyApi.getPatent. The callback
 * replaces the rows in the shared list, titles tab 0 with the returned total and ends both refresh
 * indicators. A tapped row opens PatentDetailActivity with the record and the host's company name.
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

public class InventPublishFragment extends ZListBaseFragment<PatentItemBean> {

    /**
     * Company code for the request; it remains empty if the idCode extra is missing.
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
        // Mode 0 matches tab index 0, the tab this fragment retitles.
        return new PatentAdapter(list, getActivity(), 0);
    }

    @Override
    protected void itemClick(int position) {
        PatentAdapter adapter = (PatentAdapter) mAdapter;
        Bundle bundle = new Bundle();
        // Unlike the other patent tabs, this one also passes the host's companyName, so the host
        // must be a PatentActivity.
        bundle.putString("companyName", ((PatentActivity) getActivity()).companyName);
        // The position is shifted down by one, so position 1 sends adapter item 0.
        bundle.putSerializable("bean", adapter.getItem(position - 1));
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
                        // A successful reply with count 3 titles tab 0 发明公布(3). Replies that do
                        // not report success leave the rows and title untouched.
                        if (bean != null && bean.isSuccess()) {
                            ((PatentActivity) getActivity()).setTabText(0, "发明公布(" + bean.getResponse().getCount() + ")");
                            // Clearing before adding makes each reply replace the list instead of
                            // extending it.
                            list.clear();
                            list.addAll(bean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Errors from parsing or the cast are printed only, and the earlier rows
                        // stay visible.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "获取数据失败");
                }
                // Both indicators are stopped whether the request failed or succeeded.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
