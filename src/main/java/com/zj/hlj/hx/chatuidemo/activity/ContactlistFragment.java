package com.zj.hlj.hx.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.HXFriendAdapter;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.enterprise.InvoiceRecords;
import com.zj.hlj.bean.response.HXFriendResponseBean;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.CircleMsgDBHelper;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.friend.BlackListApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.DemoHXSDKHelper;
import com.zj.hlj.hx.chatuidemo.widget.Sidebar;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.NewCircleMainActivity;
import com.zj.hlj.ui.contact.AddFriendActivity;
import com.zj.hlj.ui.hlj.chat.NeighborActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.FriendUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToPinYin;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyCommitAmountActivity;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.apply.bean.BankResponseBean;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactlistFragment extends Fragment implements IApiCallBack {

	private static int GROUP_COUNT = 3;
	public HXFriendAdapter adapter;
	private List<HXFriend> contactList = new ArrayList<HXFriend>();
	public static ContactlistFragment intance = null;
	private View view;
	private ListView listView;
	protected PullToRefreshListView mPullRefreshListView;
	private boolean hidden;
	private List<String> blackList = new ArrayList<String>();
	private TextView login_tv;
	EditText query;
	ImageButton clearSearch;
	private InputMethodManager inputMethodManager;
	LinearLayout addFriendIv;
	private View neighbor;
	private LinearLayout circle_ll;
	private TextView unReadCount;
	private LinearLayout unReadLl;
	private ImageView faceIv;
	private int REQUEST_CODE = -1;
	private static final int HANDLE_100 = 100;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private BroadcastReceiver cmdReceiver;

	@Override
	public void onResume() {
		super.onResume();
		// There are three states. Logged in and verified shows the list. Logged in but not
		// verified hides both list and login prompt. Not logged in shows the login prompt.
		if (BaseApplication.getHasLogin()) {
			/** 环信的黑名单 **/
			if (DemoHXSDKHelper.getInstance().isLogined())
				blackList = EMContactManager.getInstance()
						.getBlackListUsernames();

			if (BaseApplication.isVerif()) {
				addFriendIv.setVisibility(View.VISIBLE);
				view.findViewById(R.id.no_login_ll).setVisibility(View.GONE);
				view.findViewById(R.id.body_fl).setVisibility(View.VISIBLE);
				getContactList();
				initUnreadCount();
			} else {
				addFriendIv.setVisibility(View.GONE);
				view.findViewById(R.id.no_login_ll).setVisibility(View.VISIBLE);
				view.findViewById(R.id.login_tv).setVisibility(View.GONE);
				view.findViewById(R.id.body_fl).setVisibility(View.GONE);
			}
		} else {
			addFriendIv.setVisibility(View.GONE);
			view.findViewById(R.id.no_login_ll).setVisibility(View.VISIBLE);
			view.findViewById(R.id.login_tv).setVisibility(View.VISIBLE);
			view.findViewById(R.id.body_fl).setVisibility(View.GONE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls and reused. It is detached from any
		// previous parent first, because a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_contact_list, container,
					false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the activity is being restored after an account conflict, setup is skipped. The
		// flag is written in onSaveInstanceState.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		intance = this;
		initView();
		initListener();
	}

	private void initView() {
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.contactlist_query_layout, null);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = mPullRefreshListView.getRefreshableView();
		listView.addHeaderView(headView);
		neighbor = headView.findViewById(R.id.homeland_neighbor_layout);
		circle_ll = (LinearLayout) headView.findViewById(R.id.circle_ll);
		unReadCount = (TextView) headView
				.findViewById(R.id.unread_msg_number_circle);
		unReadLl = (LinearLayout) headView.findViewById(R.id.ll_unread_cirlce);
		faceIv = (ImageView) headView.findViewById(R.id.iv_face);
		login_tv = (TextView) view.findViewById(R.id.login_tv);
		addFriendIv = (LinearLayout) view.findViewById(R.id.ll_add);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		query = (EditText) view.findViewById(R.id.query);
		query.setHint("搜索好友");
		clearSearch = (ImageButton) view.findViewById(R.id.search_clear);
		Sidebar sidebar = (Sidebar) view.findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// The adapter is built off the main thread. The handler then runs initData on the main
		// thread, so the context menu registration and the friend list request wait until the
		// adapter exists.
		new Thread(new Runnable() {

			@Override
			public void run() {
				adapter = new HXFriendAdapter(getActivity(), contactList);
				adapter.setHeaderViewsCount(listView.getHeaderViewsCount());
				handler.sendEmptyMessage(HANDLE_100);
			}
		}).start();
		// Contacts are shown and the broadcast receiver is registered only when the chat account
		// is logged in at view setup time.
		if (BaseApplication.isHxIsLogin()) {
			getContactList();
			// 注册一个广播接收者
			getBroacast();
		}
	}

	private void initListener() {

		view.findViewById(R.id.register_tv).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A use status above 7 goes to the bank check in toCommitAmount. Otherwise
						// the user starts the first data entry screen.
						if (BaseApplication.getUseStatus() > 7) {
							toCommitAmount();
						} else {
							// 第一次录入资料
							IntentUtil.startActivity(getActivity(), ApplyFirstActivity.class);
						}
					}
				});

		login_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.startActivityForResult(getActivity(),
						PhoneCodeLoginActivity.class, 10002);
			}
		});

		neighbor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 更新圈子未读消息
				IntentUtil.startActivity(getActivity(),
						NewCircleMainActivity.class);
				try {
					CircleDBHelper.getInstance(getActivity())
							.updateUnreadCircle();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
		});

		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit re-filters the adapter. The clear button is shown only while the
				// query is non-empty.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		clearSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		addFriendIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(getActivity(), AddFriendActivity.class);
			}
		});
		// Touching the list hides the soft keyboard. Returning false lets the list still handle
		// the touch and scroll.
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getActivity().getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		listView.setAdapter(adapter);
		// 设置item点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicked positions include the query header view, so the header count is
				// subtracted before indexing contactList.
				int i = position - listView.getHeaderViewsCount();
					if (i < contactList.size()) {
						String username = adapter.getItem(i).getUsername();
						// The three fixed entries are recognised by their reserved usernames and
						// open their own screens. Any other row is treated as a friend.
						if ("item_new_friends".equals(username)) {
							Intent intent = new Intent(getActivity(),
									NewFriendsMsgActivity.class);
							startActivity(intent);
							return;
						}
						// 群聊
						if ("item_groups".equals(username)) {
							startActivity(new Intent(getActivity(),
									GroupsActivity.class).putExtra("TAG",
									"Contact"));
							return;
						}
						// 人脉
						if ("item_neighbor".equals(username)) {
							IntentUtil.startActivity(getActivity(),
									NeighborActivity.class);
						} else {
							final HXFriend friend = adapter.getItem(i);
							DialogUtil.showProgressDialog(getActivity(),
									"获取好友数据中...");
							// 获取好友数据
							GetUserInfosApi.getUserInfos(getActivity(),
									"PersonalInfo", new String[] { friend
											.getWkId() }, new IApiCallBack() {

										@Override
										public void onGetResult(
												String requestUrl,
												JSONObject response,
												int errorCode) {
											if (errorCode == -1
													|| response == null) {
												ToastUtil
														.showToast(
																getActivity(),
																getActivity()
																		.getString(
																				R.string.fail_access));
											} else {
												try {
													String errorcode = response
															.getString("errorcode");
													if ("00".equals(errorcode)) {
														AusersBean ausersbean = FastJsonUtil
																.parseObject(
																		response.toString(),
																		AusersBean.class);
														if (ausersbean != null
																&& ausersbean
																		.getResponse() != null
																&& ausersbean
																		.getResponse()
																		.getItem() != null
																&& ausersbean
																		.getResponse()
																		.getItem()
																		.size() > 0) {
															Bundle bundle = new Bundle();
															bundle.putSerializable(
																	"user",
																	ausersbean
																			.getResponse()
																			.getItem()
																			.get(0)
																			.parseToFriendBean());
															ausersbean
																	.getResponse()
																	.getItem()
																	.get(0)
																	.parseToFriendBean()
																	.setNickname(
																			friend.getNickname());
															IntentUtil
																	.startActivity(
																			getActivity(),
																			NeighborDetailActivity.class,
																			bundle);
														} else {
															ToastUtil
																	.showToast(
																			getActivity(),
																			response.getString("msg"));
														}
													} else {
														ToastUtil
																.showToast(
																		getActivity(),
																		response.getString("msg"));
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											DialogUtil.closeProgressDialog();
										}
									});
						}
					}
			}
		});
	}
	
	public TextView getUnReadCount() {
		return unReadCount;
	}

	/**
	 * 初始化圈子未读
	 */
	private void initUnreadCount() {
		int count = 0;
		try {
			count = CircleMsgDBHelper.getInstance(getActivity())
					.getUnreadCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A zero count hides the badge, but its text is still updated.
		if (count > 0 && getUnReadCount() != null) {
			getUnReadCount().setVisibility(View.VISIBLE);
			getUnReadCount().setText(String.valueOf(count));
		} else {
			getUnReadCount().setVisibility(View.GONE);
			getUnReadCount().setText(String.valueOf(count));
		}

		NeighborCircleBean neighborCircle = null;
		try {
			neighborCircle = CircleDBHelper.getInstance(
					getActivity()).getCirlceListNew();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The latest circle author's avatar is shown only when that post is from someone other
		// than the current user.
		if (neighborCircle != null
				&& !neighborCircle.getWkId().equals(
						BaseApplication.getAuser().getWkId())) {
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(getActivity(),
							neighborCircle.getPicurl()), faceIv,
					RoundedBitmapDisplayerUtil
							.getAvatarDisplayImageOptions(getActivity(), faceIv));
			unReadLl.setVisibility(View.VISIBLE);
		} else {
			unReadLl.setVisibility(View.GONE);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLE_100) {
				initData();
			}
		}
	};

	/**
	 * Sets REQUEST_CODE to 0 so onGetResult treats the reply as the friend list. The request is
	 * sent only when a user with a non-empty wkId is available.
	 */
	public void initData() {
		registerForContextMenu(listView);
		REQUEST_CODE = 0;
		if (BaseApplication.getAuser() != null && !TextUtils.isEmpty(BaseApplication.getAuser().getWkId())) {
			ServiceApi.friendList(getActivity(), BaseApplication.getAuser()
					.getWkId(), this);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		// Only real friend rows get a context menu. Positions below GROUP_COUNT plus the header
		// count are the header and the three fixed entries.
		if (((AdapterContextMenuInfo) menuInfo).position >= GROUP_COUNT
				+ listView.getHeaderViewsCount()
				&& ((AdapterContextMenuInfo) menuInfo).position < listView
						.getCount() - listView.getHeaderViewsCount())
			getActivity().getMenuInflater().inflate(
					R.menu.context_contact_list, menu);
	}

	HXFriend tobeDeleteUser;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context menu callbacks reach every fragment in the activity. A fragment not visible to
		// the user passes the item on instead of acting on it.
		if (!getUserVisibleHint()) {
			// 调用父Fragment的onContextItemSelected
			return super.onContextItemSelected(item);
		}
		boolean isContext = false;
		if (item.getItemId() == R.id.delete_contact) {
			// Menu positions include the list header, so the header count is subtracted to index
			// the adapter.
			tobeDeleteUser = adapter
					.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position
							- listView.getHeaderViewsCount());
			// 删除此联系人
			REQUEST_CODE = 1;
			ServiceApi.delete(getActivity(), BaseApplication.getAuser()
					.getWkId(), tobeDeleteUser.getWkId(), this);
			isContext = true;
		} else if (item.getItemId() == R.id.add_to_blacklist) {
			HXFriend user = adapter
					.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position
							- listView.getHeaderViewsCount());
			moveToBlacklist(user.getUsername());
			isContext = true;
		} else {
			isContext = super.onContextItemSelected(item);
		}
		return isContext;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// The list is rebuilt each time the fragment becomes visible again.
		if (!hidden) {
			Log.i("ContactlistFragment", "onHiddenChanged 执行了refresh()");
			refresh();
		}
	}

	private void moveToBlacklist(final String username) {
		DialogUtil.showProgressDialog(getActivity(), R.string.Is_moved_into_blacklist);
		DialogUtil.setDialogCancelable(true);
		BlackListApi.addUserToBlackList(getActivity(), username,
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						try {
							ResponseBean responseBean = FastJsonUtil
									.parseObject(response.toString(),
											ResponseBean.class);

							if (responseBean != null
									&& responseBean.isSuccess()) {
								// After the server confirms, the user is added to the local
								// blacklist. Their conversation is removed, and their circle rows
								// are marked as shielded.
								blackList.add(username);
								EMContactManager.getInstance().saveBlackList(blackList);
								EMChatManager.getInstance()
										.deleteConversation(username, false,
												false);
								refresh();
								if (ChatAllHistoryFragment.instant != null) {
									ChatAllHistoryFragment.instant
											.refreshByHandle();
								}
								CircleDBHelper.getInstance(getActivity())
										.updateIsShield(username, true);
							} else {
								ToastUtil
										.showToast(getActivity(),
												getString(R.string.Move_into_blacklist_failure));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(getActivity(), "出错了");
						}
						DialogUtil.closeProgressDialog();
					}
				});
	}

	/**
	 * Can be called from any thread, because the rebuild is posted to the UI thread. It does
	 * nothing before the adapter exists or once the fragment is detached from its activity.
	 */
	public void refresh() {
		try {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (adapter != null) {
							getContactList();
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds contactList from the cached contact map. The result is always three fixed entries
	 * first, in the order "申请与通知", "群聊", "人脉", then real friends. Friends are sorted by pinyin,
	 * and names that do not start with a Latin letter go after those that do. GROUP_COUNT and
	 * onCreateContextMenu rely on there being exactly three fixed entries at the top.
	 */
	private void getContactList() {
		contactList.clear();
		// 获取设置黑名单列表
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			blackList.clear();
			blackList.addAll(EMContactManager.getInstance()
					.getBlackListUsernames());
		}
		try {
			Map<String, HXFriend> users = BaseApplication.getInstance()
					.getContactList();
			if (users != null) {
				Iterator<Entry<String, HXFriend>> iterator = users.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					Entry<String, HXFriend> entry = iterator.next();
					// The fixed entries are skipped here and re-added at index 0 below, so they
					// never get mixed into the sort. Blacklisted usernames are dropped.
					if (!entry.getKey().equals("item_new_friends")
							&& !entry.getKey().equals("item_groups")
							&& !entry.getKey().equals("item_neighbor")
							&& !blackList.contains(entry.getKey())) {
						contactList.add(entry.getValue());
					}
				}
				if (contactList.size() > 0) {
					// 排序
					Collections.sort(contactList, new Comparator<HXFriend>() {

						@Override
						public int compare(HXFriend lhs, HXFriend rhs) {
							String names1 = "#", names2 = "#";
							try {
								names1 = ToPinYin.getPinYin(lhs.getShowName());
								names2 = ToPinYin.getPinYin(rhs.getShowName());
							} catch (BadHanyuPinyinOutputFormatCombination e) {
								e.printStackTrace();
							}
							return names1.compareTo(names2);
						}
					});
					// 非字母开头的联系人移到列表末尾
					List<HXFriend> otherList = new ArrayList<HXFriend>();
					for (int i = 0; i < contactList.size(); i++) {
						HXFriend friend = contactList.get(i);
						// If pinyin conversion throws, firstLetter stays '\0'. That is not a
						// letter, so the friend goes to the "other" group.
						char firstLetter = '\0';
						try {
							firstLetter = ToPinYin.getPinYin(friend
									.getShowName()).charAt(0);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							e.printStackTrace();
						}
						if (!(('A' <= firstLetter && firstLetter <= 'Z') || ('a' <= firstLetter && firstLetter <= 'z'))) {
							otherList.add(friend);
							contactList.remove(friend);
							// Removing at i shifts the next element into slot i. Stepping i back
							// keeps that element from being skipped. Example: for ["Li", "123",
							// "456"], both "123" and "456" are moved to otherList.
							i--;
						}
					}
					Collections.sort(otherList, new Comparator<HXFriend>() {

						@Override
						public int compare(HXFriend lhs, HXFriend rhs) {
							String names1 = "#", names2 = "#";
							try {
								names1 = ToPinYin.getPinYin(lhs.getShowName());
								names2 = ToPinYin.getPinYin(rhs.getShowName());
							} catch (BadHanyuPinyinOutputFormatCombination e) {
								e.printStackTrace();
							}
							return names1.compareTo(names2);
						}
					});
					// Example: show names "王五" (wangwu), "8号" and "Amy" end up as Amy, 王五, 8号.
					contactList.addAll(otherList);
				}

				// 添加"人脉"
				if (users.get("item_neighbor") != null) {
					contactList.add(0, users.get("item_neighbor"));
				} else {
					HXFriend friend = new HXFriend();
					friend.setUsername("item_neighbor");
					friend.setNick("人脉");
					friend.setHeader("");
					contactList.add(0, friend);
				}

				// 添加"群聊"
				if (users.get("item_groups") != null) {
					contactList.add(0, users.get("item_groups"));
				} else {
					HXFriend friend = new HXFriend();
					friend.setUsername("item_groups");
					friend.setNick("群聊");
					friend.setHeader("");
					contactList.add(0, friend);
				}

				// 添加"申请与通知"
				if (users.get("item_new_friends") != null) {
					HXFriend f = users.get("item_new_friends");
					contactList.add(0, f);
				} else {
					HXFriend friend = new HXFriend();
					friend.setUsername("item_new_friends");
					friend.setNick("申请与通知");
					friend.setHeader("");
					contactList.add(0, friend);
				}
			} else {
				// 添加"人脉"
				HXFriend friend = new HXFriend();
				friend.setUsername("item_neighbor");
				friend.setNick("人脉");
				friend.setHeader("");
				contactList.add(0, friend);

				// 添加"群聊"
				HXFriend friend2 = new HXFriend();
				friend2.setUsername("item_groups");
				friend2.setNick("群聊");
				friend2.setHeader("");
				contactList.add(0, friend2);

				// 添加"申请与通知"
				HXFriend friend3 = new HXFriend();
				friend3.setUsername("item_new_friends");
				friend3.setNick("申请与通知");
				friend3.setHeader("");
				contactList.add(0, friend3);
			}
			if (adapter == null) {
				adapter = new HXFriendAdapter(getActivity(), contactList);
			}
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			contactList.clear();
			// 添加"人脉"
			HXFriend friend = new HXFriend();
			friend.setUsername("item_neighbor");
			friend.setNick("人脉");
			friend.setHeader("");
			contactList.add(0, friend);

			// 添加"群聊"
			HXFriend friend2 = new HXFriend();
			friend2.setUsername("item_groups");
			friend2.setNick("群聊");
			friend2.setHeader("");
			contactList.add(0, friend2);

			// 添加"申请与通知"
			HXFriend friend3 = new HXFriend();
			friend3.setUsername("item_new_friends");
			friend3.setNick("申请与通知");
			friend3.setHeader("");
			contactList.add(0, friend3);

			if (adapter == null) {
				adapter = new HXFriendAdapter(getActivity(), contactList);
			}
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	void hideSoftKeyboard() {
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Records the conflict or account-removed state so that a recreated fragment can tell why
		// it was restored.
		if (((MainActivity) getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity) getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}

	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response,
			int errorCode) {
		mPullRefreshListView.onRefreshComplete();
		if (errorCode == -1) {
			ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
		} else {
			ResponseBean responseBean;
			// One callback serves two requests. REQUEST_CODE says which one is answering: 0 is the
			// friend list from initData, 1 is a delete from onContextItemSelected. It must be set
			// before the request is sent.
			switch (REQUEST_CODE) {
			case 0:
				HXFriendResponseBean friendResponseBean = FastJsonUtil
						.parseObject(response.toString(),
								HXFriendResponseBean.class);
				if (friendResponseBean != null && friendResponseBean.isSuccess()) {
					List<HXFriend> friendList = friendResponseBean
							.getResponse().getItem();
					query.setText("");
					// An empty server list only wipes the local cache when contactList holds more
					// than the three fixed entries. When it holds just those, there is nothing to
					// remove.
					if (friendList != null && friendList.size() == 0) {
						if (contactList != null
								&& contactList.size() != GROUP_COUNT) {
							BaseApplication.getInstance().deleteContactList(
									contactList);
							BaseApplication.getInstance().saveContactList(
									friendList);
						}
					} else {
						if (friendList != null) {
							for (HXFriend hxFriend : friendList) {
								// The username is set to wkId before saving. Cached map keys,
								// blacklist checks and conversation ids all match by username.
								hxFriend.setUsername(hxFriend.getWkId());
								FriendUtil.setUserHearder(hxFriend.getWkId(),
										hxFriend);
							}
							BaseApplication.getInstance().deleteContactList(
									contactList);
							BaseApplication.getInstance().saveContactList(
									friendList);
						}
					}
					refresh();
				} else {
					ToastUtil.showToast(
							getActivity(),
							friendResponseBean != null ? friendResponseBean
									.getMsg() : getString(R.string.fail_access));
				}
				break;
			case 1:
				responseBean = FastJsonUtil.parseObject(response.toString(),
						ResponseBean.class);
				if (responseBean != null && responseBean.isSuccess()) {
					// tobeDeleteUser was captured when the menu item was chosen. The local
					// contact, its conversation with its messages, and its circle rows are all
					// removed only after the server confirms the delete.
					BaseApplication.getInstance().deleteContact(tobeDeleteUser);
					// 删除会话以及会话中的消息
					EMChatManager.getInstance().deleteConversation(
							tobeDeleteUser.getWkId(), false, true);
					refresh();
					if (ChatAllHistoryFragment.instant != null) {
						ChatAllHistoryFragment.instant.refreshByHandle();
					}
					ToastUtil.showToast(getActivity(), "删除好友成功");
					// 删除好友成功后,我的圈子数据
					CMDMessageApi.sendContactMessages(getActivity(),
							"DeleteContact", tobeDeleteUser.getWkId(),
							BaseApplication.getAuser().getWkId(), "",
							new IApiCallBack() {

								@Override
								public void onGetResult(String requestUrl,
										JSONObject response, int errorCode) {
								}
							});
					try {
						CircleDBHelper.getInstance(getActivity())
								.deleteCirlceByWkId(tobeDeleteUser.getWkId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(
							getActivity(),
							responseBean != null ? responseBean.getMsg()
									: getString(R.string.fail_access));
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 注册命令消息广播，收到后刷新联系人列表和圈子未读
	 */
	private void getBroacast() {
		IntentFilter cmdFilter = new IntentFilter(
				"com.zj.ydy.cmd.toast.broadcast");
		// Every broadcast refreshes the circle unread badge. Only "committeeNoticeAction" also
		// rebuilds the contact list.
		if (cmdReceiver != null) {
			getActivity().unregisterReceiver(cmdReceiver);
		}
		cmdReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getStringExtra("action");
				if ("committeeNoticeAction".equals(action)) {
					refresh();
				}
				initUnreadCount();
			}
		};
		getActivity().registerReceiver(cmdReceiver, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cmdReceiver != null) {
			getActivity().unregisterReceiver(cmdReceiver);
			cmdReceiver = null;
		}
	}

	/**
	 * 开户行信息
	 * 
	 */
	private void toCommitAmount() {
		EnterpriseApplyApi.getVerifyBank(getActivity(),
				BaseApplication.getIdCode(), new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode != -1) {
							try {
								BankResponseBean responseBean = FastJsonUtil
										.parseObject(response.toString(),
												BankResponseBean.class);
								if (responseBean != null
										&& responseBean.isSuccess()) {
									// Only the first returned bank item's account is passed on. An
									// empty item list shows the server message instead.
									if (responseBean.getResponse().getItem() != null
											&& responseBean.getResponse()
													.getItem().size() > 0) {
										String account = responseBean
												.getResponse().getItem().get(0)
												.getAccount();
										Bundle bundle = new Bundle();
										bundle.putString("account", account);
										IntentUtil
												.startActivity(
														getActivity(),
														ApplyCommitAmountActivity.class,
														bundle);
									} else {
										ToastUtil.showToast(getActivity(),
												response.getString("msg"));
									}
								} else {
									ToastUtil.showToast(getActivity(),
											response.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(getActivity(),
									getString(R.string.fail_access));
						}
					}
				});
	}

}
