/*
 * Keeps per-conversation flags (pinned to top, do-not-disturb) in step between an in-memory map
 * keyed by username and the conversation-setting table behind ConversationSettingDBHelper. Callers
 * build the map once with list2Map from the stored rows and then pass that same map to each set or
 * clear call. Each of those calls reads the map to choose between inserting a new row and updating
 * an existing one, and adds newly inserted rows to it. Each database write comes before the
 * matching map insert or removal, so a SQLException is only printed and the map keeps no entry for
 * a failed insert and loses none for a failed delete.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.easemob.chat.EMConversation;
import com.zj.hlj.bean.chat.ConversationSetting;
import com.zj.hlj.db.ConversationSettingDBHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <br/><b>类名称</b>：  ConversionUtil.java
 * <br/><b>类描述</b>：  会话工具类
 */
public class ConversionUtil {

	/**
	 * Keys each setting by its username; when two settings share a username the later one in the
	 * list replaces the earlier, so the map holds one entry per username.
	 */
	public static Map<String, ConversationSetting> list2Map(List<ConversationSetting> conversationSettings){
		Map<String, ConversationSetting> map = new HashMap<String, ConversationSetting>();
		for(ConversationSetting conversationSetting : conversationSettings){
			String username = conversationSetting.getUsername();
			map.put(username, conversationSetting);
		}
		return map;
	}
	
	public static void topConversationSetting(Context context, Map<String, ConversationSetting> conversationSettingMap, EMConversation tobeDeleteCons) {
		ConversationSetting curConversationSetting = null;
		// The conversation's username is the lookup key; with no map or no entry for it,
		// curConversationSetting stays null and a new row is created below.
		if(conversationSettingMap != null && conversationSettingMap.containsKey(tobeDeleteCons.getUserName())){
			ConversationSetting conversationSetting = conversationSettingMap.get(tobeDeleteCons.getUserName());
			curConversationSetting = conversationSetting;
		}
		try {
			if(curConversationSetting == null){
				// New rows start pinned, with the group flag taken from the conversation; any
				// other fields keep whatever values a fresh ConversationSetting has.
				ConversationSetting newConversationSetting = new ConversationSetting();
				newConversationSetting.setGroup(tobeDeleteCons.getIsGroup());
				newConversationSetting.setUsername(tobeDeleteCons.getUserName());
				newConversationSetting.setTop(true);
				ConversationSettingDBHelper.getInstance(context).insertConversationSetting(newConversationSetting);
				
				// Put in the map only after the insert returns, so a failed insert leaves no entry
				// and the next call tries to insert again.
				conversationSettingMap.put(newConversationSetting.getUsername(), newConversationSetting);
			}else{
				// The mapped object itself is changed, so every holder of the same map sees it
				// pinned even if the database update then throws.
				curConversationSetting.setTop(true);
				ConversationSettingDBHelper.getInstance(context).updaConversationSetting(curConversationSetting);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Same insert-or-update path as the overload above, for callers that have a username and group
	 * flag instead of a conversation object.
	 */
	public static void topConversationSetting(Context context, Map<String, ConversationSetting> conversationSettingMap, String username, boolean isGroup) {
		ConversationSetting curConversationSetting = null;
		if(conversationSettingMap != null && conversationSettingMap.containsKey(username)){
			ConversationSetting conversationSetting = conversationSettingMap.get(username);
			curConversationSetting = conversationSetting;
		}
		try {
			if(curConversationSetting == null){
				ConversationSetting newConversationSetting = new ConversationSetting();
				newConversationSetting.setGroup(isGroup);
				newConversationSetting.setUsername(username);
				newConversationSetting.setTop(true);
				ConversationSettingDBHelper.getInstance(context).insertConversationSetting(newConversationSetting);
				
				conversationSettingMap.put(newConversationSetting.getUsername(), newConversationSetting);
			}else{
				curConversationSetting.setTop(true);
				ConversationSettingDBHelper.getInstance(context).updaConversationSetting(curConversationSetting);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Clears the pinned flag only for a username already in the map whose setting is pinned;
	 * anything else leaves both map and database untouched.
	 */
	public static void unTopConversationSetting(Context context, Map<String, ConversationSetting> conversationSettingMap, EMConversation tobeDeleteCons) {

		if(conversationSettingMap != null && conversationSettingMap.containsKey(tobeDeleteCons.getUserName())){
			ConversationSetting conversationSetting = conversationSettingMap.get(tobeDeleteCons.getUserName());
			// Settings that are not pinned are skipped, so no database write happens when nothing
			// would change.
			if(conversationSetting.isTop()){
				conversationSetting.setTop(false);
				try {
					ConversationSettingDBHelper.getInstance(context).updaConversationSetting(conversationSetting);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void unTopConversationSetting(Context context, Map<String, ConversationSetting> conversationSettingMap, String username) {

		if(conversationSettingMap != null && conversationSettingMap.containsKey(username)){
			ConversationSetting conversationSetting = conversationSettingMap.get(username);
			if(conversationSetting.isTop()){
				conversationSetting.setTop(false);
				try {
					ConversationSettingDBHelper.getInstance(context).updaConversationSetting(conversationSetting);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns true on every path, whether or not anything was deleted. The row is deleted and the
	 * entry removed only when the setting exists in the map and is pinned; an unpinned setting
	 * stays in both places.
	 */
	public static boolean deleteConversationSetting(Context context, Map<String, ConversationSetting> conversationSettingMap, EMConversation tobeDeleteCons) {

		if(conversationSettingMap != null && conversationSettingMap.containsKey(tobeDeleteCons.getUserName())){
			ConversationSetting conversationSetting = conversationSettingMap.get(tobeDeleteCons.getUserName());
			if(conversationSetting.isTop()){
				// The flag is cleared on the object before the delete, so if the delete throws,
				// the entry stays in the map but now reads as unpinned.
				conversationSetting.setTop(false);
				try {
					ConversationSettingDBHelper.getInstance(context).deleteConversationSetting(tobeDeleteCons.getUserName());
					// Removed by the setting's own username, which matches the lookup key because
					// list2Map and the insert paths all key entries by getUsername.
					conversationSettingMap.remove(conversationSetting.getUsername());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * Mirror of the pin path for do-not-disturb; a newly inserted row is always marked as not a
	 * group, since no group flag is passed in.
	 */
	public static void disturbConversationSetting(Context context, Map<String, ConversationSetting> conversationSettingMap, String username) {
		ConversationSetting curConversationSetting = null;
		if(conversationSettingMap != null && conversationSettingMap.containsKey(username)){
			ConversationSetting conversationSetting = conversationSettingMap.get(username);
			curConversationSetting = conversationSetting;
		}
		try {
			if(curConversationSetting == null){
				ConversationSetting newConversationSetting = new ConversationSetting();
				newConversationSetting.setGroup(false);
				newConversationSetting.setUsername(username);
				newConversationSetting.setDisturb(true);
				ConversationSettingDBHelper.getInstance(context).insertConversationSetting(newConversationSetting);
				
				conversationSettingMap.put(newConversationSetting.getUsername(), newConversationSetting);
			}else{
				curConversationSetting.setDisturb(true);
				ConversationSettingDBHelper.getInstance(context).updaConversationSetting(curConversationSetting);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Clears do-not-disturb only for a mapped setting that has it set; the pinned flag is left as
	 * it is.
	 */
	public static void unDisturbConversationSetting(Context context, Map<String, ConversationSetting> conversationSettingMap, String username) {

		if(conversationSettingMap != null && conversationSettingMap.containsKey(username)){
			ConversationSetting conversationSetting = conversationSettingMap.get(username);
			if(conversationSetting.isDisturb()){
				conversationSetting.setDisturb(false);
				try {
					ConversationSettingDBHelper.getInstance(context).updaConversationSetting(conversationSetting);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

}
