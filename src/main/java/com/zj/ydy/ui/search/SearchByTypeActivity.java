/*
 * Shows search results for one category in a list, and runs the search again when the user submits
 * the query box, pulls the list up or swipes down at its top. onCreate reads the category code and
 * an optional starting key from the launch extras, builds the views and starts the first search.
 * Every search goes through search(). It fetches one page of rows, replaces or extends the shared
 * list and refreshes the adapter, and a flag lets only one request run at a time. Tapping a row
 * opens a detail screen chosen by the row's view type.
 */
package com.zj.ydy.ui.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.search.adapter.SearchListAdapter;
import com.zj.ydy.ui.search.bean.SearchBean;
import com.zj.ydy.ui.search.bean.SearchItemBean;
import com.zj.ydy.ui.search.http.SearchApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchByTypeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Backing list shared with mAdapter. search() clears it for page 1 and appends to it for later
	 * pages, so the adapter only needs notifyDataSetChanged.
	 */
	private List<IndexItemBean> list = new ArrayList<>();
	private View mLl_loading;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private SearchListAdapter mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private EditText	mEt_query;
	private TextView	mTv_search_empty;
	private String mSearchType;
	private String mSerarchTypeStr;
	/**
	 * 1-based page number sent with each request. Every fresh search resets it to 1 and pull-up
	 * increments it.
	 */
	private int page = 1;
	private int rows = 8;
	/**
	 * Current search text. It starts from the launch extras and is replaced, trimmed, on every
	 * edit of the query box.
	 */
	public String mSerarchKey = "";
	/**
	 * True while a request is in flight, and search() returns early when it is set. The callback
	 * clears it on both the normal and the exception path; otherwise no later search could start.
	 */
	private boolean mIsSearching;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_type_activity);

		changeStatusBarColor();
		// Extras must be read before initView(), which builds the hint from the key and the
		// category label.
		getBundle();
		initView();  
		// The loading layout stays visible until the first callback hides it.
		mLl_loading.setVisibility(View.VISIBLE);
		search(mSerarchKey);
		initListener();
	}


	private void initListener() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		mEt_query.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				mSerarchKey = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		mEt_query.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Because && binds tighter than ||, this fires on actionId 3 (IME_ACTION_SEARCH),
				// or on a non-null key event with key code 66 (KEYCODE_ENTER). Returning true
				// consumes the action.
				if ((actionId == 3 ) || (event != null) && (event.getKeyCode() == 66))
				{
					KeyboardUtility.closeKeyboard(context);
					// A submitted query starts over at page 1 so that the callback clears the old
					// results.
					page = 1;
					search(mSerarchKey);
					return true;
				}
				return false;
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Swipe-to-refresh is enabled only while the first row is visible, so a downward
				// drag in mid-list scrolls instead of refreshing. With no visible items the
				// previous state is kept.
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
				search(mSerarchKey);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops the swipe spinner and then requests the next page, for example page 2
				// after the first load.
				swipeRefreshLayout.setRefreshing(false);
				page++;
				search(mSerarchKey);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				page = 1;
				search(mSerarchKey);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击事件
				int type = mAdapter.getItemViewType(position - 1);
				Bundle bundle = new Bundle();
				switch (type) {
				case 0:
				case 3:
					bundle.putInt("id",mAdapter.getItem(position - 1).getId());
					bundle.putString("projectName", mAdapter.getItem(position - 1).getTitle());
					bundle.putString("companyName", mAdapter.getItem(position - 1).getComName());
					if (type == 3) {
						bundle.putString("title", "项目详情");
					}
					IntentUtil.startActivity(context,MainToTenderDetailActivity2.class, bundle);
					break;
				case 1:
						bundle.putString("companyName", mAdapter.getItem(position - 1).getComName());
						bundle.putString("time", mAdapter.getItem(position - 1).getTime());
						IntentUtil.startActivity(context,CompanyMsgActivity.class, bundle);
					break;
				case 2:
					bundle.putInt("id",mAdapter.getItem(position - 1).getId());
					bundle.putString("projectName", mAdapter.getItem(position - 1).getTitle());
					bundle.putString("companyName", mAdapter.getItem(position - 1).getComName());
					IntentUtil.startActivity(context,ConscribeDetailActivity.class, bundle);
					break;
				default:
					break;
				}

			}
		});
	}

	private void search(final String searchKey) {
		if (mIsSearching) {
			return;
		}

		mIsSearching = true;
		// Captures the page this request is for, so the callback decides between clearing and
		// appending from the page that was sent. For example, a page-1 request clears the list
		// before adding its rows.
		final int requestPage = page;

		SearchApi.doSearch(context, searchKey, mSearchType, page, rows, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// Re-syncs page with the page this response belongs to.
				page = requestPage;
				mLl_loading.setVisibility(View.GONE);
				try {
					// errorCode -1 is handled as a failed request and only shows a toast. Any
					// other code parses the body.
					if (errorCode != -1) {
						SearchBean responseBean = FastJsonUtil.parseObject(response.toString(), SearchBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							findViewById(R.id.ll_search_empty).setVisibility(View.GONE);
							if (requestPage == 1) {
								list.clear();
							}
							// Results are read from the first element of the response item list;
							// an empty list adds nothing.
							if (!responseBean.getResponse().getItem().isEmpty()) {
								list.addAll(((SearchItemBean) responseBean.getResponse().getItem().get(0)).getItem());
							}
						} else {
							// On a server-side failure, an errorcode of "00" (after trimming)
							// empties the list before the message is shown. Other codes keep the
							// current rows.
							if ("00".equals(response.getString("errorcode").trim())) {
								list.clear();
							}
							ToastUtil.showToast(context, response.getString("msg"));
						}

					} else {
						ToastUtil.showToast(context, getString(R.string.fail_access));
					}
					
					
					// An empty list after handling shows the empty view. The message quotes the
					// key when there is one, so key "abc" gives a message naming "abc".
					if (list.size() == 0) {
						findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(searchKey)) {
							mTv_search_empty.setText("抱歉,找不到任何相关的内容");
						} else {
							mTv_search_empty.setText("抱歉,找不到任何与\"" + searchKey + "\" 相关的内容");
						}
					}
					mIsSearching = false;
					mAdapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					pullToRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					ToastUtil.showToast(context, "解析异常");
					swipeRefreshLayout.setRefreshing(false);
					pullToRefreshListView.onRefreshComplete();
					mIsSearching = false;
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 初始化控件，加载适配器
	 */
	private void initView() {
		mLl_loading = findViewById(R.id.loading_layout);
		mEt_query = (EditText) findViewById(R.id.query);
		// With no starting key the hint names the category label. Otherwise the key itself becomes
		// the hint, and the box stays empty, so mSerarchKey keeps the launch value until the user
		// types.
		if(TextUtils.isEmpty(mSerarchKey)){
			mEt_query.setHint("搜索"+mSerarchTypeStr+"信息");
		}else{
			mEt_query.setHint(mSerarchKey);
		}
		mTv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		mAdapter = new SearchListAdapter(context,false,list);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// PULL_FROM_END makes this view handle only pull-up paging. Pull-down refresh comes from
		// the enclosing SwipeRefreshLayout.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = pullToRefreshListView.getRefreshableView();

		swipeRefreshLayout =  (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		listView.setAdapter(mAdapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 读取传入的搜索类型和搜索关键字
	 */
	public void getBundle() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("type")) {
				mSearchType = bundle.getString("type");
				// The type extra must be a numeric string, or Integer.parseInt throws
				// NumberFormatException. Codes 0 to 4 get a label, and any other code leaves
				// mSerarchTypeStr null.
				switch (Integer.parseInt(mSearchType)){
					case 0:mSerarchTypeStr = "招标";break;
					case 1:mSerarchTypeStr = "供应商";break;
					case 2:mSerarchTypeStr = "招募";break;
					case 3:mSerarchTypeStr = "项目";break;
					case 4:mSerarchTypeStr = "开发商";break;
					default:
						break;
				}
			}
			if (bundle.containsKey("searchKey")) {
				mSerarchKey = bundle.getString("searchKey");
			}
		}
	}

}
