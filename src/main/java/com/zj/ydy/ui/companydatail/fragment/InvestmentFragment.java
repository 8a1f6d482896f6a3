/*
 * Shows the companies a firm invests in as a single ListView, fetched by the idCode of the hosting
 * InvestmentBindActivity. The inflated view and the mList rows live in fields across view
 * recreation. Each onCreateView rebuilds the adapter over that same list and sends a fresh
 * request. A successful reply replaces the rows; a failed connection or unsuccessful reply shows a
 * toast instead.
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
import com.zj.ydy.ui.companydatail.adapter.InvestmentFragmentAdapter;
import com.zj.ydy.ui.companydatail.bean.InvestmentListBean;
import com.zj.ydy.ui.companydatail.bean.InvestmentResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.ui.base.InvestmentBindActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：  公司详情，主要投资
 */

public class InvestmentFragment extends Fragment {

    private View view;
    private List<InvestmentListBean> mList = new ArrayList<>();
    private InvestmentFragmentAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated only once; later onCreateView calls return the same view object.
        if (view == null)
            view = inflater.inflate(R.layout.only_listview_layout, container, false);

        // A reused view may still be attached to its old container, and Android throws when a
        // child that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);

        }

        initView();
        // Runs on every onCreateView, so each recreate requests the items again.
        initData();

        return view;
    }

    private void initView(){
        // Each call builds a new adapter, but it wraps the same mList, so rows from an earlier
        // load show until the new reply arrives.
        mAdapter = new InvestmentFragmentAdapter(getActivity(),mList);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
    }


    private void initData(){
        // Requires the host activity to be an InvestmentBindActivity, whose idCode field selects
        // the company; any other host throws ClassCastException here.
        CompanyApi.getInvestmentList(getActivity(), ((InvestmentBindActivity)getActivity()).idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // -1 表示连接失败
                if (errorCode != -1){
                    try {
                        InvestmentResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                InvestmentResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Replaces the previous items so a repeated initData call does not
                            // duplicate rows.
                            mList.clear();
                            mList.addAll(responseBean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On a parsed but unsuccessful reply the server's msg text is shown;
                            // if msg is absent getString throws and the catch below handles it.
                            ToastUtil.showToast(getActivity(),
                                    response.getString("msg"));
                        }
                    }catch (Exception e){
                        // Parse or payload errors are only printed; no toast tells the user.
                        e.printStackTrace();
                    }
                }else {
                    // Only the connection-failure path shows the localized fail_access string.
                    ToastUtil.showToast(getActivity(),getString(R.string.fail_access));
                }
            }
        });
    }
}
