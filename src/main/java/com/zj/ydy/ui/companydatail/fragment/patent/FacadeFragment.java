/*
 * Shows a company's design patents in tab 3 of a PatentActivity. getBundle reads the company code
 * from the host intent, and getList posts it to CompanyApi.getPatent. Its callback refills the
 * list shared with the adapter, retitles tab 3 with the reported total and ends both refresh
 * indicators. Rows open nothing when tapped.
 */
package com.zj.ydy.ui.companydatail.fragment.patent;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.companydatail.adapter.PatentAdapter;
import com.zj.ydy.ui.companydatail.bean.patent.PatentBean;
import com.zj.ydy.ui.companydatail.bean.patent.PatentItemBean;
import com.zj.ydy.ui.companydatail.fragment.ZListBaseFragment;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.ui.ip.PatentActivity;

import org.json.JSONObject;

public class FacadeFragment extends ZListBaseFragment<PatentItemBean> {

    /**
     * Company code taken from the host intent; it stays empty when the idCode extra is absent.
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
        // Adapter mode 3 matches the tab index this fragment retitles.
        return new PatentAdapter(list, getActivity(), 3);
    }

    /**
     * Taps are ignored, so no detail screen opens for these rows.
     */
    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void getList() {
        // The request carries only idCode, the same argument every patent tab sends.
        CompanyApi.getPatent(getActivity(), idCode, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int loadType) {
                // -1 marks a failed request
                if (loadType != -1) {
                    try {
                        PatentBean bean = FastJsonUtil.parseObject(response.toString(), PatentBean.class);
                        // A successful reply with count 5 titles tab 3 外观设计(5). The host must be a
                        // PatentActivity, or the cast throws inside the try and the list is left
                        // unchanged.
                        if (bean != null && bean.isSuccess()) {
                            ((PatentActivity) getActivity()).setTabText(3, "外观设计(" + bean.getResponse().getCount() + ")");
                            // Clearing first means each reply replaces the rows rather than adding
                            // to them.
                            list.clear();
                            list.addAll(bean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The toast text means the data could not be fetched.
                    ToastUtil.showToast(getActivity(), "获取数据失败");
                }
                // Both indicators are stopped on every path, whether the request failed or
                // succeeded.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
