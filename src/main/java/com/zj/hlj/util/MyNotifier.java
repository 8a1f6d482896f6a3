/*
 * Posts status-bar notifications for incoming chat and group messages and for friend requests, and
 * plays the vibration and ringtone that go with chat messages. Each path first checks three
 * settings read from BaseApplication: the app-wide receive switch, a time-of-day quiet window and
 * a per-conversation mute flag. Each peer or group gets one notification id, stored in a map for
 * its kind and keyed by the peer id. The ids come from one shared counter, so a later message from
 * the same peer replaces its notification and the cancel methods can find it. informNewMessage is
 * the entry point for chat messages; it calls sendNotification and then vibrateAndPlayTone, and
 * each applies its own checks.
 */
package com.zj.hlj.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.util.EasyUtils;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.group.GMemberDBHelper;
import com.zj.hlj.hx.applib.controller.HXSDKHelper;
import com.zj.hlj.hx.applib.model.HXSDKModel;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.NewFriendsMsgActivity;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新消息提醒class
 * 
 */
public class MyNotifier {
	private static final String TAG = "MyNotifier";

	/**
	 * These tags are passed to NotificationManager along with the ids; a notification is
	 * identified by tag plus id, so the same number under two tags names two different
	 * notifications.
	 */
	private static final String TRAVEL_COMMENTS_TAG = "TRAVEL_COMMENTS_TAG";// 评论
	private static final String APPLY_NOTIFICATION_TAG = "APPLY_NOTIFICATION_TAG";// 好友申请
	private static final String CHAT_MESSAGE = "CHAT_MESSAGE";//聊天消息
	private static final String GROUP_CHAT_MESSAGHE = "GROUP_CHAT_MESSAGHE";//群消息

	/**
	 * volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile MyNotifier instance;
	
	/**
	 * Time in milliseconds of the last sound/vibration attempt; it is used to suppress alerts that
	 * come less than one second apart.
	 */
	private long lastRingtoneTime = 0;

	private static final int startNotifyID = 10000;
	/**
	 * Next id to hand out, shared by chat, group and friend-request notifications; it starts at
	 * 10000 and goes back to 10000 if incrementing overflows to a negative value.
	 */
	private static int notifyID = startNotifyID;
	private Ringtone ringtone;

	/**
	 * Maps a peer's user id to its chat notification id; nothing in this class removes entries, so
	 * a peer keeps its id for the life of the process.
	 */
	private Map<String, Integer> chatNotifierMap = new HashMap<String, Integer>();
	/**
	 * Maps a group id to its group-chat notification id, with the same lifetime as
	 * chatNotifierMap.
	 */
	private Map<String, Integer> groupChatNotifierMap = new HashMap<String, Integer>();
	private Map<String, Integer> applyNotifierMap = new HashMap<String, Integer>();// 好友申请
	private Map<String, Integer> commentNotifierMap = new HashMap<String, Integer>();// 评论
	
	private Context appContext;
	private NotificationManager notificationManager;
	private AudioManager audioManager;
	private Vibrator vibrator;

	private MyNotifier() {
		// Uses the application context, so the singleton holds no Activity; BaseApplication must
		// already have an instance before the first getInstance call.
		appContext = BaseApplication.getInstance().getApplicationContext();
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 获取单例
	 * @return obj
	 */
	public static MyNotifier getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both passed the outer check from each building one.
		if (instance == null) {
			synchronized (MyNotifier.class) {
				if (instance == null) {
					instance = new MyNotifier();
				}
			}
		}
		return instance;
	}

	/**
	 * 判断免打扰
	 */
	private Boolean isDoNotDisturb() {
		// Converts the current time to minutes since midnight, e.g. "22:15" gives 22*60+15 = 1335;
		// that value is compared directly with the configured start and end, so those must be in
		// the same unit.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());// 24小时形式
		String curTime = sdf.format(new Date());
		String[] curTimeStr = curTime.split(":");
		int curTimeInt = Integer.parseInt(curTimeStr[0]) * 60 + Integer.parseInt(curTimeStr[1]);

		// The window is start-inclusive and end-exclusive; a start after the end (e.g. 22:00 to
		// 07:00) runs over midnight.
		long startTime = BaseApplication.getSettingConfigBean().getStartTime();
		long endTime = BaseApplication.getSettingConfigBean().getEndTime();
		// Quiet hours apply only when getDistrict() is 1. Worked example: start 1320, end 420, now
		// 1335; start > end, so the midnight branch gives 1335 >= 1320, which is true, and the
		// message is quiet.
		return BaseApplication.getSettingConfigBean().getDistrict() == 1
				&& (startTime <= endTime ? curTimeInt >= startTime && curTimeInt < endTime
						: curTimeInt >= startTime || curTimeInt < endTime);
	}

	/**
	 * 判断会话免打扰
	 * @param objId 对方id
	 */
	private Boolean isUserDoNotDisturb(String objId) {
		// Returns true only when a setting entry exists for this id and its disturb flag is set;
		// an id with no entry is never muted.
		return BaseApplication.getInstance().getConversationSettingMap().containsKey(objId)
				&& BaseApplication.getInstance().getConversationSettingMap().get(objId).isDisturb();
	}
	
	/**
	 * 判断是否接收推送
	 */
	private Boolean isReceiveNotice() {
		return BaseApplication.getSettingConfigBean().getReceiveNewMsg() == 1;
	}
	
	/**
	 * 显示详情
	 */
	private Boolean isShowNoticeDetail() {
		return BaseApplication.getSettingConfigBean().getReceiveMsgDetail() == 1;
	}
	/**
	 * 获取推送文字内容
	 * @return 推送文字内容
	 */
	private String getContentText(EMMessage message) {
		String contentText = "";
		// With details hidden the text is a fixed phrase, and callers append it directly after the
		// sender name with no colon.
		if (!isShowNoticeDetail()) {
			contentText = "发来一条新消息";
		} else {
			contentText = CommonUtils.getMessageDigest(message, appContext);
			if (message.getType() == Type.TXT) {
				// For text messages, each bracketed token of two or three characters that is a
				// known emoji key is replaced everywhere by the expression placeholder; the
				// matcher keeps scanning the string it was built on, so reassigning contentText
				// does not disturb the loop.
				Matcher m = Pattern.compile("\\[.{2,3}\\]").matcher(contentText);
				while (m.find()) {
					String text = m.group();
					if (SmallSmileUtils.containsKey(text) || SmileUtils.containsKey(text)) {
						// replaceAll reads its first argument as a regex, where unescaped brackets
						// would form a character class, so the token goes through
						// MatcherUtil.formatRegexPattern first.
						contentText = contentText.replaceAll(MatcherUtil.formatRegexPattern(text), appContext.getString(R.string.notifier_expression));
					}
				}
			}
		}

		return contentText;

	}

	/**
	 * 获取推送发送者
	 * @return 推送发送者
	 */
	private String getMessageFrom(EMMessage message) {
		
		HXFriend from = null;
		// The sender is looked up in the in-memory contact list first, then in the local friend
		// table; if that lookup throws a SQLException, from stays null.
		if (BaseApplication.getInstance().getContactList().containsKey(message.getFrom())) {
			from = BaseApplication.getInstance().getContactList().get(message.getFrom());
		} else {
			try {
				from = HXFriendDBHelper.getInstance(appContext).getHXFriendByUserId(message.getFrom());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		// The fallback name is the message's senderName attribute, or "陌生人" when the attribute is
		// absent.
		String msgFrom = message.getStringAttribute("senderName", "陌生人");
		if (message.getChatType() == ChatType.Chat) {
			if (from != null) {
				msgFrom = from.getShowName();
			} else {
				// An unknown one-to-one sender with id "xiaozhushou" is shown as "客服".
				if (message.getFrom().equals("xiaozhushou")) {
					msgFrom = "客服";
				}
			}
		} else if (message.getChatType() == ChatType.GroupChat) {
			GMember fromMember = null;
			try {
				// In a group, the member's group card, looked up by group id (the message's
				// recipient) and sender, wins over the friend's show name; with neither, the
				// senderName fallback remains.
				fromMember = GMemberDBHelper.getInstance(appContext).getGMember(message.getTo(), message.getFrom()); //群友名片
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (fromMember != null && !TextUtils.isEmpty(fromMember.getGroupCard())) {
				msgFrom = fromMember.getGroupCard();
			} else if (from != null) {
				msgFrom = from.getShowName();
			}
		}
		
		return msgFrom;
	}

	/**
	 * 聊天接收推送
	 */
	public synchronized void informNewMessage(EMMessage message) {
		
		if (EMChatManager.getInstance().isSlientMessage(message)) {
			Log.d(TAG, "Mute message");
		} else {
			// The foreground check only logs; the notification is posted either way.
			if (!EasyUtils.isAppRunningForeground(appContext)) {
				Log.d(TAG, "app is running in backgroud");
			}
			
			// Both calls repeat the settings and mute checks on their own, so either can suppress
			// its part without affecting the other.
			sendNotification(message);
			vibrateAndPlayTone(message);
		}
	}

	/**
	 * 震动和铃声
	 */
	public void vibrateAndPlayTone(EMMessage message) {

		if (message == null) {
			return;
		}

		String objId = null;
		ChatType chatType = message.getChatType();
		
		// The mute key is the sender for chats and the group id for groups; for any other chat
		// type it is the current user's wkId.
		if (chatType == ChatType.Chat) {
			objId = message.getFrom();
		} else if (chatType == ChatType.GroupChat) {
			objId = message.getTo();
		} else {
			objId = BaseApplication.getAuser().getWkId();
		}

		if (!isReceiveNotice() || isDoNotDisturb() || isUserDoNotDisturb(objId)) {
			return;
		}
		
		// The silent-message check is repeated here because this public method can be called
		// without going through informNewMessage.
		if (EMChatManager.getInstance().isSlientMessage(message)) {
			return;
		}
		
		final HXSDKModel model = HXSDKHelper.getInstance().getModel();
		if (model.getSettingMsgNotification()) {
			// Alerts are limited to one per second; the timestamp is set before the ringer-mode
			// check, so an attempt in silent mode still starts a new one-second window.
			if (System.currentTimeMillis() - lastRingtoneTime < 1000) {
				Log.d(TAG, "Ring spacing time 1s");
			} else {
				try {
					lastRingtoneTime = System.currentTimeMillis();
					if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
						Log.d(TAG, "Silent mode");
					} else {
						if (model.getSettingMsgVibrate()) {
							// The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates
							// 120 ms; the -1 repeat index plays it once.
							long[] pattern = new long[] { 0, 180, 80, 120 };
							vibrator.vibrate(pattern, -1);
						}

						if (model.getSettingMsgSound()) {
		                    // The "ring" preference holds a choice: 0 means the system default
		                    // notification sound, and any other value n picks entry n-1 of the
		                    // notification ringtone list; getCursor is called first so the list is
		                    // loaded before getRingtone(pos-1).
		                    RingtoneManager rm = new RingtoneManager(appContext);
		                    rm.setType(RingtoneManager.TYPE_NOTIFICATION);
		                    rm.getCursor();
						    SharedPreferences sp =  appContext.getSharedPreferences("ring", Context.MODE_PRIVATE);
		                    int pos = sp.getInt("ring", 0);
		            
						    if(pos==0){
						    	 Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		                         ringtone = RingtoneManager.getRingtone(appContext, notification);
						    }else{
			                     ringtone = rm.getRingtone(pos-1);
						    }

							// Playback starts only when a ringtone was obtained and it is not
							// already playing.
							if (ringtone != null && !ringtone.isPlaying()) {
								String vendor = Build.MANUFACTURER;

								ringtone.play();
								// 三星机型3秒后停止铃声
								if (vendor != null && vendor.toLowerCase().contains("samsung")) {
									// On Samsung devices a background thread stops playback after
									// 3 seconds; it reads the ringtone field when it wakes, so it
									// acts on whichever ringtone is current at that moment.
									Thread ctlThread = new Thread() {
										public void run() {
											try {
												Thread.sleep(3000);
												if (ringtone.isPlaying()) {
													ringtone.stop();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									};
									ctlThread.start();
								}
							}
						}
					}
				} catch (Exception e) {
					// Any failure while alerting is logged and swallowed, so the caller never sees
					// it.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 发送聊天、群聊状态栏推送消息
	 */
	private void sendNotification(EMMessage message) {	
		if (message == null) {
			return;
		}
		
		try {
			String objId = null;
			ChatType chatType = message.getChatType();
			
			// Only chat and group messages produce a notification; every other chat type returns
			// here.
			if (chatType == ChatType.Chat) {
				objId = message.getFrom();
			} else if (chatType == ChatType.GroupChat) {
				objId = message.getTo();
			} else {
				return;
			}
			
			if (!isReceiveNotice() || isDoNotDisturb() || isUserDoNotDisturb(objId)) {
				return;
			}
			
			String contentTitle = "";
			String contentText = "";
			String ticker = "";
			
			// In a chat, the title is the sender and the ticker joins sender and text, with a
			// full-width colon only when details are shown, e.g. a hidden-detail ticker reads
			// sender name followed by "发来一条新消息".
			if (chatType == ChatType.Chat) {
				contentTitle = getMessageFrom(message);
				contentText = getContentText(message);
					
				if (!isShowNoticeDetail()) {
					ticker = contentTitle + contentText;
				} else {
					ticker = contentTitle + "：" + contentText;
				}

			} else if (chatType == ChatType.GroupChat) {
								
				// The group title is the stored group name, else the cached name; if the group is
				// not in the table or the lookup fails, it is the message's groupName attribute or
				// "未命名群".
				UGroup uGroup = null;
				try {
					uGroup = GroupDBHelper.getInstance(appContext).getGroupBasicData(objId);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				if (uGroup != null) {
					if (!TextUtils.isEmpty(uGroup.getGroupName())) {
						contentTitle = uGroup.getGroupName();
					} else {
						contentTitle = uGroup.getGroupNameCache();
					}
				} else {
					contentTitle = message.getStringAttribute("groupName", "未命名群");
				}
		
				if (!isShowNoticeDetail()) {
					contentText = getMessageFrom(message) + getContentText(message);
				} else {
					contentText = getMessageFrom(message) + "：" + getContentText(message);
				}
				ticker = contentText;
	
			} else {
				return;
			}
			
			// Chats carry userId with chatType 1, and groups carry groupId with chatType 2.
			Intent msgIntent = new Intent(appContext, ChatActivity.class);
			if (chatType == ChatType.Chat) {
				msgIntent.putExtra("userId", message.getFrom());
				msgIntent.putExtra("chatType", 1);
			} else if (chatType == ChatType.GroupChat) {
				msgIntent.putExtra("groupId", message.getTo());
				msgIntent.putExtra("chatType", 2);
			}

			// The peer's notification id is used as the request code so that each peer's PendingIntent is distinct;
			// FLAG_UPDATE_CURRENT refreshes the extras when a request code is reused.
			Integer peerNotifyID = chatType == ChatType.Chat ? chatNotifierMap.get(objId) : groupChatNotifierMap.get(objId);
			// For a peer's first message, notifyID is the id assigned below, so the request code
			// matches the notification id in both cases.
			int requestCode = peerNotifyID != null ? peerNotifyID : notifyID;
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, requestCode, msgIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			//消息数
			EMConversation conversation = EMChatManager.getInstance().getConversation(objId);
			// The badge number is the conversation's current unread count.
			int number = conversation.getUnreadMsgCount();
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
			.setSmallIcon(appContext.getApplicationInfo().icon)
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(true);
				
			mBuilder.setContentTitle(contentTitle);
			mBuilder.setTicker(ticker);
			mBuilder.setContentText(contentText);
			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setNumber(number);
			
			Notification notification = mBuilder.build();
			// A known peer is cancelled and re-posted under its existing id, and the method
			// returns before the counter moves; a new peer takes notifyID and is recorded in the
			// map.
			if (chatType == ChatType.Chat) {
				if (chatNotifierMap.containsKey(objId)) {
					notificationManager.cancel(CHAT_MESSAGE, chatNotifierMap.get(objId));
					notificationManager.notify(CHAT_MESSAGE, chatNotifierMap.get(objId), notification);
					return;
				} else {
					notificationManager.notify(CHAT_MESSAGE, notifyID, notification);
					chatNotifierMap.put(objId, notifyID);
				}	
			} else if (chatType == ChatType.GroupChat) {
				if (groupChatNotifierMap.containsKey(objId)) {
					notificationManager.cancel(GROUP_CHAT_MESSAGHE, groupChatNotifierMap.get(objId));
					notificationManager.notify(GROUP_CHAT_MESSAGHE, groupChatNotifierMap.get(objId), notification);
					return;
				} else {
					notificationManager.notify(GROUP_CHAT_MESSAGHE, notifyID, notification);
					groupChatNotifierMap.put(objId, notifyID);
				}	
			} else {
				return;
			}
				
			// The counter advances only when a new id was handed out; past Integer.MAX_VALUE it
			// goes negative and is reset to 10000.
			notifyID++;
			if (notifyID < 0) {
				notifyID = startNotifyID;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 好友申请推送
	 * @param objId
	 * @param name
	 */
	public void informOnlyApplyAddFriend(String objId, String name) {		
		try {
						
			if (!isReceiveNotice() || isDoNotDisturb() || isUserDoNotDisturb(objId)) {
				return;
			}
						
			PackageManager pm = appContext.getPackageManager();
			// The title is the app's label, and the text is the friend-apply format string filled
			// with the requester's name.
			String contentTitle = (String) pm.getApplicationLabel(appContext.getApplicationInfo());
			String notifyText = String.format(appContext.getString(R.string.notifier_friend_apply), name);

			Intent msgIntent = new Intent(appContext, NewFriendsMsgActivity.class);
			// The request code is the current notifyID even when objId already has an id in
			// applyNotifierMap.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID, msgIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
					.setSmallIcon(appContext.getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true);
			
			mBuilder.setContentTitle(contentTitle);
			mBuilder.setTicker(notifyText);
			mBuilder.setContentText(notifyText);
			mBuilder.setContentIntent(pendingIntent);

			Notification notification = mBuilder.build();
			
			// A repeat request from the same objId replaces its notification under the old id;
			// only a new objId takes and advances the counter.
			if (applyNotifierMap.containsKey(objId)) {
				notificationManager.notify(APPLY_NOTIFICATION_TAG, applyNotifierMap.get(objId), notification);
			} else {
				notificationManager.notify(APPLY_NOTIFICATION_TAG, notifyID, notification);
				applyNotifierMap.put(objId, notifyID);
				notifyID++;
				if (notifyID < 0) {
					notifyID = startNotifyID;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消对应的提示消息
	 */
	public void cancelNewMessageNotification(ChatType chatType, String objId) {
		
		// Cancels only when an id is recorded; otherwise it just logs. The map entry is kept, so
		// the next message reuses the same id.
		if (chatType == ChatType.Chat && chatNotifierMap.containsKey(objId)) {
			notificationManager.cancel(CHAT_MESSAGE, chatNotifierMap.get(objId));
		} else if (chatType == ChatType.GroupChat && groupChatNotifierMap.containsKey(objId)) {
			notificationManager.cancel(GROUP_CHAT_MESSAGHE, groupChatNotifierMap.get(objId));
		} else {
			Log.d(TAG, "unkonw");
		}
	}
	
	/**
	 * 取消所有好友申请推送
	 */
	public void cancelAllApplyNotification() {		
		// Cancels each recorded friend-request notification but leaves the map entries, so later
		// requests from the same ids reuse them.
		for (Map.Entry<String, Integer> entry : applyNotifierMap.entrySet()) {
			notificationManager.cancel(APPLY_NOTIFICATION_TAG, entry.getValue());
		}	
	}
	
	/**
	 * 取消所有评论推送
	 */
	public void cancelAllCommentNotification() {	
		// Cancels every id in commentNotifierMap under the comment tag, leaving the map unchanged.
		for (Map.Entry<String, Integer> entry : commentNotifierMap.entrySet()) {
			notificationManager.cancel(TRAVEL_COMMENTS_TAG, entry.getValue());
		}		
	}
}
