/*
 * Searches the chat message store directly with SQLite. It opens the per-user file, named from the
 * signed-in user's wkId plus _emmsg.db, under the app's database path. Text search matches the raw
 * JSON msgbody with LIKE and parses hits into TextHistoryMessage with fastjson. Image and
 * last-message lookups decode rows into EMMessage through parseMessageFromCursor, which rebuilds
 * id, time, direction, status and chat type from the columns. Each call opens and closes its own
 * database handle, so calls share no state.
 */
package com.zj.hlj.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageEncoder;
import com.zj.hlj.bean.chat.TextHistoryMessage;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息搜索
 */
public class ChatHistoryDBHelper {
	
	/**
	 * 从群聊中查找消息记录
	 * @param context
	 * @param groupName
	 * @param msgKey
	 * @return
	 */
	public static List<TextHistoryMessage> findMessageFromGroup(Context context, String groupName, String msgKey){
		// The path depends on BaseApplication.getAuser(), so a user must be signed in.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				BaseApplication.getInstance().getDatabasePath(BaseApplication.getAuser().getWkId() + "_emmsg.db").getPath(), null); 
		List<TextHistoryMessage> textHistoryMessages = new ArrayList<TextHistoryMessage>();
		String sql = "select * from chat where msgbody like ? and groupname=? order by msgtime desc;";
		// The pattern matches a txt-type body whose msg field contains msgKey with ext somewhere
		// after it; for msgKey hi it becomes %"type":"txt","msg":"%hi%ext%. Any % or _ in msgKey
		// acts as a LIKE wildcard. Newest messages come first.
		Cursor cur = db.rawQuery(sql, new String[]{"%\"type\":\"txt\",\"msg\":\"%"+msgKey+"%ext%", groupName});
		while (cur.moveToNext()) {
			try {
				String json = cur.getString(cur.getColumnIndex("msgbody"));
				// Id and time come from the columns, not from the JSON body. Rows that fail to
				// parse are skipped by the catch below.
				TextHistoryMessage message = JSON.parseObject(json, TextHistoryMessage.class);
				message.setMsgid(cur.getString(cur.getColumnIndex("msgid")));
				message.setMsgtime(cur.getLong(cur.getColumnIndex("msgtime")));
				textHistoryMessages.add(message);
			} catch (Exception e1) {
				continue;
			}
		}
		cur.close();
		db.close();
		return textHistoryMessages;
	}
	
	/**
	 * 从好友聊天中查找消息记录
	 * @param context
	 * @param username
	 * @param msgKey
	 */
	public static List<TextHistoryMessage> findMessageFromFriend(Context context, String username, String msgKey){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(BaseApplication.getInstance().getDatabasePath(BaseApplication.getAuser().getWkId()+"_emmsg.db").getPath(), null); 
		List<TextHistoryMessage> textHistoryMessages = new ArrayList<TextHistoryMessage>();
		// Single-chat rows are those with this participant and no group name; the LIKE pattern is
		// the same as in the group search.
		String sql = "select * from chat where msgbody like ? and participant=? and groupname is null order by msgtime desc;";
		Cursor cur = db.rawQuery(sql, new String[]{"%\"type\":\"txt\",\"msg\":\"%"+msgKey+"%ext%", username});
		while (cur.moveToNext()) {
			try {
				String json = cur.getString(cur.getColumnIndex("msgbody"));
				TextHistoryMessage message = JSON.parseObject(json, TextHistoryMessage.class);
				message.setMsgid(cur.getString(cur.getColumnIndex("msgid")));
				message.setMsgtime(cur.getLong(cur.getColumnIndex("msgtime")));
				textHistoryMessages.add(message);
			} catch (Exception e1) {
				/* 消息类型不是 txt , 不进行转换 */
				continue;
			}
		}
		cur.close();
		db.close();
		return textHistoryMessages;

	}
	
	/**
	 * 获取聊天所有图片消息
	 * @param chatType
	 * @param username
	 */
	public static List<EMMessage> getImageMessage(EMMessage.ChatType chatType, String username){
		List<EMMessage> availableMessage = new ArrayList<EMMessage>();
		try{
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(BaseApplication.getInstance().getDatabasePath(BaseApplication.getAuser().getWkId()+"_emmsg.db").getPath(), null); 
			// Stays null for chat types other than Chat, GroupChat and ChatRoom. That case, like
			// an empty result, only closes the database and returns an empty list.
			Cursor cur = null;
			// 找出聊天好友信息
			if(chatType == EMMessage.ChatType.Chat)
				cur = db.rawQuery("select * from chat where participant = ? and msgbody like ? and groupname is null order by msgtime asc;",
					new String[] {username, "%\"type\":\"img\"%"});
			else if(chatType == EMMessage.ChatType.GroupChat || chatType == EMMessage.ChatType.ChatRoom)
				cur = db.rawQuery("select * from chat where groupname = ? and msgbody like ? order by msgtime asc;",
						new String[] {username, "%\"type\":\"img\"%"});
			if (cur != null && cur.moveToNext()) {
				do {
					// 接收到的肯定是已读的
					EMMessage message = parseMessageFromCursor(cur);
					// The LIKE filter is only a text match on the body, so the decoded type is
					// checked again before the message is kept.
					if (message.getType() == EMMessage.Type.IMAGE)
						availableMessage.add(message);
				} while(cur.moveToNext());
				cur.close();
				db.close();
			}else{
				db.close();
			}
		} catch (Exception e) {
			// On error, the images gathered so far are returned.
			e.printStackTrace();
		}
		return availableMessage;

	}

	
	/**
	 * 获取聊天最后一个消息
	 * @param chatType
	 * @param username
	 */
	public static EMMessage getLastMessageFromOther(EMMessage.ChatType chatType, String username){
		try{
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(BaseApplication.getInstance().getDatabasePath(BaseApplication.getAuser().getWkId()+"_emmsg.db").getPath(), null); 
			Cursor cur = null;
			// 找出聊天好友信息
			if(chatType == EMMessage.ChatType.Chat)
				cur = db.rawQuery("select * from chat where participant = ? and groupname is null order by msgtime desc;",
					new String[] {username});
			else if(chatType == EMMessage.ChatType.GroupChat || chatType == EMMessage.ChatType.ChatRoom)
				cur = db.rawQuery("select * from chat where groupname = ? order by msgtime desc;",
						new String[] {username});
			// Rows are walked newest first.
			if (cur != null && cur.moveToNext()) {
				do {
					// 接收到的肯定是已读的
					EMMessage message = parseMessageFromCursor(cur);
					// Returns the newest message not sent by the signed-in user, after closing
					// both handles. Returns null when every message is from that user, when none
					// exist, or when an error occurs.
					if (!message.getFrom().equals(BaseApplication.getAuser().getWkId())) {
						cur.close();
						db.close();
						return message;
						
					}
				} while(cur.moveToNext());
				cur.close();
				db.close();
			}else{
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	private static EMMessage parseMessageFromCursor(Cursor cursor){
		String msgBody = cursor.getString(cursor.getColumnIndex("msgbody"));
		// MessageEncoder rebuilds the message from its stored JSON; the columns then override id
		// and time.
		EMMessage msg = MessageEncoder.getMsgFromJson(msgBody);
		msg.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
		msg.setMsgTime(cursor.getLong(cursor.getColumnIndex("msgtime")));

		int direct = cursor.getInt(cursor.getColumnIndex("msgdir"));
		// Direction is matched by enum ordinal; any value other than SEND's ordinal becomes
		// RECEIVE.
		if(direct == EMMessage.Direct.SEND.ordinal())
			msg.direct = EMMessage.Direct.SEND;
		else
			msg.direct = EMMessage.Direct.RECEIVE;

		int status = cursor.getInt(cursor.getColumnIndex("status"));
		// A status that matches none of the four ordinals keeps whatever the decoder set.
		if(status == EMMessage.Status.CREATE.ordinal())
			msg.status = EMMessage.Status.CREATE;
		else if(status == EMMessage.Status.INPROGRESS.ordinal())
			msg.status = EMMessage.Status.INPROGRESS;
		else if(status == EMMessage.Status.SUCCESS.ordinal())
			msg.status = EMMessage.Status.SUCCESS;
		else if(status == EMMessage.Status.FAIL.ordinal())
			msg.status = EMMessage.Status.FAIL;

		int isAcked = cursor.getInt(cursor.getColumnIndex("isacked"));
		// Any nonzero value counts as true for acked and delivered, while listened needs exactly
		// 1.
		if(isAcked == 0)
			msg.isAcked = false;
		else
			msg.isAcked = true;

		int isDelivered = cursor.getInt(cursor.getColumnIndex("isdelivered"));
		if(isDelivered == 0)
			msg.isDelivered = false;
		else
			msg.isDelivered = true;

		int isListended = cursor.getInt(cursor.getColumnIndex("islistened"));
		msg.setListened(isListended == 1 ? true : false);

		// Every message loaded here is marked read.
		msg.setUnread(false);
		String group = cursor.getString(cursor.getColumnIndex("groupname"));
		// A null group name means a one-to-one chat. Otherwise the type is GroupChat, unless
		// msgtype equals ChatRoom's ordinal, and the group name becomes the recipient.
		if(group == null)
			msg.setChatType(EMMessage.ChatType.Chat);
		else{
			int msgType = cursor.getInt(cursor.getColumnIndex("msgtype"));
			msg.setChatType(EMMessage.ChatType.GroupChat);
			if(msgType == EMMessage.ChatType.ChatRoom.ordinal())
				msg.setChatType(EMMessage.ChatType.ChatRoom);

			msg.setTo(group);
		}

		return msg;
    }
	
}
