/*
 * Singleton that pulls the user's group list and friend list from the server and stores them
 * locally, then asks the contact and chat-history screens to refresh. Each request's callback
 * parses the JSON on a new thread, writes groups through GroupDBHelper or swaps friends into the
 * BaseApplication contact store, then clears the matching loading flag and posts a message to the
 * handler. The flag is cleared and the message sent on success, parse failure and error alike, so
 * callers polling isFriendLoading or isGroupLoading always see loading end. The Context captured
 * by the first getInstance call serves all later requests.
 */
package com.zj.hlj.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.GoupResponseListBean;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.response.HXFriendResponseBean;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.group.NewGroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.zj.hlj.hx.chatuidemo.activity.ContactlistFragment;
import com.zj.hlj.util.FriendUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存群组，好友
 */
public class SaveGroupAndFriendTask {

	private static SaveGroupAndFriendTask instance = null;
	private static Context mContext;

	/**
	 * Only the first call stores its context; later calls return the same instance and ignore the
	 * context passed in.
	 */
	public static SaveGroupAndFriendTask getInstance(Context context) {
		if (instance == null) {
			instance = new SaveGroupAndFriendTask();
			mContext = context;
		}
		return instance;
	}

	/**
	 * Starting at -1 makes the first savaFriendTimeControl call pass the interval check, since the
	 * current time minus -1 far exceeds the limit.
	 */
	private static long TIME_FRINEND = -1;
	/**
	 * 1 * 60 * 1000 = 60,000 ms, a one-minute minimum gap between throttled friend reloads.
	 */
	private static long TIME_FRINEND_CONTROL = 1 * 60 * 1000;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * messages sent from worker threads run the refresh calls there.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A friend reload refreshes both screens because the chat history also shows contacts.
			case HANDLE_CONTACT_LIST:
				if (ContactlistFragment.intance != null) {
					ContactlistFragment.intance.refresh();
				}
				if (ChatAllHistoryFragment.instant != null) {
					ChatAllHistoryFragment.instant.refreshByHandle();
				}
				break;
			case HANDLE_GROUP_LIST:
				if (ChatAllHistoryFragment.instant != null) {
					ChatAllHistoryFragment.instant.refreshByHandle();
				}
				break;
			default:
				break;
			}
		}
	};

	private static final int HANDLE_CONTACT_LIST = 100;
	private static final int HANDLE_GROUP_LIST = 200;

	public Boolean isFriendLoading() {
		return isFriendLoading;
	}

	public Boolean isGroupLoading() {
		return isGroupLoading;
	}

	/**
	 * Static, so the flags are shared by every caller and written from callback and worker
	 * threads.
	 */
	private static boolean isFriendLoading = false;
	private static boolean isGroupLoading = false;

	public void saveGroupAndFriend() {
		BaseApplication.getInstance().setContactList(null);
		// If the store is missing any of the three placeholder keys that invitedAndGroupsFriend
		// builds, those entries are saved before the reloads start.
		if (BaseApplication.getInstance().getContactList() == null||!BaseApplication.getInstance().getContactList().containsKey("item_new_friends")||!BaseApplication.getInstance().getContactList().containsKey("item_groups")
				||!BaseApplication.getInstance().getContactList().containsKey("item_neighbor")) {
			BaseApplication.getInstance().saveContactList(invitedAndGroupsFriend());
		}
		saveGroup();
		savaFriend();

	}
//保存群列表
	public void saveGroup() {
		isGroupLoading = true;

		NewGroupApi.GroupsList(mContext, "", BaseApplication.getAuser()
				.getWkId(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, final JSONObject response,
					int errorCode) {

				// An errorCode of -1 marks a failed request; any other value goes on to parsing.
				if (errorCode != -1) {
					// Parsing and the database write run off the callback thread.
					new Thread(new Runnable() {

						@Override
						public void run() {

							GoupResponseListBean responseBean = FastJsonUtil
									.parseObject(response.toString(),
											GoupResponseListBean.class);
							if (responseBean != null && responseBean.isSuccess()) {
								Log.i("LoginActivity", "获取群列表成功");
								List<UGroup> groupListTemp = responseBean
										.getResponse().getItem();
								try {
									Log.i("LoginActivity",
											"insertOrUpdateMyGroupList-->start");
									GroupDBHelper.getInstance(mContext)
											.insertOrUpdateMyGroupList(groupListTemp);
									Log.i("LoginActivity",
											"insertOrUpdateMyGroupList-->end");
								} catch (SQLException e) {
									e.printStackTrace();
								}

							} else {
								Log.i("LoginActivity", response.toString());
							}
							// Reached whether or not parsing succeeded, so the loading state
							// always ends and the list screen is told to refresh.
							isGroupLoading = false;
							handle.sendEmptyMessage(HANDLE_GROUP_LIST);
						}
					}).start();
				} else {
					Log.i("LoginActivity", response.toString());
					isGroupLoading = false;
					handle.sendEmptyMessage(HANDLE_GROUP_LIST);
				}
			}
		});
	}

	// 限制频率保存好友：距上次不足 TIME_FRINEND_CONTROL 或正在加载时跳过

	public void savaFriendTimeControl() {
		long time = System.currentTimeMillis();
		Log.i("SaveGroupAndFriend", String.valueOf(time) + "-"
				+ String.valueOf(TIME_FRINEND) + "="
				+ String.valueOf((time - TIME_FRINEND)));
		// Example: last run at 100,000 ms and now 130,000 ms gives 30,000, below 60,000, so
		// nothing happens; at 160,000 ms it runs. A reload already in progress also blocks the
		// call.
		if ((time - TIME_FRINEND) >= TIME_FRINEND_CONTROL && !isFriendLoading) {
			// The timestamp is set before the request, so the one-minute window counts from when
			// the request starts, not from when it finishes.
			TIME_FRINEND = time;
			savaFriend();
		}
	}

	// 保存好友
	public void savaFriend() {
		// Set before the request so savaFriendTimeControl skips overlapping calls.
		isFriendLoading = true;
		ServiceApi.friendList(mContext, BaseApplication.getAuser().getWkId(),
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							final JSONObject response, int errorCode) {

						if (errorCode != -1) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									
									HXFriendResponseBean friendResponseBean = FastJsonUtil
											.parseObject(response.toString(),
													HXFriendResponseBean.class);
									if (friendResponseBean != null
											&& friendResponseBean.isSuccess()) {
										Log.i("LoginActivity", "获取好友列表成功，开始处理");
										List<HXFriend> friendList = new ArrayList<HXFriend>();
										friendList.addAll(friendResponseBean
												.getResponse().getItem());
										if (friendList.size() > 0) {
											// Each friend's username is set to its wkId, and its
											// header is derived from that same id.
											for (HXFriend friend : friendList) {
												friend.setUsername(friend
														.getWkId());
												FriendUtil.setUserHearder(
														friend.getWkId(),
														friend);
											}
										}
										Map<String, HXFriend> users = BaseApplication
												.getInstance()
												.getContactList();

										// Every entry now in the contact store is collected and
										// passed to deleteContactList before the new list is
										// saved, so earlier friends do not stay mixed in with the
										// reloaded ones.
										Iterator<Map.Entry<String, HXFriend>> iterator = users
												.entrySet().iterator();
										List<HXFriend> contactList = new ArrayList<HXFriend>();
										while (iterator.hasNext()) {
											Map.Entry<String, HXFriend> entry = iterator
													.next();
											contactList.add(entry.getValue());
										}
										// The delete call is skipped when the store holds no
										// entries.
										if (contactList.size() > 0) {
											BaseApplication
													.getInstance()
													.deleteContactList(
															contactList);
										}
										Log.i("LoginActivity",
												"insertFriend-->start");
										BaseApplication.getInstance()
												.saveContactList(friendList);
										Log.i("LoginActivity",
												"insertFriend-->end");
									} else {
										Log.i("LoginActivity",
												response.toString());
									}
									isFriendLoading = false;
									handle.sendEmptyMessage(HANDLE_CONTACT_LIST);
								}
							}).start();
						} else {
							Log.i("LoginActivity", response.toString());
							isFriendLoading = false;
							handle.sendEmptyMessage(HANDLE_CONTACT_LIST);
						}
					}
				});
	}

	// 返回"申请与通知"、"群聊"、"附近群"条目
	public List<HXFriend> invitedAndGroupsFriend() {
		// Three fixed list entries whose usernames are the keys that saveGroupAndFriend checks
		// for; each nick comes from a string resource and each header is left empty.
		List<HXFriend> list = new ArrayList<HXFriend>();
		// 添加"申请与通知"
		HXFriend newFriends = new HXFriend();
		newFriends.setUsername("item_new_friends");
		String strChat = mContext.getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		newFriends.setHeader("");
		list.add(newFriends);
		// 添加"群聊"
		HXFriend groupUser = new HXFriend();
		String strGroup = mContext.getResources()
				.getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		list.add(groupUser);

		// 添加"附近群"
		HXFriend neighbor = new HXFriend();
		String strNeighbor = mContext.getResources().getString(
				R.string.neighbor_chat);
		neighbor.setUsername("item_neighbor");
		neighbor.setNick(strNeighbor);
		neighbor.setHeader("");
		list.add(neighbor);

		return list;
	}

}
