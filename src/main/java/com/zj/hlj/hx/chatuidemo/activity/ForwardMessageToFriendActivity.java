/*
 * Lets the user pick one friend as a forward target and returns that friend's wkId, display name
 * and picture URL as the activity result. The list is built once in onCreate from the in-memory
 * contact map, leaving out fixed entries and blacklisted users, and is sorted by pinyin before the
 * adapter wraps it.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.adapter.ContactAdapter;
import com.zj.hlj.util.ToPinYin;
import com.zj.ydy.R;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 转发：选择好友，返回 toId、toName、pic
 */
public class ForwardMessageToFriendActivity extends BaseActivity {

	/**
	 * Filled by getContactList before the adapter is created; the adapter wraps this same list.
	 */
	private List<HXFriend> contactList = new ArrayList<HXFriend>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_pick);
		changeStatusBarColor();
		((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_pick_friend_title);
		getContactList();
		ListView listView = (ListView) findViewById(R.id.list);
		final ContactAdapter adapter = new ContactAdapter(this, R.layout.row_contact, contactList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This list has no header views, so the click position is the adapter index.
				HXFriend friend = adapter.getItem(position);
				setResult(RESULT_OK, new Intent().putExtra("toId", friend.getWkId())
						.putExtra("toName", friend.getShowName()).putExtra("pic", friend.getPicUrl()));
				finish();
			}
		});
	}

	/**
	 * 好友（不含列表里的固定项和黑名单），按拼音排序
	 */
	private void getContactList() {
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();
		for (Map.Entry<String, HXFriend> entry : BaseApplication.getInstance().getContactList().entrySet()) {
			// These three keys are fixed rows in the contact map, not real friends, so they are
			// skipped along with blacklisted names.
			if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups")
					&& !entry.getKey().equals("item_neighbor") && !blackList.contains(entry.getKey())) {
				contactList.add(entry.getValue());
			}
		}
		Collections.sort(contactList, new Comparator<HXFriend>() {
			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				String str1 = lhs.getShowName();
				String str2 = rhs.getShowName();
				// If pinyin conversion throws, the comparison falls back to the display names
				// assigned just above.
				try {
					str1 = ToPinYin.getPinYin(lhs.getShowName());
					str2 = ToPinYin.getPinYin(rhs.getShowName());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				// Plain string order on the pinyin, so names with the same initial become
				// adjacent, which ContactAdapter's letter headers depend on.
				return str1.compareTo(str2);
			}
		});
	}
}
