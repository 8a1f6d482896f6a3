/*
 * Helpers for contact-list entries: telling real users apart from fixed rows, assigning the index
 * letter that groups the list, and indexing friends by username.
 */
package com.zj.hlj.util;

import android.text.TextUtils;

import com.zj.hlj.bean.chat.HXFriend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <br/><b>类名称</b>：  FriendUtil.java
 * <br/><b>类描述</b>：  好友数据处理
 */
public class FriendUtil {

	/**
	 * 是否是一个真实用户（有wkId），“新的朋友”“群聊”等固定条目不是
	 */
	public static boolean isPersion(HXFriend friend) {
		return friend != null && !TextUtils.isEmpty(friend.getWkId());
	}

	/**
	 * 设置通讯录分组用的首字母：显示名拼音的首字母大写，非字母开头归入“#”
	 */
	public static void setUserHearder(String username, HXFriend user) {
		// The display name is preferred, and the username is used when it is empty.
		String headerName = !TextUtils.isEmpty(user.getShowName()) ? user.getShowName() : username;
		if ("item_new_friends".equals(username) || "item_groups".equals(username)) {
			// The fixed "new friends" and "groups" rows get an empty header.
			user.setHeader("");
			return;
		}
		String header = "#";
		try {
			if (!TextUtils.isEmpty(headerName)) {
				// Only the first character of the pinyin result is used. If the result is empty or
				// the call throws, header stays "#".
				header = ToPinYin.getPinYin(headerName).substring(0, 1).toUpperCase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		char c = header.charAt(0);
		// Anything outside A–Z, such as a digit, falls into "#".
		if (c < 'A' || c > 'Z') {
			header = "#";
		}
		user.setHeader(header);
	}

	/**
	 * 以username为key；username相同时后面的覆盖前面的
	 */
	public static Map<String, HXFriend> list2Map(List<HXFriend> friends) {
		Map<String, HXFriend> map = new HashMap<String, HXFriend>();
		// friends must not be null, and a repeated username replaces the earlier entry.
		for (HXFriend friend : friends) {
			map.put(friend.getUsername(), friend);
		}
		return map;
	}
}
