/*
 * Shows one conversation from an array snapshot of its messages, taken at construction and again
 * on each refresh, so new messages appear only after refresh. Each row may get a time header, then
 * either the revoke notice or its content. Sent rows also show their own avatar and sending state;
 * received rows show the sender's avatar and name. A long press on a bubble opens ContextMenu for
 * a result under ChatActivity.REQUEST_CODE_CONTEXT_MENU. It passes the row position and which
 * actions apply.
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.chat.TransferExt;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.ChatShowTextActivity;
import com.zj.hlj.hx.chatuidemo.activity.ContextMenu;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.TransferDetailActivity;

import java.util.Date;

/**
 * 聊天页的消息列表：发出的消息在右，收到的在左；被撤回的消息只显示撤回提示
 */
public class MessageAdapter extends BaseAdapter {

	/** 相隔超过这么久的消息上方显示时间 */
	private static final long TIME_INTERVAL = 3 * 60 * 1000;
	/** 发出两分钟内的消息可以撤回 */
	private static final long REVOKE_TIME = 2 * 60 * 1000;

	private Activity activity;
	private LayoutInflater inflater;
	private String username;
	private int chatType;
	private EMConversation conversation;
	/**
	 * Starts empty, so getCount is 0 before the conversation is read. The array is replaced as a
	 * whole and never edited in place.
	 */
	private EMMessage[] messages = new EMMessage[0];
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * @param username 对方id或群id
	 * @param chatType 1 单聊，2 群聊
	 * @param bqmm 表情SDK，这里消息只有文字表情，不用
	 */
	public MessageAdapter(Context context, int textViewResourceId, String username, int chatType, BQMM bqmm, String keyword) {
		// The context must be an Activity, because rows start activities, some for results,
		// through it.
		this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(context);
		this.username = username;
		this.chatType = chatType;
		// The conversation is looked up once by the peer or group id and kept. refresh rereads its
		// messages from it.
		this.conversation = EMChatManager.getInstance().getConversation(username);
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
	}

	/**
	 * 重新读取会话中的消息
	 */
	public void refresh() {
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public EMMessage getItem(int position) {
		// A position outside the snapshot gives null instead of an exception.
		return position >= 0 && position < messages.length ? messages[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The two view types, sent and received, make the list recycle a row only into a position
		// that uses the same layout. getItemViewType must return values below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		if (convertView == null) {
			// Because of the view types, a recycled convertView already has the matching layout,
			// so the layout is chosen only when a row is first inflated.
			convertView = inflater.inflate(message.direct == EMMessage.Direct.SEND ? R.layout.row_sent_message
					: R.layout.row_received_message, parent, false);
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		TextView revokeTv = (TextView) convertView.findViewById(R.id.tv_revoke);
		View bubble = convertView.findViewById(R.id.rl_bubble);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
		TextView userId = (TextView) convertView.findViewById(R.id.tv_userid);
		TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);

		// 时间：第一条，或与上一条相隔较久时显示
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_INTERVAL) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			timestamp.setVisibility(View.GONE);
		}

		// 已撤回的消息
		if (message.getBooleanAttribute("IS_REVOKE_MESSAGE", false)) {
			revokeTv.setText(message.getStringAttribute("REVOKE_MESSAGE_CONTENT", ""));
			revokeTv.setVisibility(View.VISIBLE);
			bubble.setVisibility(View.GONE);
			return convertView;
		}
		revokeTv.setVisibility(View.GONE);
		bubble.setVisibility(View.VISIBLE);

		// Clears a listener left on a recycled bubble, so only the listeners set below for this
		// message apply.
		bubble.setOnClickListener(null);
		if (message.getType() == EMMessage.Type.TXT) {
			content.setText(SmileUtils.getSmiledText(activity, ((TextMessageBody) message.getBody()).getMessage()),
					TextView.BufferType.SPANNABLE);
			// 点击文字消息全屏查看
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, ChatShowTextActivity.class)
							.putExtra("text", ((TextMessageBody) message.getBody()).getMessage()));
				}
			});
		} else if (message.getType() == EMMessage.Type.LOCATION) {
			// Location rows show the location digest followed by the address.
			content.setText(CommonUtils.getMessageDigest(message, activity) + ((LocationMessageBody) message.getBody()).getAddress());
		} else {
			content.setText(CommonUtils.getMessageDigest(message, activity));
		}

		if (message.direct == EMMessage.Direct.SEND) {
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(activity, BaseApplication.getAuser().getPicUrl()), head,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(activity, head));
			ProgressBar sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			ImageView status = (ImageView) convertView.findViewById(R.id.msg_status);
			// While sending, a spinner shows; on failure, the status icon shows. Any other status
			// hides both.
			sending.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
			status.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		} else {
			HXFriend friend = BaseApplication.getInstance().getContactList().get(message.getFrom());
			// The name comes from the contact's show name, else the message's "senderName"
			// attribute, else the raw sender id.
			String name = friend != null ? friend.getShowName() : message.getStringAttribute("senderName", message.getFrom());
			imageLoader.displayImage(friend != null ? UrlUtil.getImageDisplayUrl(activity, friend.getPicUrl()) : null, head,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(activity, head));
			// 群聊显示发送者名字
			userId.setText(name);
			// The sender name is filled in for every received row but shown only in group chats.
			userId.setVisibility(chatType == ChatActivity.CHATTYPE_GROUP ? View.VISIBLE : View.GONE);
			// Only received rows set a head listener. Sent rows are the other view type and never
			// reuse these views.
			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageJumplUtil.getInstance(activity).toUserDetailActivity(message.getFrom());
				}
			});
		}

		// 转账消息：点开看转账详情
		final String transfer = message.getStringAttribute(Constant.MESSAGE_TRANSFER_ACCOUNTS, null);
		// A transfer message's bubble opens the transfer detail. This replaces the text listener
		// set above when both apply. The attribute JSON is parsed into TransferExt only at click
		// time.
		if (transfer != null) {
			bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, TransferDetailActivity.class)
							.putExtra("moneyExt", FastJsonUtil.parseObject(transfer, TransferExt.class)));
				}
			});
		}

		// 长按消息：复制、转发、撤回、删除、重发
		bubble.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Example: a sent message delivered 119 s ago offers revoke; at 120 s or more, or
				// when not SUCCESS, it does not. Resend is offered only for failed sent messages,
				// and copy only for text.
				boolean isSend = message.direct == EMMessage.Direct.SEND;
				// The position is captured when the row is bound and comes back in the menu
				// result. The type is sent as the enum's ordinal, so the receiver depends on the
				// order of EMMessage.Type.
				activity.startActivityForResult(new Intent(activity, ContextMenu.class)
						.putExtra("position", position)
						.putExtra("type", message.getType().ordinal())
						.putExtra(ContextMenu.IS_NEED_CODY, message.getType() == EMMessage.Type.TXT)
						.putExtra(ContextMenu.IS_NEED_REVOKE, isSend && message.status == EMMessage.Status.SUCCESS
								&& System.currentTimeMillis() - message.getMsgTime() < REVOKE_TIME)
						.putExtra(ContextMenu.IS_NEED_RESEND, isSend && message.status == EMMessage.Status.FAIL),
						ChatActivity.REQUEST_CODE_CONTEXT_MENU);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		return convertView;
	}
}
