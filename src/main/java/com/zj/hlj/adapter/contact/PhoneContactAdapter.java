/*
 * Shows phone contacts with a letter header per group, name and number, an optional app nickname
 * and a state button, and filters them by text. Two lists are kept: list is what the view shows
 * and is emptied and refilled in place, while copyList holds the full set that filtering and
 * refreshing draw from. The filter remembers the last query in searchKey. A refresh goes through
 * the handler and either reruns that query or, with no query, copies copyList back into list.
 * Refresh requests are coalesced while one is still queued.
 */
package com.zj.hlj.adapter.contact;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.contact.PhoneContact;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.ydy.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhoneContactAdapter extends BaseAdapter {

	private static final int MSG_REFRESH_ADAPTER_DATA = 0;
	private Context mContext;
	private List<PhoneContact> list;
	private MyFilter myFilter;
	private List<PhoneContact> copyList;
	private LayoutInflater inflater;
	private String searchKey;
	/**
	 * Holds the adapter only weakly, so a queued refresh message does not keep the adapter alive.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	public PhoneContactAdapter(Context context, List<PhoneContact> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// copyList must be a separate list from list, because publishResults and the handler clear
		// list before refilling it from copyList.
		copyList = new ArrayList<PhoneContact>();
		copyList.addAll(list);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public PhoneContact getItem(int index) {
		return list == null ? null : list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_phone_contact, null);
			holder = new ViewHolder();
			holder.headerTv = (TextView) convertView.findViewById(R.id.tv_header);
			holder.avatarIv = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameAndNumberTv = (TextView) convertView.findViewById(R.id.tv_name_and_number);
			holder.hljNameTv = (TextView) convertView.findViewById(R.id.tv_hlj_name);
			holder.stateBtn = (Button) convertView.findViewById(R.id.btn_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhoneContact phoneContact = list.get(position);
		// A null entry returns the view unchanged, still showing whatever a recycled view last
		// held.
		if (phoneContact == null) {
			return convertView;
		}
		// 显示首字母
		if (position != 0) {
			// A header shows only where it differs from the previous row's. For headers A, A, B,
			// rows 0 and 2 show A and B and row 1 hides its header. The header must be non-null,
			// since equals is called on it.
			String header = phoneContact.getHeader();
			PhoneContact oldContact = list.get(position - 1);
			String oldHeader = oldContact.getHeader();
			if (header.equals(oldHeader)) {
				holder.headerTv.setVisibility(View.GONE);
			} else {
				holder.headerTv.setVisibility(View.VISIBLE);
				holder.headerTv.setText(phoneContact.getHeader());
			}
		} else {
			holder.headerTv.setVisibility(View.VISIBLE);
			holder.headerTv.setText(phoneContact.getHeader());
		}

		// 显示头像
		ImageLoader.getInstance().displayImage(phoneContact.getPicUrl(), holder.avatarIv,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, holder.avatarIv));
		// 显示姓名和电话
		String nameAndNumber = String.format(mContext.getString(R.string.contact_name_and_number),
				phoneContact.getLocalName(), phoneContact.getMobile());
		holder.nameAndNumberTv.setText(nameAndNumber);
		// 显示互联家昵称
		if (!TextUtils.isEmpty(phoneContact.getWkId())) {
			holder.hljNameTv.setVisibility(View.VISIBLE);
			String hljNameShowString = String.format(mContext.getString(R.string.contact_hlj_name), phoneContact.getName());
			holder.hljNameTv.setText(hljNameShowString);
		} else {
			// INVISIBLE rather than GONE keeps the nickname line's space when getWkId is empty.
			holder.hljNameTv.setVisibility(View.INVISIBLE);
		}
		// 显示状态
		int stateNum = phoneContact.getDisplayStatus();
		// States 1 and 4 make the button clickable and attach a click handler. States 2, 3 and 5
		// make it plain text, and any other value also clears its text.
		switch (stateNum) {
		case 1:// 好友请求
			setDisplayStatus(holder.stateBtn, true, mContext.getString(R.string.contact_friend_request));
			holder.stateBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					addBuddy(phoneContact);
				}
			});
			break;
		case 2:// 已是好友
			setDisplayStatus(holder.stateBtn, false, mContext.getString(R.string.contact_friend_added));
			break;
		case 3:// 待确认
			setDisplayStatus(holder.stateBtn, false, mContext.getString(R.string.contact_waiting_the_confirmation));
			break;
		case 4:// 邀请
			setDisplayStatus(holder.stateBtn, true, mContext.getString(R.string.contact_invite));
			holder.stateBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					inviteFriend(phoneContact);
				}
			});
			break;
		case 5:// 邀请中
			setDisplayStatus(holder.stateBtn, false, mContext.getString(R.string.contact_inviting));
			break;
		default:
			setDisplayStatus(holder.stateBtn, false, null);
			break;
		}

		return convertView;
	}

	/**
	 * 请求添加好友
	 * 
	 * @param phoneContact
	 */
	public void addBuddy(final PhoneContact phoneContact) {

	}

	/**
	 * 邀请好友
	 */
	public void inviteFriend(PhoneContact contact) {

	}

	/**
	 * 设置按钮状态
	 * 
	 * @param view
	 *            View(按钮)
	 * @param isButton
	 *            可点状态
	 * @param text
	 *            文字
	 */
	private void setDisplayStatus(Button view, Boolean isButton, String text) {
		// Switches between a styled clickable button and plain text on a transparent background.
		// Turning clickable off also blocks clicks on a listener left over from an earlier binding
		// of a recycled row.
		if (isButton) {
			view.setBackgroundResource(R.drawable.listview_btn_selector);
			view.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
			view.setClickable(true);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setTextColor(mContext.getResources().getColor(R.color.me_text_colo));
			view.setClickable(false);
		}
		view.setText(text);
	}

	private class MyFilter extends Filter {

		List<PhoneContact> mOriginalValues = null;

		public MyFilter(List<PhoneContact> mList) {
			mOriginalValues = mList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			// searchKey is recorded here so the handler can rerun the query on refresh; a null
			// prefix leaves the previous key in place.
			if (prefix != null)
				searchKey = prefix.toString();
			FilterResults results = new FilterResults();
			if (mOriginalValues == null) {
				mOriginalValues = new ArrayList<PhoneContact>();
			}
			// An empty query returns copyList itself, not a copy, as the full result.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyList;
				results.count = copyList.size();
			} else {
				String prefixString = prefix.toString();
				final List<PhoneContact> snapshot;
				// mOriginalValues is copyList (see getFilter). This lock is the same one
				// refreshData holds while replacing copyList's contents, so the snapshot never
				// sees a half-filled list.
				synchronized (mOriginalValues) {
					snapshot = new ArrayList<PhoneContact>(mOriginalValues);
				}
				final int count = snapshot.size();
				final ArrayList<PhoneContact> newValues = new ArrayList<PhoneContact>();

				for (int i = 0; i < count; i++) {
					final PhoneContact value = snapshot.get(i);

					// 匹配电话、本地姓名、互联家昵称
					String valueNumber = value.getMobile() + " " + value.getLocalName() + " " + value.getName();
					// A contact matches when the query appears anywhere in its mobile, local name
					// and nickname joined by spaces. So a query can span fields: for mobile "123"
					// and local name "Ann", the text "123 Ann ..." contains the query "3 A".
					if (valueNumber.contains(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = valueNumber.split(" ");
						final int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) {
							if (words[k].contains(prefixString)) {
								newValues.add(value);
								break;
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
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the main thread. list is emptied and refilled in place, so the list object
			// the adapter was built with stays the one shown.
			list.clear();
			list.addAll((List<PhoneContact>) results.values);

			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

	/**
	 * Made once and bound to copyList, so each query searches the full set, not the last filtered
	 * result.
	 */
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter(copyList);
		}
		return myFilter;
	}

	/**
	 * Posts a refresh only if none is already queued, so several calls before the handler runs
	 * lead to a single refresh.
	 */
	public void refreshData() {
		if (!mHandler.hasMessages(MSG_REFRESH_ADAPTER_DATA))
			mHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER_DATA);
	}

	public void refreshData(List<PhoneContact> obj) {
		// The list passed in always replaces copyList; while a refresh is pending, no second
		// message is sent.
		synchronized (copyList) {
			copyList.clear();
			if (obj != null)
				copyList.addAll(obj);
		}
		if (!mHandler.hasMessages(MSG_REFRESH_ADAPTER_DATA))
			mHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER_DATA);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView headerTv;
		ImageView avatarIv;
		TextView nameAndNumberTv;
		TextView hljNameTv;
		Button stateBtn;
	}

	private static class MyHandler extends Handler {
		WeakReference<PhoneContactAdapter> mAdapter;

		MyHandler(PhoneContactAdapter activity) {
			mAdapter = new WeakReference<PhoneContactAdapter>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Does nothing once the adapter has been garbage collected.
			PhoneContactAdapter theAdapter = mAdapter.get();
			if (theAdapter == null) {
				return;
			}
			switch (msg.what) {
			case MSG_REFRESH_ADAPTER_DATA:
				// With a remembered query, refreshing reruns the filter so the new data stays
				// filtered; otherwise list is refilled directly from copyList.
				if (theAdapter.searchKey != null && theAdapter.searchKey.length() != 0 && !"".equals(theAdapter.searchKey)) {
					theAdapter.getFilter().filter(theAdapter.searchKey);
				} else {
					theAdapter.list.clear();
					theAdapter.list.addAll(theAdapter.copyList);
					theAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
}
