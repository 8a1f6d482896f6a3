/*
 * Resolves the name shown for a user inside a group. A non-empty nickname from the in-memory
 * contact list wins outright. Otherwise the name falls back in order to the member's group card,
 * the contact's name, the name in the local friend table, the group member's name, and finally the
 * provision argument. The singleton keeps the context from its first getInstance call and uses it
 * for both database helpers.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.group.GMemberDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import java.sql.SQLException;

/**
 * 群好友昵称获取
 * 
 */
public class NickUtil {

	private static Context mContext;
	private static NickUtil util = null;

	/**
	 * The context from the first call is kept; contexts passed to later calls are ignored.
	 */
	public static NickUtil getInstance(Context context) {
		if (util == null) {
			util = new NickUtil();
			mContext = context;
		}
		return util;
	}
	
	/**
	 * 群内显示名称获取
	 * @param provision 做备选
	 * @param groupId 群id
	 * @param wkId 用户id
	 */
	public String getGroupShowName(String provision, String groupId, String wkId) {		
		String groupName = provision;

		HXFriend myFriend = BaseApplication.getInstance().getContactList().get(wkId);//好友列表查询昵称、好友名字
		if (myFriend != null && myFriend.getNickname() != null && !"".equals(myFriend.getNickname())) {
			groupName = myFriend.getNickname();
		} else {
			HXFriend msFrinend = null;
			GMember gMember = null;
			// If the friend lookup throws, the member lookup is skipped too and both stay null; a
			// throw in the member lookup leaves only gMember null.
			try {
				msFrinend = HXFriendDBHelper.getInstance(mContext).getHXFriendByUserId(wkId);/*本地好友查询*/
				gMember = GMemberDBHelper.getInstance(mContext).getGMember(groupId, wkId);/*群好友查询：名片*/
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			// At each step a null or empty string is skipped, so only a real value replaces the
			// provision fallback.
			if (gMember != null && gMember.getGroupCard() != null && !"".equals(gMember.getGroupCard())) {
				groupName = gMember.getGroupCard();
			} else if (myFriend != null && myFriend.getName() != null && !"".equals(myFriend.getName())) {
				groupName = myFriend.getName();
			} else if (msFrinend != null && msFrinend.getName() != null && !"".equals(msFrinend.getName())) {
				groupName = msFrinend.getName();
			} else if (gMember != null && gMember.getName() != null && !"".equals(gMember.getName())) {
				groupName = gMember.getName();
			}

		}

		return groupName;
	}

	


}
