/*
 * Supplies the search-specific parts of a paged list screen; the list, adapter field, page
 * counters, search key and refresh views are inherited from MoreBaseActivity. getBundle adds the
 * search category and key on top of the base extras. getList fetches the current page through
 * SearchApi and fills the inherited list, and initAdapter wraps that same list. itemClick opens a
 * detail screen picked by the row's view type.
 */
package com.zj.ydy.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.search.bean.SearchBean;
import com.zj.ydy.ui.search.bean.SearchItemBean;
import com.zj.ydy.ui.search.http.SearchApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.MoreBaseActivity;
import com.zj.ydy.ui.tender.adapter.IndexListAdapter;

import org.json.JSONObject;

public class SearchMoreActivity extends MoreBaseActivity<IndexItemBean> {
	private View emptyV;
	private String mSearchType;

	@Override
	protected void getNullView(View emptyV) {
		// Keeps the empty view handed over by the base class.
		this.emptyV = emptyV;
	}

	@Override
	protected void getList() {
		SearchApi.doSearch(context, mSearchKey, mSearchType, page, rows, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// The progress dialog is closed before any handling, so it is dismissed on
				// success, on failure and on parse errors alike.
				DialogUtil.closeProgressDialog();
				try {
					if (errorCode != -1) {
						SearchBean responseBean = FastJsonUtil.parseObject(response.toString(), SearchBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							// Page 1 replaces the list and later pages append to it. The page
							// value is read when the response arrives.
							if (page == 1) {
								list.clear();
							}
							// Only the first element of the response item list carries rows, and
							// an empty list adds nothing.
							if (!responseBean.getResponse().getItem().isEmpty()) {
								list.addAll(((SearchItemBean) responseBean.getResponse().getItem().get(0)).getItem());
							}
						} else {
							// A failure with errorcode "00" empties the list. The server message
							// is shown either way.
							if ("00".equals(response.getString("errorcode").trim())) {
								list.clear();
							}
							ToastUtil.showToast(context, response.getString("msg"));
						}

					} else {
						ToastUtil.showToast(context, getString(R.string.fail_access));
					}

					mAdapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					pullToRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					// Parse errors, including a missing "errorcode" or "msg" key, still refresh
					// the adapter and stop both refresh indicators.
					ToastUtil.showToast(context, "解析异常");
					mAdapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					pullToRefreshListView.onRefreshComplete();
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	protected BaseAdapter initAdapter() {
		// The adapter wraps the inherited list, so getList only changes that list and calls
		// notifyDataSetChanged.
		return new IndexListAdapter(context, false, list);
	}

	/**
	 * 读取传入的搜索类型和搜索关键字
	 */
	@Override
	public void getBundle() {
		// Base extras are read first. Then a "searchKey" extra, when present, replaces mSearchKey,
		// and the category comes from the "searchType" key.
		super.getBundle();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("searchType")) {
				mSearchType = bundle.getString("searchType");
			}
			if (bundle.containsKey("searchKey")) {
				mSearchKey = bundle.getString("searchKey");
			}
		}
	}

	@Override
	protected void itemClick(int position) {
		IndexListAdapter adapter = (IndexListAdapter) mAdapter;
		// The click position is shifted down by one before indexing, so position 1 is adapter item
		// 0. Types 0 and 3 open MainToTenderDetailActivity2, and 3 adds a title. Type 1 opens
		// CompanyMsgActivity, type 2 opens ConscribeDetailActivity, and other types do nothing.
		int type = adapter.getItemViewType(position - 1);
		Bundle bundle = new Bundle();
		switch (type) {
			case 0:
			case 3:
				bundle.putInt("id", adapter.getItem(position - 1).getId());
				bundle.putString("projectName", adapter.getItem(position - 1).getTitle());
				bundle.putString("companyName", adapter.getItem(position - 1).getComName());
				if (type == 3) {
					bundle.putString("title", "项目详情");
				}
				IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
				break;
			case 1:
				bundle.putString("companyName", adapter.getItem(position - 1).getComName());
				bundle.putString("time", adapter.getItem(position - 1).getTime());
				IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);

				break;
			case 2:
				bundle.putInt("id", adapter.getItem(position - 1).getId());
				bundle.putString("projectName", adapter.getItem(position - 1).getTitle());
				bundle.putString("companyName", adapter.getItem(position - 1).getComName());
				IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
				break;
			default:
				break;
		}

	}

}
