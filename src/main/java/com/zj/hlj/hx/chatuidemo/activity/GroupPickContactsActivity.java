/*
 * Lets the user pick contacts, then either creates a group chat on the server or returns the
 * picked usernames to the caller, depending on the mode chosen from the intent extras. onCreate
 * sets the mode, fills exitingMembers, and builds alluserList from the cached contacts. That list
 * drops placeholder keys and blacklisted users and is sorted by pinyin, with names not starting
 * with a Latin letter placed last. The main PickContactAdapter keeps selections by row position in
 * isCheckedArray. A search popup runs MyFilter over the same list, and picks made there are copied
 * into the main adapter by wkId. save reads the picks through getToBeAddMembers, which leaves out
 * existing members.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMContactManager;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.group.GroupNoListRespones;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.db.group.GMemberDBHelper;
import com.zj.hlj.http.group.NewGroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.adapter.ContactAdapter;
import com.zj.hlj.hx.chatuidemo.widget.Sidebar;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToPinYin;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

/**
 * 新建群聊选人页面
 */
public class GroupPickContactsActivity extends BaseActivity {
	private Context context;
	private TextView text;
	/**
	 * When true, checking one row clears every other row's entry in isCheckedArray.
	 */
	private boolean isSignleChecked;
	private ImageButton clearSearch;
	private EditText query;
	private PickContactAdapter contactAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 上次已有的群成员 */
	private List<String> exitingMembers;
	/** 新选中的群成员 */
	private List<String> moreMembers = new ArrayList<String>();

	/***
	 * 0为来自单聊，1为新建群聊，2为向已有群添加成员
	 */
	protected int isCreatingNewGroup;
	/**
	 * Reassigned on every row bind and every item click, so it refers to the most recently bound
	 * or clicked row's box.
	 */
	private CheckBox checkBox;
	private PopupWindow searchPop;
	private View customView;
	private MyFilter myFilter;
	private ListView popListView;
	private SweetAlertDialog progressDialog = null;
	/**
	 * Shared by the main adapter and the search filter; it is sorted once in onCreate before
	 * either uses it.
	 */
	final List<HXFriend> alluserList = new ArrayList<HXFriend>();
	private Boolean isCricleBlack = false;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_group_pick_contacts);
		changeStatusBarColor();
		progressDialog = new SweetAlertDialog(this);
		context = this;
		// In this mode the title changes and the preselected members come from "existStringList";
		// a later username or groupId branch replaces exitingMembers.
		isCricleBlack = getIntent().getBooleanExtra("isCricleBlack", false);
		if (isCricleBlack) {
			TextView title = (TextView) findViewById(R.id.tv_title);
			title.setText("选择联系人");
			exitingMembers = getIntent().getStringArrayListExtra(
					"existStringList");
		}
		String username = getIntent().getStringExtra("username");
		String groupId = getIntent().getStringExtra("groupId");
		// Mode is chosen by priority: a username gives 0, with that user as the only existing
		// member; no groupId gives 1; otherwise 2 loads the group's members from the local
		// database.
		if (!TextUtils.isEmpty(username)) {
			isCreatingNewGroup = 0;
			exitingMembers = new ArrayList<String>();
			exitingMembers.add(username);
		} else if (groupId == null) {
			isCreatingNewGroup = 1;
			TextView title = (TextView) findViewById(R.id.tv_title);
			title.setText("发起群聊");
		} else {
			isCreatingNewGroup = 2;
			// 添加群成员
			List<GMember> members = new ArrayList<GMember>();
			// If the query throws, members stays empty and no row is shown as an existing member.
			try {
				members.addAll(GMemberDBHelper.getInstance(context)
						.getGMemberList(groupId));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			exitingMembers = new ArrayList<String>();
			for (GMember en : members) {
				exitingMembers.add(en.getWkId());
			}
		}
		// Guarantees a non-null list so the many contains calls below never need a null check.
		if (exitingMembers == null)
			exitingMembers = new ArrayList<String>();
		List<String> blackList = EMContactManager.getInstance()
				.getBlackListUsernames();
		alluserList.clear();
		Map<String, HXFriend> users = BaseApplication.getInstance()
				.getContactList();
		Iterator<Entry<String, HXFriend>> iterator = users.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, HXFriend> entry = iterator.next();
			// Drops the placeholder entries and any user on the blacklist.
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")
					&& !entry.getKey().equals("item_neighbor")
					&& !blackList.contains(entry.getKey()))
				alluserList.add(entry.getValue());
		}
		// 排序
		Collections.sort(alluserList, new Comparator<HXFriend>() {
			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				String s1 = lhs.getShowName();
				String s2 = rhs.getShowName();
				try {
					s1 = ToPinYin.getPinYin(lhs.getShowName());
					s2 = ToPinYin.getPinYin(rhs.getShowName());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				return s1.compareTo(s2);
			}
		});
		// 非字母开头的好友移到列表末尾
		List<HXFriend> list = new ArrayList<HXFriend>();
		// Moves entries whose pinyin does not start with A–Z or a–z into a side list; i-- keeps
		// the loop from skipping the element that shifts into the removed slot (remove index 3,
		// the old index 4 is checked next at 3).
		for (int i = 0; i < alluserList.size(); i++) {
			HXFriend hxFriend = alluserList.get(i);
			// If pinyin conversion throws, c stays '\0' and the entry is treated as non-letter.
			char c = '\0';
			try {
				c = ToPinYin.getPinYin(hxFriend.getShowName()).charAt(0);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
				list.add(hxFriend);
				alluserList.remove(i);
				i--;
			}

		}
		Collections.sort(list, new Comparator<HXFriend>() {
			@Override
			public int compare(HXFriend lhs, HXFriend rhs) {
				String s1 = lhs.getShowName();
				String s2 = rhs.getShowName();
				try {
					s1 = ToPinYin.getPinYin(lhs.getShowName());
					s2 = ToPinYin.getPinYin(rhs.getShowName());
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				return s1.compareTo(s2);
			}
		});
		// Non-letter names go after all letter names, themselves sorted by the same pinyin rule.
		alluserList.addAll(list);

		((EditText) findViewById(R.id.query)).setHint("搜索好友");
		// Not focusable, so a tap opens the search popup instead of the keyboard.
		findViewById(R.id.query).setFocusable(false);
		findViewById(R.id.query).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchPopupWindow();
			}
		});
		// Built after sorting, so isCheckedArray positions match the final order of alluserList.
		contactAdapter = new PickContactAdapter(this,
				R.layout.row_contact_with_checkbox, alluserList);
		((ListView) findViewById(R.id.list)).setAdapter(contactAdapter);
		((Sidebar) findViewById(R.id.sidebar)).setListView(((ListView) findViewById(R.id.list)));
		((ListView) findViewById(R.id.list))
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Toggling fires the row's OnCheckedChangeListener set in getView, which
						// updates moreMembers and isCheckedArray.
						checkBox = (CheckBox) view.findViewById(R.id.checkbox);
						checkBox.toggle();

					}
				});
	}

	/**
	 * 1、搜索好友完成添加popupWindow
	 */
	public void searchPopupWindow() {
		// Built lazily; closesearchPopupWindow sets searchPop to null, so each reopen rebuilds the
		// view and its listeners.
		if (searchPop == null) {
			customView = getLayoutInflater().inflate(
					R.layout.group_pick_search_pop, null, false);
			searchPop = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			searchPop.setAnimationStyle(R.style.AnimationBg);
			searchPop.setFocusable(true);
			searchPop.setTouchable(true);
			searchPop.setOutsideTouchable(true);
			searchPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			text = (TextView) customView.findViewById(R.id.search_pop_text);
			popListView = (ListView) customView.findViewById(R.id.pop_list);
			popListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					checkBox = (CheckBox) view.findViewById(R.id.checkbox);
					checkBox.toggle();
					HXFriend user = (HXFriend) parent
							.getItemAtPosition(position);

					// Finds the popup row's user in the main list by wkId and copies the new
					// checked state into the main adapter's array.
					for (int it = 0; it < contactAdapter.getCount(); it++) {
						if (contactAdapter.getItem(it).getWkId()
								.equals(user.getWkId())) {
							contactAdapter.isCheckedArray[it] = checkBox
									.isChecked();
							contactAdapter.notifyDataSetChanged();
							if (checkBox.isChecked()) {
								if (!moreMembers.contains(user.getUsername())) {
									moreMembers.add(user.getUsername());
								}
							} else {
								moreMembers.remove(user.getUsername());
							}
							// Existing members are forced back to checked and drawn gray whatever
							// the toggle did.
							if (exitingMembers.contains(user.getWkId())) {
								checkBox.setChecked(true);
								checkBox.setButtonDrawable(R.drawable.more_cb_gray);
								contactAdapter.isCheckedArray[it] = true;
							} else {
								checkBox.setChecked(contactAdapter.isCheckedArray[it]);

							}
						}

					}
				}
			});
			clearSearch = (ImageButton) customView
					.findViewById(R.id.search_clear);
			query = (EditText) customView.findViewById(R.id.query);
			query.setHint("搜索好友");
			query.requestFocus();
			query.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Every keystroke refilters; the Filter delivers results through
					// publishResults.
					getFilter().filter(s);
					if (!TextUtils.isEmpty(query.getText().toString())) {
						clearSearch.setVisibility(View.VISIBLE);

					} else {
						clearSearch.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			clearSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					query.setText("");
				}
			});
			// Any touch on the popup background closes it; returning false lets the touch continue
			// to the child views.
			customView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closesearchPopupWindow();
					return false;
				}
			});
		}
		searchPop.showAsDropDown(findViewById(R.id.title), 0, 0);
	}

	/**
	 * 1、关闭搜索好友界面
	 */
	private void closesearchPopupWindow() {
		// Clearing the reference forces searchPopupWindow to rebuild on its next call.
		if (null != searchPop && searchPop.isShowing()) {
			searchPop.dismiss();
			searchPop = null;
		}
	}

	public void save(View view) {
		// isCricleBlack mode returns the picked list, modes 0 and 1 create a group, and mode 2
		// returns the new usernames as "newmembers".
		if (isCricleBlack) {
			if (getToBeAddMembers().size() > 0) {
				batchPullCircleBlack();
			} else {
				ToastUtil.showToast(this, "未新增用户");
			}
		} else {
			if (isCreatingNewGroup == 0||isCreatingNewGroup == 1) {
				newGroup();
			} else {
				setResult(RESULT_OK, new Intent().putExtra(
						"newmembers",
						getToBeAddMembers()
								.toArray(new String[] {})));
				finish();
			}
		}

	}
	
	/**
	 * 将新选中的成员列表返回给调用方
	 */
	private void batchPullCircleBlack() {
		List<String> addMembersList = getToBeAddMembers();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent.putStringArrayListExtra(
				"addMembersList",
				(ArrayList<String>) addMembersList));
		finish();
	}

	private void newGroup() {
		progressDialog.setMessage(getString(R.string.Is_to_create_a_group_chat));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		List<UDeptBean> depts = BaseApplication.getAuser().getUdept();
		UDeptBean uDeptBean = new UDeptBean();
		// The last department with isDefault == 1 wins; if none is found, an empty UDeptBean is
		// sent.
		for (UDeptBean uDeptBean2 : depts) {
			if (uDeptBean2.getIsDefault() == 1) {
				uDeptBean = uDeptBean2;
			}
		}

		final String groupName= "";
		
		List<String> wkIdList = getToBeAddMembers();
		// In mode 0 the chat partner is already in exitingMembers, so one pick makes two and
		// passes; in mode 1 at least two picks are needed.
		wkIdList.addAll(exitingMembers);
		if (wkIdList.size() < 2) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastUtil.showToast(context, "至少选择2个好友");
			return;
		} else {
			final String[] members = (String[]) wkIdList
					.toArray(new String[] {});
			NewGroupApi.GroupCreate(this, BaseApplication
					.getAuser().getWkId(), BaseApplication
					.getAuser().getName(), uDeptBean.getDeptId(), groupName,
					members, new IApiCallBack() {

						@Override
						public void onGetResult(String url, JSONObject json,
								int errorCode) {
							// -1 is the failure code; any other code means a JSON body to parse.
							if (errorCode != -1) {
								GroupNoListRespones result = FastJsonUtil
										.parseObject(json.toString(),
												GroupNoListRespones.class);
								// On success the group is cached locally before the chat screen
								// opens with chatType 2 and the new groupId.
								if (result != null && result.isSuccess()) {
									UGroup uGroup = result.getResponse();
									try {
										GroupDBHelper.getInstance(context)
												.insertOrUpdataGroup(uGroup);
									} catch (SQLException e) {
										e.printStackTrace();
									}
									Intent intent = new Intent(context,
											ChatActivity.class);
									intent.putExtra("chatType", 2);
									intent.putExtra("groupId",
											uGroup.getGroupId());
									ToastUtil.showToast(context,
											result.getMsg());
									startActivity(intent);
									finish();
								} else {
									ToastUtil
											.showToast(
													context,
													result != null ? result
															.getMsg()
															: getString(R.string.fail_access));
								}
							} else {
								ToastUtil.showToast(context,
										getString(R.string.fail_access));

							}
							// Runs on every callback path, so the progress dialog never stays open
							// after a response.
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					});

		}
	}

	/**
	 * Walks the main adapter by position and returns usernames that are checked and not already
	 * members; popup picks count only after they are copied into isCheckedArray.
	 */
	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		int length = contactAdapter.isCheckedArray.length;
		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getItem(i).getUsername();
			if (contactAdapter.isCheckedArray[i] && !exitingMembers.contains(username)) {
				members.add(username);
			}
		}
		return members;
	}

	/**
	 * Adds checkbox state by position on top of ContactAdapter; isCheckedArray is sized to the
	 * list given at construction.
	 */
	private class PickContactAdapter extends ContactAdapter {
		List<HXFriend> userList;
		List<HXFriend> copyUserList = new ArrayList<HXFriend>();
		public boolean[] isCheckedArray;
		private Context context;
		private boolean notiyfyByFilter;

		public PickContactAdapter(Context context, int resource,
				List<HXFriend> objects) {
			super(context, resource, objects);
			isCheckedArray = new boolean[objects.size()];
			this.context = context;
			userList = objects;
			copyUserList.addAll(objects);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (!notiyfyByFilter) {
				copyUserList.clear();
				copyUserList.addAll(userList);
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			final String username = getItem(position).getUsername();
			// Overwrites the shared checkBox field, which the listener below also uses.
			checkBox = (CheckBox) v.findViewById(R.id.checkbox);
			checkBox.setButtonDrawable(R.drawable.more_choose);
			if (checkBox != null) {
				// The listener captures this row's position and username, so a recycled view gets
				// a fresh listener on each bind.
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 已有成员始终保持选中
						if (exitingMembers.contains(username)) {
							// An existing member cannot be unchecked: the event is treated as
							// checked and the box is reset.
							isChecked = true;
							checkBox.setChecked(true);
							checkBox.setButtonDrawable(R.drawable.more_cb_gray);
						}
						
						if (isChecked) {
							if (!moreMembers.contains(username)) {
								moreMembers.add(username);
							}
						}else{
							moreMembers.remove(username);
						}
						// isCheckedArray is what getToBeAddMembers reads, so this line decides
						// whether the row is saved.
						isCheckedArray[position] = isChecked;
						
						// 单选模式下取消其他项的选中
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position) {
								isCheckedArray[i] = false;
								}
							}
							contactAdapter.notifyDataSetChanged();
						}
					}
				});
				// The listener is attached first, so these setChecked calls run it whenever the
				// state changes, keeping moreMembers and isCheckedArray in step on rebind.
				if (exitingMembers.contains(username)) {
					checkBox.setChecked(true);
					checkBox.setButtonDrawable(R.drawable.more_cb_gray);
					isCheckedArray[position] = true;
				} else if (moreMembers.contains(username)){
					checkBox.setChecked(true);
					checkBox.setButtonDrawable(R.drawable.more_cb_gray);
				}else {
					checkBox.setChecked(isCheckedArray[position]);
				}
			}
			// 设置头像 

			SelectableRoundedImageView rImage = (SelectableRoundedImageView) v
					.findViewById(R.id.avatar);

			TextView name = (TextView) v.findViewById(R.id.name);
			name.setText(getItem(position).getShowName());
			// Loads the avatar asynchronously into the rounded image view with the shared avatar
			// display options.
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, getItem(position).getPicUrl()), rImage,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(
							GroupPickContactsActivity.this, rImage));
			return v;
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Searches the list passed in, which is alluserList through getFilter.
	 */
	private class MyFilter extends Filter {
		List<HXFriend> mOriginalList = null;
		List<HXFriend> list = new ArrayList<HXFriend>();

		public MyFilter(List<HXFriend> myList) {
			this.mOriginalList = myList;

		}

		@Override
		protected synchronized FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<HXFriend>();
			}
			// An empty query gives zero results, so publishResults shows the prompt text instead
			// of a list.
			if (prefix == null || prefix.length() == 0) {
				results.values = null;
				results.count = 0;
			} else {
				String prefixString = prefix.toString();

				final int count = mOriginalList.size();

				final ArrayList<HXFriend> newValues = new ArrayList<HXFriend>();

				for (int i = 0; i < count; i++) {
					final HXFriend user = mOriginalList.get(i);
					// Skips the same placeholder keys that onCreate filters out.
					if (!user.getUsername().equals("item_new_friends")
							&& !user.getUsername().equals("item_groups")&& !user.getUsername().equals("item_neighbor")) {
						final String username = user.getName();
						final String showname = user.getShowName();
						// Matching is a case-sensitive substring test on name or show name; names
						// failing that are also tested word by word after splitting name on
						// spaces.
						if (username.contains(prefixString) || showname.contains(prefixString)) {
							newValues.add(user);
						} else {
							final String[] words = username.split(" ");
							final int wordCount = words.length;

							// Start at index 0, in case valueText starts with
							// space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].contains(prefixString)) {
									newValues.add(user);
									break;
								}
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// The list is reused, and a new adapter with a fresh all-false isCheckedArray is built
			// on each publish, so popup rows get their checked state from exitingMembers and
			// moreMembers.
			list.clear();
			if (results.count != 0) {
				text.setVisibility(View.GONE);
				list.addAll((List<HXFriend>) results.values);
			} else {
				// Zero results show the search prompt when the query is empty, otherwise the
				// no-match message.
				if (TextUtils.isEmpty(constraint)) {
					text.setText("输入关键字搜索好友");
				} else {
					text.setText("没有符合的好友");
				}
				text.setVisibility(View.VISIBLE);
			}
			PickContactAdapter pickContactAdapter = new PickContactAdapter(
					GroupPickContactsActivity.this,
					R.layout.row_contact_with_checkbox, list);
			popListView.setAdapter(pickContactAdapter);
		}
	}

	/**
	 * Created once and bound to alluserList, so searches always run over the full sorted contacts.
	 */
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter(alluserList);
		}
		return myFilter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes an open search popup whenever the activity returns to the foreground.
		if (null != searchPop && searchPop.isShowing()) {
			closesearchPopupWindow();
		}
	}
}
