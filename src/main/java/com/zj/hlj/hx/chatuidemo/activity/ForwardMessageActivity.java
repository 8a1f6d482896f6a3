/*
 * Lets the user choose where a chat message, image file, contact card or share link should be
 * forwarded, and then opens the chat with that target. The list starts with a "wechat" entry (only
 * for card shares), then "friend" and "group" entries, then recent conversations, newest first.
 * Typing in the search header swaps in a filtered list of friends and groups. Every choice fills
 * the target fields (toId, toName, toNum, pic, isToGroup) and opens ForwardMsgAlertDialog. Its OK
 * result sends the stored target and payload extras to ChatActivity. The friend and group pickers
 * return their choice through onActivityResult before the same dialog opens.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.CardExt;
import com.zj.hlj.bean.chat.ConversationSetting;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.adapter.ForwordMsgAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ForwordMsgSearchAdapter;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToPinYin;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

/**
 * 转发聊天室里面的消息
 */
public class ForwardMessageActivity extends com.zj.hlj.ui.BaseActivity {

	/**
	 * Request codes for the confirmation dialog and the two picker activities; onActivityResult
	 * switches on them.
	 */
	private static final int REQUEST_CODE_FORWARD = 0; // 消息转发完成
	private static final int REQUEST_CODE_FORWARD_TO_FRIEND = 1; // 转发给好友
	private static final int REQUEST_CODE_FORWARD_TO_GROUP = 2; // 转发给群
	private LinearLayout backLl;
	private ForwordMsgAdapter adapter;
	/**
	 * Backing list for the default adapter, filled once in init by
	 * loadConversationsWithRecentChat.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();

	private String forward_msg_id;
	private String imgFileAbsolutePath;// 图片文件绝对路径
	private EMConversation conversationObject;
	private InputMethodManager inputMethodManager;

	private ListView listView;
	private EditText query;
	private ImageButton searchClear;
	private ForwordMsgSearchAdapter searchAdapter;

	/**
	 * The selected target; reset on each list click and read by forwordMsg and the
	 * REQUEST_CODE_FORWARD branch. toNum is a member count kept as text, "1" for a single user.
	 */
	private String toId = "";
	private String toName = "";
	private String toNum = "0";
	private String pic = "";
	private Boolean isToGroup = false;
	/**
	 * True while the default adapter is showing, so the search adapter is set only on the first
	 * non-empty keystroke, not on every change.
	 */
	private Boolean isNewSearch = true;

	private List<HXFriend> contactList = new ArrayList<>();
	private List<UGroup> groupList = new ArrayList<>();

	private Map<String, ConversationSetting> conversationSettingMap;

	private CardExt cardExt;
	private Context context;
	private ShareResponseBean mShareBean;

	/**
	 * shareUrl and isCardShare come only from the launching intent's extras; isCardShare also
	 * decides whether the "wechat" entry is added.
	 */
	private String shareUrl = "";//分享微信朋友所携带的url
	private boolean isCardShare = false;//是否显示分享微信朋友

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forword_msg_activity);
		changeStatusBarColor();
		// context must be set before init, which passes it to adapters, dialogs and database
		// helpers.
		context = this;
		// getBundle must run before init because loadConversationsWithRecentChat reads
		// isCardShare.
		getBundle();
		init();
	}

	private void getBundle(){
		Bundle bundle = getIntent().getExtras();
		// Each extra is read only when its key is present, so absent keys keep the field defaults
		// (null, "" or false).
		if (bundle != null) {
			if (bundle.containsKey("forward_msg_id"))
				forward_msg_id = getIntent().getStringExtra(
						"forward_msg_id"); // 被转发的消息id
			if (bundle.containsKey("imgFileAbsolutePath"))
				imgFileAbsolutePath = getIntent().getStringExtra(
						"imgFileAbsolutePath");
			if (bundle.containsKey("cardExt")){
				cardExt = (CardExt) getIntent().getSerializableExtra("cardExt");

			}
			if (bundle.containsKey("shareUrl")){
				shareUrl = getIntent().getStringExtra("shareUrl");
			}
			if (bundle.containsKey("isCardShare")){
				isCardShare = bundle.getBoolean("isCardShare");
			}
		}
	}

	private void init() {
		mDialog = new SweetAlertDialog(context);
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		backLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Loaded before the adapter is built; the adapter receives this list object itself.
		conversationList.addAll(loadConversationsWithRecentChat());
		// 获取设置详情
		conversationSettingMap = BaseApplication.getInstance().getConversationSettingMap();

		listView = (ListView) findViewById(R.id.listView);
		// 搜索框
		listView.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.search_bar, null));
		adapter = new ForwordMsgAdapter(this, 1,
				conversationList, conversationSettingMap);
		listView.setAdapter(adapter);
		query = (EditText) findViewById(R.id.query);
		query.setHint("搜索");
		searchClear = (ImageButton) findViewById(R.id.search_clear);
		searchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query.setText("");
				hideSoftKeyboard();
			}
		});

		// 获取用户好友和群组列表
		getContactList();
		// 实例化搜索adapter
		searchAdapter = new ForwordMsgSearchAdapter(context, contactList, groupList);

		// 搜索
		query.addTextChangedListener(new TextWatcher() {
			// searchAdapter was built from contactList and groupList only after getContactList
			// filled them, so the two filters run over that data.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each change with text runs both the friend filter and the group filter; clearing
				// the text restores the conversation adapter and re-arms isNewSearch.
				if (s.length() > 0) {
					if (isNewSearch) {
						listView.setAdapter(searchAdapter);
						isNewSearch = false;
					}
					searchClear.setVisibility(View.VISIBLE);
					searchAdapter.getFriendFilter().filter(s);
					searchAdapter.getGroupFilter().filter(s);
				} else {
					searchClear.setVisibility(View.INVISIBLE);
					listView.setAdapter(adapter);
					isNewSearch = true;
				}
				query.requestFocus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Clears the previous selection so values from an earlier click cannot leak into
				// this one.
				isToGroup = false;
				toId = "";
				toName = "";
				toNum = "0";
				pic = "";
				if (query.getText().length() > 0) {
					// searched group
					if (position > searchAdapter.getFriendCount()) {
						UGroup object = ((UGroup) searchAdapter
								.getItem(position - 1));
						if (object == null) {
							return;
						}
						isToGroup = true;
						toId = object.getGroupId();
						pic = object.getGroupHead();
						toNum = object.getMember() != null ? object.getMember().size() + "" : "0";
						// Falls back to the cached group name when the real name is empty.
						toName = TextUtils.isEmpty(object.getGroupName()) ? object.getGroupNameCache() : object.getGroupName();
					} else {
						// searched user
						HXFriend object = (HXFriend) searchAdapter
								.getItem(position - 1);
						if (object == null) {
							return;
						}
						isToGroup = false;
						toId = object.getWkId();
						pic = object.getPicUrl();
						toNum = "1";
						toName = object.getShowName();
					}
				} else {
					// With no query, position minus one indexes the conversation list; the first
					// rows are the pseudo entries added in loadConversationsWithRecentChat.
					conversationObject = adapter.getItem(position - 1);
					if (conversationObject == null) {
						return;
					}
					// The "friend" and "group" pseudo entries open picker activities; their
					// results continue in onActivityResult instead of reaching forwordMsg here.
					if (conversationObject.getUserName().equals("friend")) {
						// 选择好友
						IntentUtil.startActivityForResult(context,ForwardMessageToFriendActivity.class,REQUEST_CODE_FORWARD_TO_FRIEND);
						return;
					} else if (conversationObject.getUserName().equals("group")) {
						// 选择群
						IntentUtil.startActivityForResult(context,ForwardMessageToGroupActivity.class,REQUEST_CODE_FORWARD_TO_GROUP);
						return;
					} else if (conversationObject.getUserName().equals("wechat")) {
						// 微信好友
						if (isCardShare&&cardExt!=null){
							getShareDate();
						}
						return;
					}
					isToGroup = conversationObject.isGroup();
					toId = conversationObject.getUserName();
					// toName starts as the id and stays that way if no group or friend record is
					// found.
					toName = toId;
					if (isToGroup) {
						UGroup group = null;
						try {
							group = GroupDBHelper.getInstance(context).getGroup(toId);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						if (group != null) {
							pic = group.getGroupHead();
							toNum = (group.getMember() != null )? group.getMember().size() + "" : "0";
							toName = TextUtils.isEmpty(group.getGroupName()) ? group.getGroupNameCache() : group.getGroupName();
						}
					} else {
						toNum = "1";

						HXFriend user = null;
						// Looks in the in-memory contact map first and falls back to the friend
						// database only when the id is absent.
						if (BaseApplication.getInstance().getContactList().containsKey(toId)) {
							user = BaseApplication.getInstance().getContactList().get(toId);
						} else {
							try {
								user = HXFriendDBHelper.getInstance(context).getHXFriendByUserId(toId);
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						if (user != null) {
							toName = user.getShowName();
							pic = user.getPicUrl();
						}
					}
				}

				// Reached only for real conversations and search results; the pseudo rows and null
				// items return earlier.
				forwordMsg();
			}

		});
	}

	private SweetAlertDialog mDialog;

	/**
	 * Shows a progress dialog while the card share data is requested. A code of -1 shows a generic
	 * failure toast. A successful, non-empty response opens a WeChat friend share, and any other
	 * response shows the server's "msg" text.
	 */
	private void getShareDate(){
		mDialog.setMessage("正在获取分享数据");
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		CompanyApi.getPersonCardShare(context, cardExt.getObjId(), new IApiCallBack() {
			@Override
			public void onGetResult(String serverUrl, JSONObject responseobj, int code) {
				try {
					if (code != -1) {
						ShareBean shareBean = FastJsonUtil.parseObject(
								responseobj.toString(), ShareBean.class);
						if (shareBean != null
								&& shareBean.isSuccess()
								&& shareBean.getResponse() != null) {
							mShareBean = shareBean.getResponse();

							ShareUtils.getShareInstance().onlyWeChatFriendShare(ForwardMessageActivity.this, mShareBean.getTitle(), mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink());
						} else {
							ToastUtil.showToast(context, responseobj.getString("msg"));
						}
					} else {
						ToastUtil.showToast(context, getString(R.string.fail_access));
					}
				} catch (Exception e) {
					// Exceptions from parsing or from a missing "msg" are only logged; the dismiss
					// below still runs because it sits outside the try.
					e.printStackTrace();
				}
				mDialog.dismiss();
			}
		});
	}

	/**
	 * 转发消息
	 */
	protected void forwordMsg() {
		// Only display data goes to the dialog; toId stays in the field until the
		// REQUEST_CODE_FORWARD result uses it.
		Intent in = new Intent(this, ForwardMsgAlertDialog.class);
		in.putExtra("isGroup", isToGroup);
		in.putExtra("name", toName);
		in.putExtra("num", toNum);
		in.putExtra("pic", pic);
		startActivityForResult(in, REQUEST_CODE_FORWARD);
	}

	/**
	 * 获取最近聊天的conversation
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		List<EMConversation> list = new ArrayList<EMConversation>();
		try {
			// Conversations with no messages are skipped. Each kept one is paired with its last
			// message time, which is the sort key.
			Hashtable<String, EMConversation> conversations = EMChatManager
					.getInstance().getAllConversations();
			List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
			// Locks the Hashtable while walking its values so the iteration does not run against
			// concurrent changes.
			synchronized (conversations) {
				for (EMConversation conversation : conversations.values()) {
					if (conversation.getAllMessages().size() != 0) {
						sortList.add(new Pair<Long, EMConversation>(conversation
								.getLastMessage().getMsgTime(), conversation));
					}
				}
			}
			try {
				sortConversationByLastChatTime(sortList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (Pair<Long, EMConversation> sortItem : sortList) {
				list.add(sortItem.second);
			}
			// Each pseudo entry is inserted at index 0, so the final order is wechat (only if
			// isCardShare), friend, group, then the sorted conversations.
			list.add(0, new EMConversation("group"));
			list.add(0, new EMConversation("friend"));
			if (isCardShare){
				list.add(0,new EMConversation("wechat"));
			}
		} catch (Exception e) {
			ToastUtil.showToast(context, "获取最近联系人列表失败");
		}

		return list;
	}

	// 让最近会话列表上的会话可以按照时间排序
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		// Sorts newest first: times 200 and 100 compare as 1 when con2 is 200, so 200 goes before
		// 100; equal times keep their relative order.
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(final Pair<Long, EMConversation> con1,
									   final Pair<Long, EMConversation> con2) {

						if (con1.first.equals(con2.first)) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; cancelled pickers or dialogs leave the current selection
		// untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_FORWARD_TO_FRIEND:

					isToGroup = false;
					toId = data.getExtras().getString("toId");
					toName = data.getExtras().getString("toName");
					pic = data.getExtras().getString("pic");
					toNum = "1";

					// Opens the confirmation dialog 100 ms later instead of directly inside this
					// result callback.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							forwordMsg();
						}
					}, 100);

					break;
				case REQUEST_CODE_FORWARD_TO_GROUP:

					UGroup group = (UGroup) data.getExtras().getSerializable(
							"bean");

					// A missing group bean returns early, so super.onActivityResult is not called
					// on that path.
					if (null == group)
						return;

					isToGroup = true;
					toId = group.getGroupId();
					// Uses the cached name only when the group name is exactly empty, and takes
					// the member count from getGroupMembersCount.
					if ("".equals(group.getGroupName())) {
						toName = group.getGroupNameCache();
					} else {
						toName = group.getGroupName();
					}
					pic = group.getGroupHead();
					toNum = group.getGroupMembersCount();

					Handler handler1 = new Handler();
					handler1.postDelayed(new Runnable() {
						@Override
						public void run() {
							forwordMsg();
						}
					}, 100);

					break;
				case REQUEST_CODE_FORWARD:
					try {
						// Finishes the ChatActivity that is still open through its static
						// instance; any exception, such as no instance, is only logged.
						ChatActivity.activityInstance.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this, ChatActivity.class);
					/** 判断是否是群聊 **/
					if (TextUtils.isEmpty(toId))
						return;
					// Group targets are sent as chatType 2 with groupId; single users are sent as
					// userId.
					if (isToGroup) {
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", toId);
					} else {
						intent.putExtra("userId", toId);
					}
					// Only payload extras that were given to this activity are passed on, so
					// ChatActivity sees the same optional keys.
					if (forward_msg_id != null) {
						intent.putExtra("forward_msg_id",
								forward_msg_id);
					}
					if (imgFileAbsolutePath!=null){
						intent.putExtra("imgFileAbsolutePath",imgFileAbsolutePath);
					}
					if (cardExt!=null){
						intent.putExtra("cardExt",cardExt);
					}
					if (!TextUtils.isEmpty(shareUrl)){
						intent.putExtra("shareUrl",shareUrl);
					}
					startActivity(intent);
					// This activity closes only after the chat is opened; an empty toId returns
					// earlier and keeps it open.
					finish();
					break;
				default:
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getContactList() {
		// Builds the friend list from the in-memory contact map. It leaves out the three pseudo
		// keys and any name on the blacklist, then sorts by pinyin of the show name.
		contactList.clear();
		// 获取好友列表
		List<String> nameList = EMContactManager.getInstance()
				.getBlackListUsernames();
		Map<String, HXFriend> users = BaseApplication.getInstance()
				.getContactList();
		Iterator<Map.Entry<String, HXFriend>> iterator = users.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, HXFriend> entry = iterator.next();
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")
					&& !entry.getKey().equals("item_neighbor")
					&& !nameList.contains(entry.getKey()))
				contactList.add(entry.getValue());
		}

		// 排序
		Collections.sort(contactList, new Comparator<HXFriend>() {

			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				String str1 = lhs.getShowName();
				String str2 = rhs.getShowName();
				// If pinyin conversion fails, the raw show name stays as the sort key.
				try {
					str1 = ToPinYin.getPinYin(lhs.getShowName());
					str2 = ToPinYin.getPinYin(rhs.getShowName());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				return (str1.compareTo(str2));
			}
		});

		// 首字母不是英文字母的好友移到列表末尾
		List<HXFriend> nameList2 = new ArrayList<HXFriend>();
		for (int i = 0; i < contactList.size(); i++) {
			HXFriend data = contactList.get(0);
			// temp stays 0 when conversion fails, and 0 falls outside both letter ranges.
			char temp = 0;
			try {
				temp = ToPinYin.getPinYin(data.getShowName()).charAt(0);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (!((temp >= 'A' && temp <= 'Z') || ((temp >= 'a' && temp <= 'z')))) {
				nameList2.add(data);
				contactList.remove(data);
			}
		}

		// 排序
		Collections.sort(nameList2, new Comparator<HXFriend>() {

			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				String str1 = lhs.getShowName();
				String str2 = rhs.getShowName();
				try {
					str1 = ToPinYin.getPinYin(lhs.getShowName());
					str2 = ToPinYin.getPinYin(rhs.getShowName());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				return (str1.compareTo(str2));
			}
		});
		// Friends taken out for a non-letter first character are sorted the same way and appended
		// after the letter-initial friends.
		contactList.addAll(nameList2);

		// 获取群聊列表
		try {
			// Replaces the groupList reference; on a database failure the earlier empty list
			// stays.
			groupList = GroupDBHelper.getInstance(context).getMyGroups();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already hidden and some
		// view has focus to supply a window token.
		if (ForwardMessageActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
