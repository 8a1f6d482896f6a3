/*
 * Shows a company's main shareholders in a single ListView, fetched by the idCode of the hosting
 * InvestmentBindActivity. The inflated view and the mList rows persist across view recreation, and
 * each onCreateView rebuilds the adapter over that list. The rows come only from the children of
 * the first item in the reply. Connection failures and unsuccessful replies are reported by toast.
 */
package com.zj.ydy.ui.companydatail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.ShareholderAdapter;
import com.zj.ydy.ui.companydatail.bean.ShareHolderItemBean;
import com.zj.ydy.ui.companydatail.bean.ShareHolderResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.ui.base.InvestmentBindActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：  公司详情，主要股东
 */

public class ShareholderFragment extends Fragment {

    private View view;
    private List<ShareHolderItemBean> mList = new ArrayList<>();
    private ShareholderAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated once and reused, so the fragment keeps a single view object for its whole life.
        if (view == null)
            view = inflater.inflate(R.layout.only_listview_layout, container, false);

        // A reused view may still sit in its old container, and Android refuses to add a child
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        initView();
        // Each call reloads the rows; mList is cleared when a successful reply arrives.
        initData();

        return view;
    }

    private void initView(){
        // A new adapter is built over the same mList each time, so earlier rows show until the
        // reply replaces them.
        mAdapter = new ShareholderAdapter(getActivity(), mList);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
    }

    private void initData() {
        // Requires an InvestmentBindActivity host for its idCode field; any other host throws
        // ClassCastException.
        CompanyApi.getShareholderList(getActivity(), ((InvestmentBindActivity)getActivity()).idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // -1 表示连接失败
                if (errorCode != -1) {
                    try {
                        ShareHolderResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                ShareHolderResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Cleared before the checks below, so a successful reply with no
                            // usable children leaves the list empty.
                            mList.clear();
                            // Only the first item's children become rows; for example, a reply
                            // whose item list holds three entries, the first with five children,
                            // shows five rows and ignores the other two entries.
                            if (responseBean.getResponse().getItem() != null &&
                                    responseBean.getResponse().getItem().size() > 0 &&
                                    responseBean.getResponse().getItem().get(0).getChildren() != null) {
                                mList.addAll(responseBean.getResponse().getItem().get(0).getChildren());
                            }
                            // Called even when nothing was added, so an emptied list is redrawn
                            // empty.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // If the reply has no msg key, getString throws and the catch only
                            // prints it.
                            ToastUtil.showToast(getActivity(), response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Connection failure leaves the earlier rows in place and shows the localized
                    // fail_access text.
                    ToastUtil.showToast(getActivity(),getString(R.string.fail_access));
                }
            }
        });
    }
}
