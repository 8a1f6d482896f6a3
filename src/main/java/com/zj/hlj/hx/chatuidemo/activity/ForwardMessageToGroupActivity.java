/*
 * Lists the user's own groups from the local group table and returns the tapped UGroup under
 * "bean" as the activity result. The table is read once in onCreate; a database error is logged
 * and leaves the list empty.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.hlj.bean.UGroup;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.hx.chatuidemo.adapter.GroupsAdapter;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 转发：选择我的群，返回群（bean）
 */
public class ForwardMessageToGroupActivity extends BaseActivity {

	/**
	 * Filled before the adapter is built; GroupsAdapter receives this same list.
	 */
	private List<UGroup> groupList = new ArrayList<UGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_pick);
		changeStatusBarColor();
		((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_pick_group_title);
		try {
			groupList.addAll(GroupDBHelper.getInstance(this).getMyGroups());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ListView listView = (ListView) findViewById(R.id.list);
		final GroupsAdapter adapter = new GroupsAdapter(this, groupList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Returns the group object itself, not just its id; the caller reads it back from
				// the result intent under "bean".
				setResult(RESULT_OK, new Intent().putExtra("bean", adapter.getItem(position)));
				finish();
			}
		});
	}
}
