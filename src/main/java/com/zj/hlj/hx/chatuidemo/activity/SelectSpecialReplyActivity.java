/*
 * Lets the user pick one group member other than the signed-in user and returns that member's id
 * and name to the calling screen. onCreate reads the groupId extra, builds the list with a search
 * bar header, wires the listeners, then loads the members from the group-member database. Typing
 * filters the adapter; clicking a member sets RESULT_OK with replyId and replyName and closes the
 * screen.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zj.hlj.adapter.group.SelectReplyAdapter;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.db.group.GMemberDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.List;

/**
 * 选择特殊回复人
 *
 */
public class SelectSpecialReplyActivity extends Activity implements View.OnClickListener {

	// 返回
	private LinearLayout backLl;
	// 获取所有群成员
	private List<GMember> groupMembers = null;
	/**
	 * Set in onCreate before initView runs, because initView inflates the header with it.
	 */
	private Context context;

	private ListView listView;
	// 设置适配器
	private SelectReplyAdapter adapter = null;

	// 搜索
	private EditText queryEt;
	// 清空输入信息
	private ImageButton clearIb;
	// 群组ID
	private String groupId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		// 获取groupId
		this.getBundle();
		// 查找控件
		this.initView();
		// 注册控件监听
		this.initListener();
		// 数据初始化
		this.initData();
	}

	// 获取groupId
	private void getBundle() {
		// groupId stays null without the extra, and initData then shows an error instead of
		// loading members.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("groupId")) {
				groupId = bundle.getString("groupId");
			}
		}
	}

	// 控件初始化
	private void initView() {
		// 设置视图
		setContentView(R.layout.activity_groupmember_list);

		backLl = (LinearLayout) this.findViewById(R.id.ll_back);

		listView = (ListView) this.findViewById(R.id.listView);
		// The search bar is a list header, so list positions are shifted by one and the header's
		// item is null.
		listView.addHeaderView(LayoutInflater.from(context).inflate(
				R.layout.search_bar, null));

		queryEt = (EditText) this.findViewById(R.id.query);
		clearIb = (ImageButton) this.findViewById(R.id.search_clear);
		queryEt.setHint(R.string.search);
	}

	// 注册控件监听
	private void initListener() {
		// 返回
		backLl.setOnClickListener(this);

		// 清空
		clearIb.setOnClickListener(this);

		// 搜索
		queryEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String keyword = s.toString();
				if (adapter != null) {
					// The trimmed keyword is filtered; adapter is null until initData has loaded
					// members.
					adapter.getFilter().filter(keyword.trim());
				}
				// Visibility follows the untrimmed text, so the clear button shows even when only
				// spaces are typed.
				if (keyword.length() <= 0) {
					clearIb.setVisibility(View.GONE);
				} else {
					clearIb.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// 群成员选择
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// 选中群成员
					GMember groupMember = (GMember) parent
							.getItemAtPosition(position);
					if (null != groupMember) {
						Intent intent = new Intent();
						intent.putExtra("replyId", groupMember.getWkId());
						intent.putExtra("replyName", groupMember.getName());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:// 返回
				finish();
				break;
			case R.id.search_clear:
				// Clearing the text fires onTextChanged, which resets the filter and hides this
				// button.
				queryEt.getText().clear();
				break;
			default:
				break;
		}
	}

	// 数据初始化
	private void initData() {
		// 验证加载项
		if (groupId == null) {
			ToastUtil.showToast(context,
					"数据异常");
		} else {
			try {
				groupMembers = GMemberDBHelper.getInstance(context)
						.getGMemberList(groupId);
			} catch (SQLException e1) {
				e1.printStackTrace();
				ToastUtil.showToast(context,
						"获取数据异常");
			}
			if (groupMembers == null) {
				ToastUtil.showToast(context,
						"获取数据异常");
			} else {
				// Removes the signed-in user's own entry; breaking right after the removal stops
				// the for-each from throwing ConcurrentModificationException.
				for (GMember o : groupMembers) {
					if (o.getWkId().equals(
							BaseApplication.getAuser()
									.getWkId())) {
						groupMembers.remove(o);
						break;
					}
				}
				// The first load creates the adapter; a later call only refreshes it.
				if (adapter == null) {
					adapter = new SelectReplyAdapter(context,
							groupMembers, groupId);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
