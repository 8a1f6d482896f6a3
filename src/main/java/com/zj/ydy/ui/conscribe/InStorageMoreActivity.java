/*
 * Fills the list of stored companies for one project, page by page, through MoreBaseActivity's
 * hooks. getNullView hands over the empty view, initAdapter builds the adapter on the inherited
 * list, getList fetches the current page and itemClick opens a company. getList appends each
 * page's items, clearing first only on page 1, and shows the empty view only when page 1 is empty
 * or fails.
 */
package com.zj.ydy.ui.conscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.conscribe.adapter.ConscribeApplyAdapter;
import com.zj.ydy.ui.conscribe.bean.company.CompanyBean;
import com.zj.ydy.ui.conscribe.bean.company.CompanyItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.MoreBaseActivity;

import org.json.JSONObject;

/**
 * 更多入库企业
 *
 */

public class InStorageMoreActivity extends MoreBaseActivity<CompanyItemBean> {
	private View emptyV;

	@Override
	protected void getNullView(View v) {
		emptyV = v;
	}

	@Override
	protected void getList() {
		ConscribeApi.getInStorageList(context, page, rows, projectName, mProjectId, mSearchKey, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// Closed before parsing so the dialog goes away on every response, including
				// failures.
				DialogUtil.closeProgressDialog();
				try {
					if (errorCode != -1) {
						CompanyBean companyBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
						if (companyBean != null && companyBean.isSuccess() && companyBean.getResponse() != null) {
							// A later page with no items adds nothing and keeps earlier rows; an
							// empty page 1 clears the list and shows the empty view.
							if (companyBean.getResponse().getItem().size() > 0) {
								if (page == 1) {
									list.clear();
								}
								list.addAll(companyBean.getResponse().getItem());
							} else {
								if (page == 1) {
									list.clear();
									emptyV.setVisibility(View.VISIBLE);
								}
							}
						} else {
							if (page == 1) {
								emptyV.setVisibility(View.VISIBLE);
							}
						}
					} else {
						if (page == 1) {
							emptyV.setVisibility(View.VISIBLE);
						}
					}
					mAdapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					pullToRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected BaseAdapter initAdapter() {
		// The adapter is built on the inherited list, so changes in getList show after
		// notifyDataSetChanged.
		return new ConscribeApplyAdapter(context, list, mProjectId, true);
	}

	@Override
	protected void itemClick(int position) {
		ConscribeApplyAdapter adapter = (ConscribeApplyAdapter) mAdapter;
		Bundle bundle = new Bundle();
		// Position is reduced by one, so list position 1 opens adapter item 0; only the company
		// name is passed on.
		bundle.putString("companyName", adapter.getItem(position - 1).getCompanyName());
		IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
	}
}
