/*
 * Shows the user's own paged sign-up list, six rows per request, and reloads it on search, status
 * filter, pull-down, bottom pull and return from the creation screen. Each trigger sets the shared
 * page, status and mSearchKey fields and then calls initData, which passes them to ConscribeApi.
 * In its callback, initData clears or appends to the list the adapter was built on, then notifies
 * the adapter. Status filters arrive as Integer events on the default EventBus, so the activity is
 * registered in onCreate and unregistered in onDestroy. The swipe layout handles pull-down only
 * while the list is at its top, and the pull-to-refresh list handles loading the next page.
 */
package com.zj.ydy.ui.conscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.adapter.InStorageManageAdapter;
import com.zj.ydy.ui.conscribe.bean.manage.ManageBean;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.CreateTenderActivity;
import com.zj.ydy.view.TenderManagerClassPopView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 入库管理
 *
 */

public class InStorageManageActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private EditText mQuery;
	private InStorageManageAdapter mAdapter;
	/**
	 * Request code for the creation screen; onActivityResult reloads only when this code comes
	 * back with RESULT_OK.
	 */
	private int CREATE_REBACK = 100;
	/**
	 * One-based page number sent with each request; every refresh, search or filter resets it to
	 * 1, and only the bottom pull advances it.
	 */
	private int page = 1;
	private int rows = 6;
	/**
	 * Same list object the adapter reads, so initData changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<ManageItemBean> list = new ArrayList<>();
	private TextView mTv_class;
	/**
	 * Current status filter: -1 all, 0 signed up, 1 stored, 2 expired, matching the labels set in
	 * filterList.
	 */
	private int status = -1;
	private String mSearchKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bid_manage_layout);
		//设置statusBar颜色
		changeStatusBarColor();
		EventBus.getDefault().register(this);
		initView();
		initListener();
		initData(status, false, false);
	}

	/**
	 * Runs on the main thread for any Integer posted to the default EventBus while registered; it
	 * stores the filter, restarts at page 1 and updates the label. A value outside -1..2 still
	 * sends the request but leaves the label unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void filterList(Integer status_) {
		this.status = status_;
		page = 1;
		initData(status_, true, false);
		switch (status_) {
			case -1:
				mTv_class.setText("全部");
				break;
			case 0:
				mTv_class.setText("已报名");
				break;
			case 1:
				mTv_class.setText("已入库");
				break;
			case 2:
				mTv_class.setText("已过期");
				break;
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_page_title)).setText("入库管理");
		((TextView) findViewById(R.id.tv_empty)).setText("您还没有报名信息");
		findViewById(R.id.ll_add).setVisibility(View.GONE);
		mQuery = (EditText) findViewById(R.id.query);
		mAdapter = new InStorageManageAdapter(context, list);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only the bottom pull is enabled here; pull-down refresh is left to the surrounding swipe
		// layout.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = pullToRefreshListView.getRefreshableView();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light
		);
		mTv_class = (TextView) findViewById(R.id.tv_class);
		listView.setAdapter(mAdapter);
	}

	private void initListener() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.rl_select).setOnClickListener(this);
		findViewById(R.id.ll_add).setOnClickListener(this);
		// Search fires on the keyboard search action or on an Enter key event; event can be null
		// for plain IME actions, hence the null check.
		mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					KeyboardUtility.closeKeyboard(context);
					mSearchKey = v.getText().toString();
					// A new search drops any status filter and goes back to the all label.
					status = -1;
					mTv_class.setText("全部");
					// Resetting the page makes a new search start from the first page of its results.
					page = 1;
					initData(status, true, false);
					return true;
				}
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 只有列表滚动到顶部时才允许下拉刷新
				if (visibleItemCount != 0) {
					if (firstVisibleItem == 0) {
						swipeRefreshLayout.setEnabled(true);
					} else {
						swipeRefreshLayout.setEnabled(false);
					}
				}

			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initData(status, true, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops the swipe spinner so only the bottom indicator shows while the next page
				// loads.
				swipeRefreshLayout.setRefreshing(false);
				// The page is advanced before the request so initData sends the new value;
				// isUpPull true keeps earlier rows and appends the new page.
				page++;
				initData(status, true, true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				initData(status, true, false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Position is reduced by one before lookup, so list position 1 maps to adapter
				// item 0; the chosen project's id and names go to the detail screen.
				bundle.putInt("id", mAdapter.getItem(position - 1).getProjectId());
				bundle.putString("projectName", mAdapter.getItem(position - 1).getProjectName());
				bundle.putString("companyName", mAdapter.getItem(position - 1).getCompanyName());
				IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
			}
		});
		findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns to the caller with goIndex true and RESULT_OK instead of a plain finish.
				Intent intent = new Intent();
				intent.putExtra("goIndex", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * isFilter is true for requests started by the user or a refresh; only a non-filter first page
	 * that comes back unsuccessful swaps the screen for the empty layout. With isUpPull false the
	 * list is cleared once the response parses, even if no items follow.
	 */
	private void initData(int status, boolean isFilter, final boolean isUpPull) {
		ConscribeApi.getInStorageManageList(context, page, rows, mSearchKey, status, BaseApplication.getIdCode(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					if (errorCode != -1) {
						ManageBean manageBean = FastJsonUtil.parseObject(response.toString(), ManageBean.class);
						if (!isUpPull) {
							list.clear();
						}
						if (manageBean != null && manageBean.isSuccess() && manageBean.getResponse() != null) {
							list.addAll(manageBean.getResponse().getItem());
						} else {
							if (!isFilter && page == 1) {
								findViewById(R.id.ll_parent).setVisibility(View.GONE);
								findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
							}
						}
					} else {
						// errorCode -1 counts as a failed call: a toast is shown and the list is
						// left as it was.
						ToastUtil.showToast(context, getString(R.string.fail_access));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mAdapter.notifyDataSetChanged();
					// Both refresh indicators are stopped on every response, even when parsing
					// throws, so neither stays spinning.
					swipeRefreshLayout.setRefreshing(false);
					pullToRefreshListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.rl_select:
				// Opens the status picker anchored below the current filter label.
				TenderManagerClassPopView popView = new TenderManagerClassPopView(this);
				popView.showAsDropDown(mTv_class);
				break;
			case R.id.ll_add:
				IntentUtil.startActivityForResult(context, CreateTenderActivity.class, CREATE_REBACK);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == CREATE_REBACK && resultCode == RESULT_OK) {
			// After a successful create, reloads the first page for every status (-1) with
			// isFilter false, so an unsuccessful result can bring up the empty layout.
			page = 1;
			initData(-1, false, false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
