/*
 * Fills the list of recommendations for one project through MoreBaseActivity's hooks, much like
 * the stored-companies screen but with recommendation items and RecommendAdapter. getList requests
 * the current page by project id and search key. A successful page-1 response always clears the
 * list before its items are added, while later pages only append.
 */
package com.zj.ydy.ui.conscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.conscribe.adapter.RecommendAdapter;
import com.zj.ydy.ui.conscribe.bean.recommend.RecommendBean;
import com.zj.ydy.ui.conscribe.bean.recommend.RecommendItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.MoreBaseActivity;

import org.json.JSONObject;

/**
 * 更多入库推荐
 *
 */

public class RecommendMoreActivity extends MoreBaseActivity<RecommendItemBean> {
	private View emptyV;

	@Override
	protected void getNullView(View v) {
		emptyV = v;
	}

	@Override
	protected void getList() {
		ConscribeApi.getRecommendList(context, mProjectId, page, rows, mSearchKey, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// Dismissed before parsing so the dialog closes whatever the outcome.
				DialogUtil.closeProgressDialog();
				try {
					if (errorCode != -1) {
						RecommendBean recommendBean = FastJsonUtil.parseObject(response.toString(), RecommendBean.class);
						if (recommendBean != null && recommendBean.isSuccess() && recommendBean.getResponse() != null) {
							// Clearing happens before the size check, so a successful but empty
							// first page empties the list as well as showing the empty view.
							if (page == 1) {
								list.clear();
							}
							if (recommendBean.getResponse().getItem().size() > 0) {
								list.addAll(recommendBean.getResponse().getItem());
							} else if (page == 1) {
								// As on the stored-companies screen, the empty view is shown only
								// when page 1 is empty or fails, never above rows already loaded.
								emptyV.setVisibility(View.VISIBLE);
							}
						} else if (page == 1) {
							emptyV.setVisibility(View.VISIBLE);
						}
					} else if (page == 1) {
						emptyV.setVisibility(View.VISIBLE);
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
		// Built on the inherited list, which getList fills in place.
		return new RecommendAdapter(context, list);
	}

	@Override
	protected void itemClick(int position) {
		// 跳转企业详情
		Bundle bundle = new Bundle();
		RecommendAdapter adapter = (RecommendAdapter) mAdapter;
		// The detail screen gets the area as a one-element string array alongside capital and
		// company name; position is reduced by one, so list position 1 maps to adapter item 0.
		bundle.putStringArray("area", new String[]{adapter.getItem(position - 1).getArea()});
		bundle.putString("capital", adapter.getItem(position - 1).getCapital());
		bundle.putString("companyName", adapter.getItem(position - 1).getCompany());
		IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
	}
}
