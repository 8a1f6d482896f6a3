/*
 * Shows the list of recent conversations under a header that holds the wallet and tender notice
 * counts, and keeps both up to date. Every trigger ends in refresh(): onResume, becoming visible,
 * the notice broadcast, and new-message events, which go through handler first. refresh reloads
 * the conversations from the chat SDK into the list the adapter shares, newest first. It then
 * reads the unread counts from the two notice databases and asks MainActivity to update its tab
 * badge. The static instant lets other screens call refreshByHandle while this fragment is alive.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.tender.TenderNoticeDBHelper;
import com.zj.hlj.db.wallet.WalletDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.TenderNoticeActivity;
import com.zj.ydy.ui.wallet.usedInChat.WalletNoticeListActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息tab：最近会话列表，按最后一条消息时间倒序
 */
public class ChatAllHistoryFragment extends Fragment implements EMEventListener {

	/** 其他页面收到消息、好友或群变化后，通过 refreshByHandle() 刷新本页 */
	public static ChatAllHistoryFragment instant = null;
	/**
	 * The only message code the handler acts on.
	 */
	private static final int MSG_REFRESH = 1;

	private View view;
	private ListView listView;
	/** 列表顶部的钱包通知、招投标通知未读数 */
	private TextView walletUnreadTv;
	/**
	 * Both badges are updated together by refresh through showUnread.
	 */
	private TextView tenderUnreadTv;
	private ChatAllHistoryAdapter adapter;
	/**
	 * Shared with the adapter. refresh clears and refills this same list instead of replacing it,
	 * so the adapter shows the new rows after notifyDataSetChanged.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();

	/** 钱包、招投标通知（透传消息）存库后发出的广播：刷新未读数 */
	private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("action");
			// The same broadcast carries other commands; only these two action extras change the
			// header counts.
			if ("money_pool_action".equals(action) || "project_action".equals(action)) {
				refresh();
			}
		}
	};

	/**
	 * Bound to the looper of the thread that creates the fragment, so refresh runs there whatever
	 * thread sent MSG_REFRESH.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH) {
				refresh();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the adapter exists. A refreshByHandle arriving now does nothing, because
		// refresh returns while adapter is null.
		instant = this;
		listView = (ListView) view.findViewById(R.id.list);
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.chat_history_notice_header, listView, false);
		walletUnreadTv = (TextView) header.findViewById(R.id.wallet_unread_number);
		tenderUnreadTv = (TextView) header.findViewById(R.id.tender_unread_number);
		header.findViewById(R.id.ll_wallet_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opening a notice list first marks all its notices read. A database error is
					// only printed, and the list still opens.
					WalletDBHelper.getInstance(getActivity()).updateAllRead();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(getActivity(), WalletNoticeListActivity.class));
			}
		});
		header.findViewById(R.id.ll_tender_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TenderNoticeDBHelper.getInstance(getActivity()).updateAllRead();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(getActivity(), TenderNoticeActivity.class));
			}
		});
		// Added before setAdapter. The header makes every list position one higher than its
		// conversation index.
		listView.addHeaderView(header);
		// Only senders that hold Constant.CMD_TOAST_PERMISSION can deliver this broadcast to the
		// receiver.
		getActivity().registerReceiver(noticeReceiver, new IntentFilter("com.zj.ydy.cmd.toast.broadcast"), Constant.CMD_TOAST_PERMISSION, null);
		conversationList.addAll(loadConversationsWithRecentChat());
		adapter = new ChatAllHistoryAdapter(getActivity(), conversationList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting the header count maps list position 1 to conversation 0.
				EMConversation conversation = adapter.getItem(position - listView.getHeaderViewsCount());
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				if (conversation.isGroup()) {
					// Group chats open with chatType 2 and groupId; single chats pass only userId.
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", conversation.getUserName());
				} else {
					intent.putExtra("userId", conversation.getUserName());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		// The SDK listener is active from onResume until onStop. refresh has already run, so the
		// list is current when events start.
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	/**
	 * 收到新消息时刷新列表和未读数
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			// Goes through the handler instead of calling refresh directly, so the views are
			// touched on the handler's thread.
			refreshByHandle();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment shown again with show/hide gets no onResume, so becoming visible refreshes
		// here instead.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(noticeReceiver);
		// Clears the static reference only if a newer instance has not already replaced it.
		if (instant == this) {
			instant = null;
		}
	}

	/**
	 * 可在子线程调用：交给主线程刷新
	 */
	public void refreshByHandle() {
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * 重新读取会话列表，并刷新底部tab的未读数
	 */
	public void refresh() {
		// Before onActivityCreated the views and adapter do not exist, so early calls do nothing.
		if (adapter == null) {
			return;
		}
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		adapter.notifyDataSetChanged();
		try {
			showUnread(walletUnreadTv, WalletDBHelper.getInstance(getActivity()).getAllUnreadCount());
			showUnread(tenderUnreadTv, TenderNoticeDBHelper.getInstance(getActivity()).getAllUnreadCount());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Only a MainActivity host has a tab badge to update.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).updateUnreadLabel();
		}
	}

	private static void showUnread(TextView unread, int count) {
		unread.setText(String.valueOf(count));
		// INVISIBLE keeps the badge's space so the layout does not shift. A count of 0 hides it.
		unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 获取有消息的会话，最近的在前
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		List<EMConversation> conversations = new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
		for (EMConversation conversation : conversations) {
			// Conversations with no loaded messages are dropped, so each one kept has a last
			// message to sort on and to show.
			if (conversation.getAllMessages().size() != 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation con1, EMConversation con2) {
				long time1 = con1.getLastMessage().getMsgTime();
				long time2 = con2.getLastMessage().getMsgTime();
				// Sorts by last message time, newest first: times 100 and 200 put the 200
				// conversation first, and equal times compare as 0. Comparing instead of
				// subtracting avoids a long-to-int overflow.
				return time1 == time2 ? 0 : (time2 > time1 ? 1 : -1);
			}
		});
		return list;
	}

	/**
	 * 会话行：头像、名称、最后一条消息、时间、未读数
	 */
	private static class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
		private Context context;
		private ImageLoader imageLoader = ImageLoader.getInstance();

		public ChatAllHistoryAdapter(Context context, List<EMConversation> objects) {
			super(context, 0, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view. The child views are looked up again on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_history, parent, false);
			}
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView message = (TextView) convertView.findViewById(R.id.message);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);

			EMConversation conversation = getItem(position);
			String username = conversation.getUserName();
			if (conversation.isGroup()) {
				UGroup group = null;
				try {
					group = GroupDBHelper.getInstance(context).getGroupBasicData(username);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (group != null) {
					// An empty group name falls back to the cached name.
					name.setText("".equals(group.getGroupName()) ? group.getGroupNameCache() : group.getGroupName());
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, group.getGroupHead()), avatar,
							RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, avatar));
				} else {
					// If the group is not found or the database fails, the raw group id is shown
					// with the default group avatar.
					name.setText(username);
					imageLoader.displayImage(null, avatar, RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, avatar));
				}
			} else {
				// Tries the in-memory contact list first and the friend database only on a miss.
				HXFriend friend = BaseApplication.getInstance().getContactList().get(username);
				if (friend == null) {
					try {
						friend = HXFriendDBHelper.getInstance(context).getHXFriendByUserId(username);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (friend != null) {
					name.setText(friend.getShowName());
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, friend.getPicUrl()), avatar,
							RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, avatar));
				} else {
					// 陌生人：取消息里带的发送者名
					EMMessage last = conversation.getLastMessage();
					// Only a received message carries the stranger's name. If the last message was
					// sent by us, or the attribute is missing, the user id is shown.
					name.setText(last.direct == EMMessage.Direct.RECEIVE ? last.getStringAttribute("senderName", username) : username);
					imageLoader.displayImage(null, avatar, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, avatar));
				}
			}

			showUnread(unread, conversation.getUnreadMsgCount());

			EMMessage lastMessage = conversation.getLastMessage();
			// A revoked last message shows its stored notice text instead of its digest.
			if (lastMessage.getBooleanAttribute("IS_REVOKE_MESSAGE", false)) {
				message.setText(lastMessage.getStringAttribute("REVOKE_MESSAGE_CONTENT", ""));
			} else if (!TextUtils.isEmpty(conversation.getExtField())) {
				// 群里有人@我
				message.setText(context.getString(R.string.chat_at_me) + CommonUtils.getMessageDigest(lastMessage, context));
			} else {
				// Only this branch passes the digest through SmileUtils.getSmiledText; the revoke
				// and mention branches set plain text.
				message.setText(SmileUtils.getSmiledText(context, CommonUtils.getMessageDigest(lastMessage, context)));
			}
			// The row time is the last message's time, formatted by DateUtils.
			time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			return convertView;
		}
	}
}
