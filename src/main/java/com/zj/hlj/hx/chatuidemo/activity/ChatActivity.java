/*
 * Runs one conversation screen, single or group, chosen by the chatType extra. setUpView resolves
 * the peer id and conversation, then every outgoing message, whether text, card, forward,
 * location, picture, transfer or resend, goes through sendMessage, which tags it, adds it to the
 * conversation, refreshes the list and sends it, refreshing again from the SDK callback. Incoming
 * messages arrive through onEvent between onResume and onStop, and picker results return through
 * onActivityResult keyed by the request codes. The static activityInstance points at the open
 * screen; it is set in onCreate and onResume and cleared in onDestroy only if it still points
 * here.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.json.FastJsonUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.BackgroudSettingBean;
import com.zj.hlj.bean.chat.CardExt;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.chat.TransferExt;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.db.BgSettingDBHelper;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.ui.Constants;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.MessageAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.usedInChat.TransferAccountsActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：单聊（userId）或群聊（chatType 2 + groupId）
 */
public class ChatActivity extends BaseActivity implements OnClickListener, EMEventListener {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	private static final int REQUEST_CODE_GROUP_DETAIL = 4;
	private static final int REQUEST_CODE_SELECT_REPLY = 5;
	private static final int REQUEST_CODE_MAP = 6;
	private static final int REQUEST_CODE_PICTURE = 7;
	/** ContextMenu 的结果码 */
	private static final int RESULT_CODE_COPY = 1;
	private static final int RESULT_CODE_DELETE = 2;
	private static final int RESULT_CODE_FORWARD = 3;
	/**
	 * Resend picks its message by resendPos rather than by the position extra used by the other
	 * result codes.
	 */
	private static final int RESULT_CODE_RESEND = 99;
	private static final int RESULT_CODE_REVOKE = 101;

	/** 当前打开的聊天页，收到消息、撤回、解散群时由其他地方刷新或关闭 */
	public static ChatActivity activityInstance = null;
	/** 要重发的消息位置，ContextMenu 写入 */
	public static int resendPos;

	/**
	 * Either CHATTYPE_SINGLE or CHATTYPE_GROUP; it decides the chat type set on outgoing messages
	 * and which database loader fetches history.
	 */
	protected int chatType;
	/**
	 * A user id in single chat and a group id in group chat; it keys the conversation, the
	 * background lookup and the group name lookup.
	 */
	protected String toChatUsername;
	protected EMConversation conversation;
	protected MessageAdapter adapter;
	protected ListView listView;
	protected PullToRefreshListView pullToRefreshListView;
	protected BQMM bqmmsdk;

	private TextView nameTv;
	private ImageView chatBgIv;
	private EditText mEditTextContent;
	private View faceContainer;
	private ViewPager expressionViewpager;
	/** 群聊中@的成员 */
	private List<String> replyIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		changeStatusBarColor();
		// Set before initView and setUpView so the transfer receiver and other callers see this
		// screen as current from the start.
		activityInstance = this;
		bqmmsdk = BQMM.getInstance();
		initView();
		setUpView();
		// Registered here and unregistered in onDestroy, so the receiver stays active while the
		// screen is in the background.
		registerReceiver(transferReceiver, new IntentFilter(Constants.WALLET_BINDING_TOAST_BROADCAST));
	}

	/**
	 * 转账、收钱、退还成功后由钱包页面广播，作为转账消息发到当前会话
	 */
	private BroadcastReceiver transferReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TransferExt transferExt = (TransferExt) intent.getSerializableExtra(Constant.MESSAGE_TRANSFER_ACCOUNTS);
			// Every open ChatActivity registers its own receiver; this check lets only the current
			// screen send, so one broadcast never posts the transfer twice.
			if (transferExt == null || activityInstance != ChatActivity.this) {
				return;
			}
			// Type 1 gives the transfer label, 2 the received label and any other value the
			// returned label; money 10 with note "rent" becomes the label, then ￥10, a space and
			// rent.
			String title = transferExt.getType() == 1 ? "[转账]" : transferExt.getType() == 2 ? "[已收钱]" : "[已退还]";
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(title + "￥" + transferExt.getMoney()
					+ (TextUtils.isEmpty(transferExt.getNote()) ? "" : " " + transferExt.getNote())));
			// The whole TransferExt is stored as JSON so the receiving side can rebuild it; the
			// body text is only a readable summary.
			message.setAttribute(Constant.MESSAGE_TRANSFER_ACCOUNTS, FastJsonUtil.toJSONString(transferExt));
			sendMessage(message);
		}
	};

	protected void initView() {
		nameTv = (TextView) findViewById(R.id.name);
		chatBgIv = (ImageView) findViewById(R.id.iv_chat_bg);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = pullToRefreshListView.getRefreshableView();
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		faceContainer = findViewById(R.id.ll_face_container);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.iv_emoticons).setOnClickListener(this);
		findViewById(R.id.title_more).setOnClickListener(this);
		findViewById(R.id.btn_transfer).setOnClickListener(this);
		findViewById(R.id.btn_location).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);
		mEditTextContent.setOnClickListener(this);
		// 群聊输入@时选择要@的成员
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count 1 with '@' at start means a single '@' was typed; a longer paste
				// containing '@' does not open the member picker.
				if (chatType == CHATTYPE_GROUP && count == 1 && s.charAt(start) == '@') {
					startActivityForResult(new Intent(ChatActivity.this, SelectSpecialReplyActivity.class)
							.putExtra("groupId", toChatUsername), REQUEST_CODE_SELECT_REPLY);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 表情：两页，每页最后一格是删除键
		List<String> reslist = new ArrayList<String>();
		// Builds names ee_1 to ee_35; page one gets the first 20 and page two the remaining 15,
		// each followed by a delete cell.
		for (int x = 1; x <= 35; x++) {
			reslist.add("ee_" + x);
		}
		List<View> views = new ArrayList<View>();
		views.add(getGridChildView(reslist.subList(0, 20)));
		views.add(getGridChildView(reslist.subList(20, reslist.size())));
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreMessages();
			}
		});
	}

	private void setUpView() {
		// A missing chatType extra is treated as single chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			String showName = getIntent().getStringExtra("showName");
			HXFriend friend = BaseApplication.getInstance().getContactList().get(toChatUsername);
			if (TextUtils.isEmpty(showName) && friend != null) {
				showName = friend.getShowName();
			}
			nameTv.setText(TextUtils.isEmpty(showName) ? toChatUsername : showName);
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
			nameTv.setText(getGroupName());
			// Transfers are hidden in groups, so the transfer button only ever opens for a single
			// peer.
			findViewById(R.id.btn_transfer).setVisibility(View.GONE);
		}
		// setUpView must finish before any send or refresh, since those use conversation and
		// adapter.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// 进入页面即视为已读，"有人@我"的提示也清掉
		conversation.markAllMessagesAsRead();
		conversation.setExtField(null);
		// The adapter must exist before forwarding or sending a card, because sendMessage
		// refreshes it.
		initMessage();

		// 从转发页进来：把被转发的消息发给当前会话
		String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		if (forward_msg_id != null) {
			forwardMessage(forward_msg_id);
		}
		// 分享名片到当前会话
		CardExt cardExt = (CardExt) getIntent().getSerializableExtra("cardExt");
		if (cardExt != null) {
			sendCard(cardExt);
		}
	}

	/**
	 * 显示会话中的消息，下拉加载更早的消息
	 */
	protected void initMessage() {
		// The adapter is built from the peer id and chat type; setSelection on the last index
		// scrolls to the newest message.
		adapter = new MessageAdapter(this, 0, toChatUsername, chatType, bqmmsdk, "");
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private String getGroupName() {
		UGroup group = null;
		try {
			group = GroupDBHelper.getInstance(this).getGroupBasicData(toChatUsername);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (group == null) {
			return toChatUsername;
		}
		// Prefers the stored group name, falls back to the cached name, and returns the raw group
		// id when no record exists or the database read fails.
		return TextUtils.isEmpty(group.getGroupName()) ? group.getGroupNameCache() : group.getGroupName();
	}

	private void loadMoreMessages() {
		List<EMMessage> messages = conversation.getAllMessages();
		// The oldest loaded message is the anchor for fetching up to 20 older ones from the
		// database; with nothing loaded yet msgId is null and the no-more toast is shown.
		String msgId = messages.size() > 0 ? messages.get(0).getMsgId() : null;
		List<EMMessage> more = chatType == CHATTYPE_SINGLE ? conversation.loadMoreMsgFromDB(msgId, 20)
				: conversation.loadMoreGroupMsgFromDB(msgId, 20);
		if (msgId != null && more.size() > 0) {
			adapter.refresh();
			// Selecting more.size() - 1 keeps the user's place: after 20 older messages load, row
			// 19 is the last new one, just above the previous top.
			listView.setSelection(more.size() - 1);
		} else {
			ToastUtil.showToast(this, "没有更多的消息了");
		}
		// Called on both branches so the pull indicator always stops.
		pullToRefreshListView.onRefreshComplete();
	}

	private View getGridChildView(List<String> res) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>(res);
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
						// The cell name, e.g. ee_5, must match a public static String field on
						// SmileUtils holding the emoji code; a missing field throws and is caught
						// below.
						String code = (String) SmileUtils.class.getField(filename).get(null);
						mEditTextContent.append(SmileUtils.getSmiledText(ChatActivity.this, code));
					} else if (!TextUtils.isEmpty(mEditTextContent.getText())) { // 删除文字或者表情
						int selectionStart = mEditTextContent.getSelectionStart();
						if (selectionStart > 0) {
							String tempStr = mEditTextContent.getText().toString().substring(0, selectionStart);
							// When the text before the cursor ends in a bracketed code SmileUtils
							// knows, the whole code is deleted: for "ok[x]" with "[x]" a known key
							// and the cursor at 5, lastIndexOf gives 2 and delete(2, 5) removes
							// it; otherwise one character goes.
							int i = tempStr.lastIndexOf("[");
							if (i != -1 && SmileUtils.containsKey(tempStr.substring(i, selectionStart))) {
								mEditTextContent.getEditableText().delete(i, selectionStart);
							} else {
								mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_send) {
			sendText(mEditTextContent.getText().toString());
		} else if (id == R.id.iv_emoticons) {
			// The emoji panel toggles on its button, and tapping the input field below always
			// hides it.
			faceContainer.setVisibility(faceContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.et_sendmessage) {
			faceContainer.setVisibility(View.GONE);
		} else if (id == R.id.btn_transfer) {
			startActivity(new Intent(this, TransferAccountsActivity.class).putExtra("userId", toChatUsername)
					.putExtra("toName", nameTv.getText().toString()));
		} else if (id == R.id.btn_location) {
			startActivityForResult(new Intent(this, MapWithPoiActivity.class), REQUEST_CODE_MAP);
		} else if (id == R.id.btn_picture) {
			startActivityForResult(new Intent(this, SelectPicMainActivity.class).putExtra("maxCount", 1), REQUEST_CODE_PICTURE);
		} else if (id == R.id.title_more) {
			if (chatType == CHATTYPE_GROUP) {
				startActivityForResult(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", toChatUsername),
						REQUEST_CODE_GROUP_DETAIL);
			} else {
				PageJumplUtil.getInstance(this).toUserDetailActivity(toChatUsername);
			}
		}
	}

	/**
	 * 发送文本消息
	 */
	private void sendText(String content) {
		// Only an empty string is skipped; whitespace-only text is still sent.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content));
			if (!replyIds.isEmpty()) {
				// Mentioned member ids ride along as a JSON array and are cleared, so they apply
				// only to this message.
				message.setAttribute("replyMember", FastJsonUtil.toJSONString(replyIds));
				replyIds.clear();
			}
			sendMessage(message);
			mEditTextContent.setText("");
		}
	}

	/**
	 * 填上接收方和发送者名字（对方通知栏显示用）后发送，发送结果刷新列表
	 */
	private void sendMessage(EMMessage message) {
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(ChatType.GroupChat);
			// The group name is read from the title view, so receivers get exactly what this
			// screen displays.
			message.setAttribute("groupName", nameTv.getText().toString());
		}
		message.setTo(toChatUsername);
		// The sender's name travels with every message for the receiver's notification text.
		message.setAttribute("senderName", BaseApplication.getAuser().getName());
		// Marked in progress and added locally before sending so the list shows it at once; both
		// callbacks call refreshUI to show the final state.
		message.status = EMMessage.Status.INPROGRESS;
		conversation.addMessage(message);
		adapter.refresh();
		listView.setSelection(adapter.getCount() - 1);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refreshUI();
			}

			@Override
			public void onError(int code, String error) {
				refreshUI();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 名片消息：文字显示名片名，名片内容放在扩展字段里
	 */
	private void sendCard(CardExt cardExt) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(getString(R.string.chat_card) + cardExt.getName()));
		// These two attributes mark the card and carry its JSON; forwardMessage copies exactly
		// these two, so a forwarded card stays a card.
		message.setAttribute("txt_msgExtType", "card");
		message.setAttribute("txt_msgExtData", FastJsonUtil.toJSONString(cardExt));
		sendMessage(message);
	}

	/**
	 * 转发：被转发消息的内容（文字、图片等）作为新消息发出
	 */
	private void forwardMessage(String forward_msg_id) {
		EMMessage forwardMsg = EMChatManager.getInstance().getMessage(forward_msg_id);
		if (forwardMsg == null) {
			return;
		}
		// The original body object is reused, and only the txt_msgExt attributes are copied;
		// others such as transfer data or mentions are not carried over.
		EMMessage message = EMMessage.createSendMessage(forwardMsg.getType());
		message.addBody(forwardMsg.getBody());
		// 名片等扩展内容一起转发
		String extType = forwardMsg.getStringAttribute("txt_msgExtType", null);
		if (extType != null) {
			message.setAttribute("txt_msgExtType", extType);
			message.setAttribute("txt_msgExtData", forwardMsg.getStringAttribute("txt_msgExtData", ""));
		}
		sendMessage(message);
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/**
	 * 可在子线程调用：在主线程刷新消息列表
	 */
	public void refreshUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Marking read here keeps messages that arrive while the screen is open from
				// counting as unread.
				conversation.markAllMessagesAsRead();
				adapter.refresh();
				listView.setSelection(adapter.getCount() - 1);
			}
		});
	}

	/**
	 * 收到当前会话的新消息时刷新
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			EMMessage message = (EMMessage) event.getData();
			// Group messages are matched by their target group id, single ones by sender, both
			// compared against toChatUsername.
			String username = message.getChatType() == ChatType.GroupChat ? message.getTo() : message.getFrom();
			if (toChatUsername.equals(username)) {
				refreshUI();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityInstance = this;
		// Registered on every resume and removed in onStop, so a stopped screen never refreshes
		// for new messages.
		EMChatManager.getInstance().registerEventListener(this);
		// Re-read on each resume so a background changed on another screen shows on return.
		setChatBg();
	}

	/**
	 * 聊天背景：本会话设置的背景优先，其次是默认背景（首位的1表示网络背景）
	 */
	private void setChatBg() {
		String url = null;
		try {
			BackgroudSettingBean bg = BgSettingDBHelper.getInstance(this).getUSettingById(toChatUsername);
			if (bg != null) {
				url = bg.getUrl();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SettingConfigBean config = BaseApplication.getSettingConfigBean();
		// A per-conversation background always wins; otherwise a config value of '1' followed by a
		// URL supplies that URL, and any other value leaves the current background untouched.
		if (url == null && config != null && config.getChatBg() != null && config.getChatBg().startsWith("1")) {
			url = config.getChatBg().substring(1);
		}
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, chatBgIv);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(transferReceiver);
		// Cleared only if still pointing here, since a newer ChatActivity may already have
		// replaced it.
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CONTEXT_MENU && data != null) {
			// The menu returns the pressed message's adapter position in the position extra,
			// defaulting to -1 when absent.
			EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
			if (message == null) {
				return;
			}
			switch (resultCode) {
			case RESULT_CODE_COPY:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
				break;
			case RESULT_CODE_DELETE:
				conversation.removeMessage(message.getMsgId());
				adapter.refresh();
				break;
			case RESULT_CODE_FORWARD:
				startActivity(new Intent(this, ForwardMessageActivity.class).putExtra("forward_msg_id", message.getMsgId()));
				break;
			case RESULT_CODE_RESEND:
				// The message is taken again from resendPos, removed, stamped with the current
				// time so it sorts as newest, and re-added and sent by sendMessage.
				message = adapter.getItem(resendPos);
				conversation.removeMessage(message.getMsgId());
				message.setMsgTime(System.currentTimeMillis());
				sendMessage(message);
				break;
			case RESULT_CODE_REVOKE:
				revokeMessage(message);
				break;
			default:
				break;
			}
		} else if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
			// A missing address aborts with a toast instead of sending an empty location.
			String address = data.getStringExtra("address");
			if (TextUtils.isEmpty(address)) {
				ToastUtil.showToast(this, getString(R.string.chat_no_location));
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
			// Coordinates default to 0 when the map screen omits them.
			message.addBody(new LocationMessageBody(address, data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
			sendMessage(message);
		} else if (requestCode == REQUEST_CODE_PICTURE && resultCode == RESULT_OK) {
			// Each returned path becomes its own image message; the picker was opened with
			// maxCount 1.
			for (String path : data.getStringArrayListExtra("data")) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
				message.addBody(new ImageMessageBody(new File(path)));
				sendMessage(message);
			}
		} else if (requestCode == REQUEST_CODE_SELECT_REPLY && resultCode == RESULT_OK) {
			replyIds.add(data.getStringExtra("replyId"));
			// The chosen name and a space follow the '@' already typed, so the text reads as a
			// mention.
			mEditTextContent.append(data.getStringExtra("replyName") + " ");
		} else if (requestCode == REQUEST_CODE_GROUP_DETAIL && resultCode == RESULT_OK) {
			// 群资料可能改了群名或清空了聊天记录
			nameTv.setText(getGroupName());
			// Refreshed because group details may have cleared the chat history.
			adapter.refresh();
		}
	}

	/**
	 * 撤回：发透传消息 REVOKE_FLAG 让对方替换该消息，自己这边替换成撤回提示
	 */
	private void revokeMessage(EMMessage message) {
		// The command tells the peer or group which message id to replace and who revoked it; it
		// is sent with no callback, so the outcome is not observed.
		EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
		if (chatType == CHATTYPE_GROUP) {
			cmdMessage.setChatType(ChatType.GroupChat);
		}
		cmdMessage.addBody(new CmdMessageBody("REVOKE_FLAG"));
		cmdMessage.setTo(toChatUsername);
		cmdMessage.setAttribute("msgId", message.getMsgId());
		cmdMessage.setAttribute("name", BaseApplication.getAuser().getName());
		EMChatManager.getInstance().sendMessage(cmdMessage, null);

		// The local message becomes an empty text message flagged as revoked and carrying the
		// notice text; updateMessageBody saves the change so it survives reloading.
		message.addBody(new TextMessageBody(""));
		message.setType(EMMessage.Type.TXT);
		message.setAttribute("IS_REVOKE_MESSAGE", true);
		message.setAttribute("REVOKE_MESSAGE_CONTENT", getString(R.string.revoke_notice_myself));
		EMChatManager.getInstance().updateMessageBody(message);
		adapter.refresh();
	}
}
