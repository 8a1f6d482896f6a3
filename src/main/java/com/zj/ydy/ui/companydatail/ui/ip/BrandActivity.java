/*
 * Trademark list for one company, built on ZListBaseActivity. getBundle takes idCode from the
 * extras, initAdapter binds BrandAdapter to the shared list, and getList fetches the brands from
 * CompanyApi and replaces the list contents. Refresh is off, so getList is the only loader.
 * Tapping a row opens BrandDetailActivity with that brand's id. The empty view handed over through
 * getNullView is shown when no items come back or the request fails.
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
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.BrandAdapter;
import com.zj.ydy.ui.companydatail.bean.brand.BrandBean;
import com.zj.ydy.ui.companydatail.bean.brand.BrandItemBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import org.json.JSONObject;

/**
 *  商标
 */
public class BrandActivity extends ZListBaseActivity<BrandItemBean> {
    private String idCode = "";
    private View emptyV;

    @Override
    public void getBundle() {
        // Keeps the base class's own bundle handling before reading idCode.
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("idCode")) {
            idCode = bundle.getString("idCode");
        }
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected String setPageTitle() {
        return "商标";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new BrandAdapter(list, context);
    }

    @Override
    protected void itemClick(int position) {
        Bundle bundle = new Bundle();
        // The clicked position is one ahead of the list index, so tapping position 1 opens
        // list.get(0).
        bundle.putString("brandId", list.get(position - 1).getId());
        IntentUtil.startActivity(context, BrandDetailActivity.class, bundle);
    }

    @Override
    protected void getList() {
        CompanyApi.getBrandList(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        BrandBean responseBean = FastJsonUtil.parseObject(response.toString(), BrandBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Clear followed by addAll keeps the same list object that was passed
                            // to BrandAdapter, so notifyDataSetChanged redraws from it.
                            list.clear();
                            // A null response or a null item list throws here; the catch prints
                            // the error and the screen keeps its old rows.
                            list.addAll(responseBean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                            // Shown when the server returns zero items; with one or more items the
                            // empty view is left as it was.
                            if (list.size() < 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An errorCode of -1 marks a failed request: the empty view appears together
                    // with the access-failure toast.
                    emptyV.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    @Override
    protected void getNullView(View view) {
        // Stores the empty-state view for the callbacks in getList.
        emptyV = view;
    }
}
