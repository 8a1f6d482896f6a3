/*
 * Lists groups in a pull-to-refresh list: the user's groups from the local database first, then
 * the other and public groups, with search and paging. onCreate shows the database groups at once
 * and fetches page 1 of the public list. That callback stores the public groups and then requests
 * the user's own groups with this activity as the callback. onGetResult saves those groups on a
 * background thread and merges what the save returns with a snapshot of the public groups. It then
 * posts back to the main thread to set otherGroups and rebuild the list through the handler.
 * Search swaps the list for server results and keeps a backup for when the box is cleared, and a
 * broadcast removes a group by id.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.GoupResponseListBean;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.group.NewGroupApi;
import com.zj.hlj.hx.chatuidemo.adapter.GroupsAdapter;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupsActivity extends BaseActivity implements IApiCallBack {

	/**
	 * Only one rebuild message is queued at a time, because refresh() skips sending while one is
	 * pending.
	 */
	private static final int MSG_WHAT_REFRESH_LIST = 101;

	private PullToRefreshListView mPullToRefreshListView;

 	private ListView listView;
	private Context context;
	/**
	 * Pull-down resets this to 1, and pull-up increments it before each request.
	 */
	private int page = 1;

	private GroupsAdapter adapter;
	private InputMethodManager inputMethodManager;
	/**
	 * Set in onCreate and cleared in onDestroy, and used as the context for the detail intent.
	 */
	public static GroupsActivity instance;
	private EditText query;
	/**
	 * Trimmed text of the search box, updated on every change; while non-empty, handler rebuilds
	 * from onResume and the save callback are skipped.
	 */
	private String search = "";
	private ImageButton clearSearch;
	/**
	 * Handle to the pending personal-group request, cancelled before a new one starts and in
	 * onDestroy.
	 */
	private AsyncHttpControl controller;
	/**
	 * The adapter's backing list, changed in place and followed by notifyDataSetChanged.
	 */
	private List<UGroup> groupsList = new ArrayList<UGroup>();
	/**
	 * Filled on the main thread from the background database save result, then extended with the
	 * public groups; the handler appends it after the database groups.
	 */
	private List<UGroup> otherGroups = new ArrayList<UGroup>(); // 不是自己群组列表
	/**
	 * Page 1 of the public groups, copied as a snapshot before the background merge.
	 */
	private List<UGroup> publicGroups = new ArrayList<UGroup>(); // 公共群组列表
	/**
	 * Copy of the shown list taken before a search, restored when the box is emptied.
	 */
	private List<UGroup> saveGroups = new ArrayList<UGroup>(); // 保存搜索前群列表;
	private static final int REQUEST_CODE_SIMPLE_DETAIL = 1;
	/**
	 * Static, so it is shared across instances; while a save runs, new personal-list responses are
	 * ignored.
	 */
	private static Boolean isDataBaseWorking = false ;
	 
 	private BroadcastReceiver receiver = null;

	/**
	 * Created with the activity on the main thread, so posted work and messages run there; the
	 * weak reference lets a finished activity be dropped.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groups);
		changeStatusBarColor();
		context = this;
		instance = this;
		initView();
		setListener();
		// Database groups appear first, and the server fetch then fills in public and other
		// groups.
		refresh();
		getGroupList(search, 1);
		getBroacast(); // 注册群组通知

	}

	private void initView() {

		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(Mode.BOTH);
		// The list carries a search-bar header, so click positions include it and items are read
		// through getItemAtPosition.
		mPullToRefreshListView.getRefreshableView().addHeaderView(
				LayoutInflater.from(this).inflate(R.layout.search_bar, null));
		listView = mPullToRefreshListView.getRefreshableView();

		query = (EditText) findViewById(R.id.query);
		// 设置搜索框默认显示文字
		query.setHint(R.string.groups_search_hint);
		query.setImeOptions(EditorInfo.IME_ACTION_SEARCH); // 将软键盘右下角按钮设置为搜索
		clearSearch = (ImageButton) findViewById(R.id.search_clear);

		adapter = new GroupsAdapter(context, groupsList);
		listView.setAdapter(adapter);

	}

	private void setListener() {

		findViewById(R.id.ll_add).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						IntentUtil.startActivity(
								GroupsActivity.this,
								GroupPickContactsActivity.class);

					}
				});
		// 搜索框的清空按钮
		clearSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UGroup group = (UGroup) parent.getItemAtPosition(position);
				// Tags 0 and 1 count as joined and open the chat; any other tag opens the detail
				// screen for a result.
				if (group.getTag() == 0 || group.getTag() == 1) {
					// 进入群聊
					toGroupChat(group.getGroupId());
				} else {
					// 获取该群组详情
					startActivityForResult(
							new Intent(GroupsActivity.instance,
									GroupSimpleDetailActivity.class)
									.putExtra("groupinfo", group),
							REQUEST_CODE_SIMPLE_DETAIL);
				}
			}
		});

		query.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Searches with the current text; on an empty box this asks for public page 0,
					// which is appended rather than replacing the list.
					getGroupList(search, 0);
					return true;
				}
				return false;
			}
		});
		// 搜索框中输入字符时
		query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					// The backup is restored only if a search saved one, and it is cleared so the
					// next search takes a fresh copy.
					if (!saveGroups.isEmpty()) {
						groupsList.clear();
						groupsList.addAll(saveGroups);
						saveGroups.clear();
						adapter.notifyDataSetChanged();
					}
					clearSearch.setVisibility(View.INVISIBLE);
				}
				search = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				// Returning false lets the list still handle scrolling and clicks.
				return false;
			}
		});

		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
 				getGroupList("", page);
 			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				getGroupList("", page);
 			}

 		});
	}

	/**
	 * 获取群组列表
	 * 
	 * @param name
	 * @param page
	 */
	public void getGroupList(String name, int page) {

		// Empty text loads public groups, and page 1 also chains the personal request from inside
		// its callback.
		if ("".equals(name.trim())) {
			// 获取公共群列表

			// 获取用户创建或加入的群列表
			if (page == 1) {
				// 公共群返回后再取自己的群，合并时公共群已在
				getPublicGroupList(page);
 			} else {
				getPublicGroupList(page);
			}
 
		} else {
			// 获取搜索群列表
			saveGroups.clear();
			// The current list is backed up before the search replaces it.
			saveGroups.addAll(groupsList);
			searchGroupList(name.trim());
 		}
	}

	/**
	 * @category 获取公共群列表
	 * @param page
	 */
	public void getPublicGroupList(final int page) {

		NewGroupApi.publicGroupList(context, page, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {

				try {
					GoupResponseListBean responseBean = FastJsonUtil
							.parseObject(response.toString(),
									GoupResponseListBean.class);
					if (responseBean != null) {
						if (responseBean.isSuccess()) {

							List<UGroup> responseList = new ArrayList<UGroup>();
							if (responseBean.getResponse().getItem() != null) {
								responseList.addAll(responseBean.getResponse()
										.getItem());
							}

							// Page 1 replaces the stored public groups and starts the personal
							// request, cancelling any earlier one; later pages are appended
							// directly, and an empty page only shows a toast.
							if (page == 1) {
								publicGroups.clear();
								publicGroups.addAll(responseList);
								CommonUtils.cancelAsyncHttp(controller);
								controller = NewGroupApi.personalGroupList(context, GroupsActivity.this);
							} else {
								if (responseList.size() > 0) {
									groupsList.addAll(responseList);
									adapter.notifyDataSetChanged();
								} else {
									ToastUtil.showToast(context, "没有更多群组");
								}
							}
						}
					}
					mPullToRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @category 获取搜索群列表
	 * @param keystring
	 */
	public void searchGroupList(String keystring) {
		NewGroupApi.searchGroupList(context, keystring, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				try {
					GoupResponseListBean responseBean = FastJsonUtil
							.parseObject(response.toString(),
									GoupResponseListBean.class);
					if (responseBean != null) {
						if (responseBean.isSuccess()) {
							List<UGroup> responseList = new ArrayList<UGroup>();
							// Results replace the list only when the item list is non-null;
							// otherwise the shown list stays as it was.
							if (responseBean.getResponse().getItem() != null) {
								responseList.addAll(responseBean.getResponse()
										.getItem());

								groupsList.clear();
								groupsList.addAll(responseList);
								adapter.notifyDataSetChanged();
							}
						}
					}
 				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not the hidden state and
		// some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void refresh() {
		if (!mHandler.hasMessages(MSG_WHAT_REFRESH_LIST))
			mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_LIST);
	}

	private static class MyHandler extends Handler {
		WeakReference<GroupsActivity> mActivity;

		MyHandler(GroupsActivity activity) {
			mActivity = new WeakReference<GroupsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			GroupsActivity theActivity = mActivity.get();
			// A message arriving after the activity is collected is dropped.
			if (theActivity == null)
				return;

			switch (msg.what) {
			case MSG_WHAT_REFRESH_LIST:
				if (theActivity.adapter != null) {
					// Rebuilt as database groups followed by otherGroups; a database error still
					// leaves otherGroups shown.
					theActivity.groupsList.clear();
					try {
						List<UGroup> mList = GroupDBHelper.getInstance(
								theActivity).getGroupsByWkId();
						theActivity.groupsList.addAll(mList);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					theActivity.groupsList.addAll(theActivity.otherGroups);
					theActivity.adapter.notifyDataSetChanged();
					theActivity.mPullToRefreshListView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// Cancels any pending personal request so its callback does not run against a destroyed
		// screen.
		CommonUtils.cancelAsyncHttp(controller);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response,
			int errorCode) {
		// True once the background save takes over, since its handler rebuild ends the pull
		// refresh; otherwise it is ended at the bottom.
		boolean isCaptured = false;
 		try {
			GoupResponseListBean responseBean = FastJsonUtil.parseObject(
					response.toString(), GoupResponseListBean.class);
			if (responseBean != null) {
				if (responseBean.isSuccess()) {

					final List<UGroup> responseList = new ArrayList<UGroup>();
					if (responseBean.getResponse().getItem() != null) 
					responseList.addAll(responseBean.getResponse().getItem());

					// 群组列表在后台线程存入本地，完成后刷新界面
					if (isDataBaseWorking)
						return;
					isCaptured = true;
					// Snapshot taken on the main thread so the background thread reads a list that
					// later page-1 callbacks do not change.
					final List<UGroup> publics = new ArrayList<UGroup>(publicGroups);
					new Thread(new Runnable() {

						@Override
						public void run() {
							isDataBaseWorking = true;
							final List<UGroup> merged = new ArrayList<UGroup>();
							try {
								// The list returned by the save goes first, then the public
								// snapshot: 2 returned groups and 5 public ones give 7, with the 2
								// first.
								List<UGroup> others = GroupDBHelper
										.getInstance(context)
										.insertOrUpdateMyGroupList(responseList);
 								merged.addAll(others);
								if (publics.size() > 0) {
									merged.addAll(publics);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
							isDataBaseWorking = false;
							// Posted to the main-thread handler so otherGroups and the list are
							// only changed on the UI thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									otherGroups.clear();
									otherGroups.addAll(merged);
									// Skipped while search text is present so search results are
									// not overwritten.
									if (TextUtils.isEmpty(search))
										refresh();
								}
							});
						}
					}).start();

				}
			}
 		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isCaptured)
			mPullToRefreshListView.onRefreshComplete();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds from the database on return, but only when no search is active.
		if ("".equals(search)) {
			refresh();
		}
	}

	/**
	 * @category 注册广播，收到后从列表移除对应群组
	 */
	private void getBroacast() {

		IntentFilter cmdFilter = new IntentFilter(
				"com.xixing.hlj.group.toast.broadcast");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
 				String removeGroupId = intent.getStringExtra("removeGroupId");
 				// Removes only the first matching entry from the shown list; intents without the
 				// extra are ignored.
 				if (removeGroupId != null) {
					for (int i = 0; i < groupsList.size(); i++) {
						if (removeGroupId.equals(groupsList.get(i).getGroupId())) {
 							groupsList.remove(i);
 							adapter.notifyDataSetChanged();
							break;
						}
					}
					return;
				}
 
			}
		};
		registerReceiver(receiver, cmdFilter);

	}
 

	private void toGroupChat(String groupId) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", 2); // 群聊
		intent.putExtra("groupId", groupId);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
 		// After a successful join the chat opens, and the group is dropped from otherGroups so the
 		// next rebuild does not list it there; the detail screen has already saved it to the local
 		// database.
 		if (resultCode == Activity.RESULT_OK) {
 			switch (requestCode) {
			case REQUEST_CODE_SIMPLE_DETAIL: 
				if (data != null) 
 				{
					String responseId = data.getStringExtra("groupId");
 					if (!TextUtils.isEmpty(responseId)) {
						toGroupChat(responseId);
					 	for (int i = 0; i < otherGroups.size(); i++) {
 							if (otherGroups.get(i).getGroupId().equals(responseId)) {
 								otherGroups.remove(i);
								break;
							}
						}
 					}
				}
				break;
			default:
				break;
			}
		}
	}
}
