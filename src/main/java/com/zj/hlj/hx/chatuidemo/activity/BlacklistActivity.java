/*
 * Shows the SDK's blacklisted user ids, sorted, as display names and lets the user open a profile
 * or remove someone. blackList holds ids and nameList holds the adapter's labels at the same
 * positions, so a clicked position maps straight back to an id. Removal is confirmed through
 * AlertDialog, then requested from the server; only on success is the id dropped from the SDK's
 * local blacklist and both lists rebuilt.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMContactManager;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.http.friend.BlackListApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天黑名单：点击看资料，长按确认后移出黑名单
 */
public class BlacklistActivity extends BaseActivity {
	private static final int REQUEST_CODE_REMOVE = 1;

	private ListView listView;
	/**
	 * Parallel to nameList: both must keep the same length and order, which refresh guarantees by
	 * rebuilding them together.
	 */
	private List<String> blackList = new ArrayList<String>();
	private List<String> nameList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * Set on long press and read when the confirmation dialog returns, since the result callback
	 * carries no position.
	 */
	private String tobeRemoveUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		changeStatusBarColor();
		listView = (ListView) findViewById(R.id.list);
		// The adapter wraps nameList itself, so changing the list and calling notifyDataSetChanged
		// is enough to redraw.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nameList);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		refresh();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PageJumplUtil.getInstance(context).toUserDetailActivity(blackList.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				tobeRemoveUser = blackList.get(position);
				startActivityForResult(new Intent(context, AlertDialog.class).putExtra("titleIsCancel", true)
						.putExtra("msg", getString(R.string.chat_remove_blacklist_hint)).putExtra("cancel", true),
						REQUEST_CODE_REMOVE);
				return true;
			}
		});
	}

	/**
	 * 黑名单里的id显示成好友名，不认识的显示id
	 */
	private void refresh() {
		blackList.clear();
		blackList.addAll(EMContactManager.getInstance().getBlackListUsernames());
		// Sorting is by id, so names appear in id order rather than alphabetical name order.
		Collections.sort(blackList);
		nameList.clear();
		for (String username : blackList) {
			// In-memory contacts are tried first, then the database; a missing record or a
			// database error leaves the raw id as the label.
			HXFriend friend = BaseApplication.getInstance().getContactList().get(username);
			if (friend == null) {
				try {
					friend = HXFriendDBHelper.getInstance(context).getHXFriendByUserId(username);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			nameList.add(friend != null ? friend.getShowName() : username);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the dialog's OK triggers removal; cancel or back does nothing.
		if (requestCode == REQUEST_CODE_REMOVE && resultCode == RESULT_OK) {
			removeOutBlacklist(tobeRemoveUser);
		}
	}

	/**
	 * 服务器移出成功后再改本地黑名单
	 */
	private void removeOutBlacklist(final String username) {
		DialogUtil.showProgressDialog(context, R.string.delete_user_from_blackList_ing);
		BlackListApi.deleteUserFromBlackList(context, username, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						// The current local list is fetched, the id removed and the list saved
						// back; an id no longer present leaves it unchanged.
						List<String> list = EMContactManager.getInstance().getBlackListUsernames();
						list.remove(username);
						EMContactManager.getInstance().saveBlackList(list);
						refresh();
					} else {
						ToastUtil.showToast(context, getString(R.string.delete_user_from_blackList_failure));
					}
				} catch (Exception e) {
					// Any failure while parsing the response or updating the list lands here and
					// shows the generic client error.
					e.printStackTrace();
					ToastUtil.showToast(context, getString(R.string.client_abnormal));
				}
			}
		});
	}
}
