/*
 * Edits one of two circle blacklists, chosen by the "TAG" extra, in a grid whose list always ends
 * with two sentinel entries with wkIds "add" and "del". The server list fills mainList. Members
 * picked from a contact picker, or tapped away in delete mode, are recorded as pending changes in
 * addStrList and delStrList, and an opposite change cancels a pending one. Save sends deletions
 * and additions as separate batch requests, and each callback calls saveToFinish. Leaving with
 * pending changes asks for confirmation through an AlertDialog activity.
 */
package com.zj.hlj.ui.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.response.HXFriendResponseBean;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.GroupPickContactsActivity;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleBlacklistActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLl;
	private ExpandGridView gridView;
	/**
	 * The adapter is built over this same list object, so the adapter's list.remove and the
	 * activity's addChild change what the grid shows.
	 */
	private List<HXFriend> mainList = new ArrayList<HXFriend>();
	private CircleBlackListAdapter adapter;

	private static final int REQUEST_CODE_ALERTDIALOG = 1;
	private static final int REQUEST_CODE_ADD = 2;

	private boolean isDeled;
	private Button saveBtn;
	private int tag = 0;
	private Context context;
	/**
	 * Pending changes not yet sent to the server. Save-button visibility and the discard prompt
	 * depend on whether either list is non-empty.
	 */
	private List<String> delStrList = new ArrayList<String>();
	private List<String> addStrList = new ArrayList<String>();
	private List<String> existStringList = new ArrayList<String>();
	/**
	 * Placeholder entries that the grid renders as the plus and minus buttons, matched by their
	 * wkId.
	 */
	private HXFriend addBtn = new HXFriend();
	private HXFriend delBtn = new HXFriend();
	/**
	 * Each is true while its batch request is in flight. saveToFinish waits until both are false.
	 */
	private Boolean isDeling = false;
	private Boolean isAdding = false;
	private TextView titleTv;
	private SweetAlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.circle_blacklist);
		changeStatusBarColor();
		context = this;
		tag = getIntent().getIntExtra("TAG", 0);
		dialog = new SweetAlertDialog(context);
		initView();
		initListener();
		getCircleBlackList();
	}

	private void getCircleBlackList() {
		dialog.setMessage("正在获取数据...");
		dialog.show();
		CircleApi.getBlackList(context, BaseApplication.getAuser().getWkId(), tag, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					HXFriendResponseBean friendResponseBean = FastJsonUtil.parseObject(response.toString(),
							HXFriendResponseBean.class);
					if (friendResponseBean != null && friendResponseBean.isSuccess()) {
						List<HXFriend> blackList = friendResponseBean.getResponse().getItem();
						// clear also drops the two sentinels, so addChild's removes do nothing and
						// it puts the sentinels back after the members.
						mainList.clear();
						addChild(blackList);
						adapter = new CircleBlackListAdapter(context, R.layout.grid, mainList);
						gridView.setAdapter(adapter);
					} else {
						ToastUtil.showToast(context,
								friendResponseBean != null ? friendResponseBean.getMsg()
										: getString(R.string.fail_access));
					}
				} else {
					ToastUtil.showToast(context, getString(R.string.fail_access));
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private void initListener() {
		backLl.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	private void initView() {
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		gridView = (ExpandGridView) findViewById(R.id.circle_blacklist_gridview);
		titleTv = (TextView) findViewById(R.id.tv_title);
		saveBtn = (Button) findViewById(R.id.btn_save);
		if (tag == 0) {
			titleTv.setText("不让TA看我的粤地圈");
		} else {
			titleTv.setText("不看TA的粤地圈");
		}
		addBtn.setWkId("add");
		delBtn.setWkId("del");
		mainList.add(addBtn);
		mainList.add(delBtn);
		// The grid starts with only the sentinels. With a count of 2 the minus button is hidden,
		// so only the add button shows until data arrives.
		adapter = new CircleBlackListAdapter(context, R.layout.grid, mainList);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		// Back is always consumed here. With pending changes the confirmation activity decides,
		// and a confirmed result finishes the screen in onActivityResult. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBack = true;
			if (delStrList.size() > 0 || addStrList.size() > 0) {
				startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
						.putExtra("msg", "确定放弃修改？").putExtra("cancel", true), REQUEST_CODE_ALERTDIALOG);
			} else {
				finish();
			}
		}
		return isBack;
	}

	/**
	 * Keeps the sentinels last. For example, [A, add, del] plus [B] becomes [A, B, add, del].
	 */
	private void addChild(List<HXFriend> list) {
		mainList.remove(addBtn);
		mainList.remove(delBtn);
		mainList.addAll(list);
		mainList.add(addBtn);
		mainList.add(delBtn);
	}

	public class CircleBlackListAdapter extends ArrayAdapter<HXFriend> {

		private Context context;
		private int res;
		public boolean isInDeleteMode = false;
		private List<HXFriend> list;

		public CircleBlackListAdapter(Context context, int textViewResourceId, List<HXFriend> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			res = textViewResourceId;
			list = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(res, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HXFriend friend = (HXFriend) getItem(position);
			// Sentinels are recognised only by these literal wkIds, so a real member whose wkId is
			// "add" or "del" would be drawn as a button.
			final Boolean isAddBtn = "add".equals(friend.getWkId());
			final Boolean isDelBtn = "del".equals(friend.getWkId());
			holder.textView.setText(friend.getShowName());
			// 判断显示加减图标
			if (isAddBtn) {
				isDeled = false;
				holder.imageView.setImageResource(R.drawable.smiley_add_btn);
			} else if (isDelBtn) {
				isDeled = false;
				holder.imageView.setImageResource(R.drawable.smiley_minus_btn);
			} else {
				if (!isDeled) {
					DisplayImageOptions options = RoundedBitmapDisplayerUtil
							.getAvatarDisplayImageOptions(context, holder.imageView);
					ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, friend.getPicUrl()),
							holder.imageView, options);
				} else {
					isDeled = false;
					holder.imageView.setImageResource(R.drawable.smiley_minus_btn);
				}
			}
			// 判断是否为删除模式
			if (isInDeleteMode && !isAddBtn && !isDelBtn) {
				holder.badgeDeleteView.setVisibility(View.VISIBLE);
			} else {
				holder.badgeDeleteView.setVisibility(View.GONE);
			}
			// 判断是否隐藏删除图标
			if (isInDeleteMode && isDelBtn) {
				convertView.setVisibility(View.GONE);
			} else if (getCount() <= 2 && isDelBtn) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			// The listener is reset on every bind, so a recycled view acts on the item now at this
			// position.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isAddBtn) {
						isInDeleteMode = false;
						// 添加
						Bundle bundle = new Bundle();
						bundle.putBoolean("isCricleBlack", true);
						// Rebuilt from mainList at each tap, so it includes the "add" and "del"
						// sentinel ids along with the current members.
						existStringList.clear();
						for (HXFriend bean : mainList) {
							existStringList.add(bean.getWkId());
						}
						bundle.putStringArrayList("existStringList", (ArrayList<String>) existStringList);
						bundle.putInt("cricleBlackTag", tag);
						IntentUtil.startActivityForResult(context, GroupPickContactsActivity.class, REQUEST_CODE_ADD,
								bundle);
					} else if (isDelBtn) {
						isInDeleteMode = true;
						notifyDataSetChanged();
					} else {
						if (isInDeleteMode) {
							// Records the pending deletion and removes the member from the shared
							// list. notifyDataSetChanged then updates the save button and may
							// leave delete mode.
							delMember(friend.getWkId());
							list.remove(friend);
							notifyDataSetChanged();
						} else {
							Bundle bundle = new Bundle();
							bundle.putSerializable("user", friend.parseToFriendBean());
							IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
						}
					}
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (addStrList.size() > 0 || delStrList.size() > 0) {
				saveBtn.setVisibility(View.VISIBLE);
			} else {
				saveBtn.setVisibility(View.GONE);
			}
			if (getCount() <= 2) {
				isInDeleteMode = false;
			}
		}

	}

	public static class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView badgeDeleteView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			if (delStrList.size() > 0 || addStrList.size() > 0) {
				startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
						.putExtra("msg", "确定放弃修改？").putExtra("cancel", true), REQUEST_CODE_ALERTDIALOG);
			} else {
				finish();
			}
			break;
		case R.id.btn_save:
			// When both lists are non-empty, both requests are started and both busy flags are
			// set. The screen closes only after the second callback.
			if (delStrList.size() > 0) {
				isDeling = true;
				dialog.setMessage("请稍候...");
				if (!dialog.isShowing()) {
					dialog.show();
				}
				CircleApi.batchDelCircleBlack(context, BaseApplication.getAuser().getWkId(), delStrList, tag, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode != -1) {
							ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
									ResponseBean.class);
							if (responseBean != null && responseBean.isSuccess()) {
								// For tag 1 the local circle records mirror the new shield state.
								// A database error is printed and the pending list is still
								// cleared.
								if (tag == 1) {
									try {
										for (String string : delStrList) {
											CircleDBHelper.getInstance(context).updateIsShield(string, false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Cleared only on success. On failure the ids stay pending, so
								// saveToFinish keeps the screen open and Save can be pressed
								// again.
								delStrList.clear();
							} else {
								ToastUtil.showToast(context,
										responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
							}
						} else {
							ToastUtil.showToast(context, getString(R.string.fail_access));
						}
						isDeling = false;
						saveToFinish();
					}
				});
			}
			if (addStrList.size() > 0) {
				isAdding = true;
				dialog.setMessage("请稍候...");
				if (!dialog.isShowing()) {
					dialog.show();
				}
				CircleApi.batchPullCircleBlack(context, BaseApplication.getAuser().getWkId(), addStrList, tag, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode != -1) {
							ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
									ResponseBean.class);
							if (responseBean != null && responseBean.isSuccess()) {
								if (tag == 1) {
									try {
										for (String string : addStrList) {
											CircleDBHelper.getInstance(context).updateIsShield(string, true);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								addStrList.clear();
							} else {
								ToastUtil.showToast(context,
										responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
							}
						} else {
							ToastUtil.showToast(context, getString(R.string.fail_access));
						}
						isAdding = false;
						saveToFinish();
					}
				});
			}
			break;
		}
	}

	/**
	 * Picking a member whose deletion is still pending cancels that deletion instead of queuing an
	 * add. For example, deleting B and then adding B back leaves both lists without B, so Save
	 * sends nothing for B.
	 */
	private void addMember(List<String> memberList) {
		for (String string : memberList) {
			if (delStrList.contains(string)) {
				delStrList.remove(string);
			} else {
				addStrList.add(string);
			}
		}
	}

	/**
	 * The reverse of addMember: deleting a member added in this session only drops the pending
	 * add.
	 */
	private void delMember(String member) {
		if (addStrList.contains(member)) {
			addStrList.remove(member);
		} else {
			delStrList.add(member);
		}
	}

	/**
	 * Runs once after each callback. When no request remains in flight it dismisses the progress
	 * dialog, and it finishes the screen only if every pending change was saved.
	 */
	private void saveToFinish() {
		if (!isDeling && !isAdding) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (delStrList.size() > 0 || addStrList.size() > 0) {
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so cancelling the confirmation or the picker
		// leaves the screen as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ALERTDIALOG:
				finish();
				break;
			case REQUEST_CODE_ADD:// 添加黑名单成员
				// Picked wkIds are turned into HXFriend entries through the application's contact
				// map. The grid is updated before the pending list, and the refresh comes last so
				// the save button reflects the new change.
				List<String> addMembersList = data.getStringArrayListExtra("addMembersList");
				List<HXFriend> addList = new ArrayList<HXFriend>();
				for (int i = 0; i < addMembersList.size(); i++) {
					addList.add(BaseApplication.getInstance().getContactList().get(addMembersList.get(i)));
				}
				addChild(addList);
				addMember(addMembersList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

}
