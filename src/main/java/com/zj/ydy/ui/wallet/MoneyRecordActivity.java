/*
 * Shows the user's wallet transactions as a paged list that can be refreshed by pulling down and
 * extended by pulling up. onCreate builds the views, wires the listeners and loads the first page.
 * The ListView adapter wraps detailList, so each fetch changes that shared list in place and then
 * notifies the adapter. The page field decides which page moneyDetail requests: a pull-down resets
 * it to 1 and the response replaces the list, while a pull-up increments it and the response is
 * appended. Each callback ends by calling onRefreshComplete, whatever branch it took.
 */
package com.zj.ydy.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.wallet.WalletDetailAdapter;
import com.zj.hlj.bean.wallet.MoneyDetail;
import com.zj.hlj.bean.wallet.MoneyDetailResponBean;
import com.zj.hlj.http.pay.AppToPayApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//更多--交易记录
public class MoneyRecordActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private Context context;
	/**
	 * This is the adapter's second constructor argument; it is true here, while MyWalletActivity
	 * passes false to the same adapter class.
	 */
	private Boolean isNeedSort=true;
	private ListView	listView;
	private LinearLayout back;
	/**
	 * The adapter holds this same list, so it must be changed in place with clear and addAll for
	 * notifyDataSetChanged to show the new rows.
	 */
	private List<MoneyDetail> detailList =new ArrayList<MoneyDetail>();
	private WalletDetailAdapter adapter;

	/**
	 * The 1-based page index is sent with a fixed page size of 10. For example, after two pull-ups
	 * it is 3, so the third page of ten is requested.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_money_detail_layout);
		changeStatusBarColor();
		context = this;
		initView();
		setListener();
		moneyDetail();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pulling in both directions; each direction maps to one of the two callbacks
		// of OnRefreshListener2.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		adapter= new WalletDetailAdapter(context,isNeedSort,detailList);
		listView.setAdapter(adapter);
	}

	private void setListener() {
		back.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page=1;
				moneyDetail();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The increment comes before the request, so moneyDetail reads the new page
				// number.
				page++;
				moneyDetail(); 
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_back: 
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the current page. An errorCode of -1 is handled as a failed request and shows the
	 * failure toast.
	 */
	private void moneyDetail() {
		AppToPayApi.moneyDetailList(context, page,10, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if (errorCode != -1) {
					try {
						MoneyDetailResponBean responBean = FastJsonUtil
								.parseObject(response.toString(),
										MoneyDetailResponBean.class);
						if (responBean != null && responBean.isSuccess()) {
							if(responBean.getResponse().getItem() != null
									&& responBean.getResponse().getItem()
									.size() >= 0){
								// Page 1 replaces the contents, so a pull-down refresh does not
								// duplicate rows; later pages are appended after the existing
								// ones.
								if(page == 1){
									detailList.clear();
									detailList.addAll(responBean.getResponse().getItem()); 
								}else{
									detailList.addAll(responBean.getResponse().getItem()); 
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.showToast(context, "获取数据失败");
						}
					} catch (Exception e) {
						Log.i("AAAA", "数据异常");
					}
				} else {
					ToastUtil.showToast(context, "获取数据失败");
				}
				// Runs after both the success branch and the failure branch, so the pull indicator
				// is released either way.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
}
