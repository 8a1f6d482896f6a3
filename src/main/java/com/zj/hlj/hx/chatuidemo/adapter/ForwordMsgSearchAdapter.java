/*
 * Runs a friend search and a group search and shows the matches as one list. Each filter scans its
 * full source list off the UI thread. Then, on the UI thread, it replaces its own result list and
 * refreshes. The two searches run on their own, so the list shows whatever each one last
 * published. getCount and getItem treat both result lists as one sequence in which groups start at
 * index friends.size().
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发页的搜索结果：先列匹配的好友，再列匹配的群
 */
public class ForwordMsgSearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * These are the full lists given by the caller. The filters only read them.
	 */
	private List<HXFriend> allFriends;
	private List<UGroup> allGroups;
	/**
	 * These are the current matches, empty until a filter publishes. Positions below
	 * friends.size() index this list, and the rest index groups.
	 */
	private List<HXFriend> friends = new ArrayList<HXFriend>();
	private List<UGroup> groups = new ArrayList<UGroup>();
	private FriendFilter friendFilter;
	private GroupFilter groupFilter;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ForwordMsgSearchAdapter(Context context, List<HXFriend> contactList, List<UGroup> groupList) {
		this.context = context;
		this.allFriends = contactList;
		this.allGroups = groupList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Tells the caller where the group section begins, for example to decide whether a clicked
	 * position is a friend or a group.
	 */
	public int getFriendCount() {
		return friends.size();
	}

	@Override
	public int getCount() {
		return friends.size() + groups.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < friends.size()) {
			return friends.get(position);
		}
		// Example: with 3 friends and 2 groups, position 4 returns groups.get(1).
		return groups.get(position - friends.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forword_msg_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView header = (TextView) convertView.findViewById(R.id.header);
		convertView.findViewById(R.id.line).setVisibility(View.GONE);

		// 每段的第一项显示段标题
		if (position == 0 || position == friends.size()) {
			// Headers go on position 0 and on the first group. Example: with 3 friends, the
			// friends header is on 0 and the groups header on 3. With no friends, both tests hit
			// position 0, which gets the groups header because 0 < 0 is false.
			header.setText(position < friends.size() ? R.string.chat_search_friends : R.string.chat_search_groups);
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		Object item = getItem(position);
		if (item instanceof HXFriend) {
			HXFriend friend = (HXFriend) item;
			name.setText(friend.getShowName());
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, friend.getPicUrl()), img,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, img));
		} else {
			UGroup group = (UGroup) item;
			name.setText(groupName(group));
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, group.getGroupHead()), img,
					RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, img));
		}
		return convertView;
	}

	private static String groupName(UGroup group) {
		// TextUtils.isEmpty treats null and "" alike, and in both cases the cached name is used.
		// GroupFilter matches against this same name, so search and display agree.
		return TextUtils.isEmpty(group.getGroupName()) ? group.getGroupNameCache() : group.getGroupName();
	}

	public Filter getFriendFilter() {
		// The filter is built lazily once and then reused. Filter drops a pending query when a
		// newer one is started on the same instance, so quick successive queries collapse into the
		// latest.
		if (friendFilter == null) {
			friendFilter = new FriendFilter();
		}
		return friendFilter;
	}

	public Filter getGroupFilter() {
		if (groupFilter == null) {
			groupFilter = new GroupFilter();
		}
		return groupFilter;
	}

	/**
	 * 显示名包含搜索词的好友
	 */
	private class FriendFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<HXFriend> newValues = new ArrayList<HXFriend>();
			for (HXFriend friend : allFriends) {
				// Matching is a case-sensitive substring test. An empty term matches every friend
				// with a name, and a friend whose show name is null never matches.
				if (friend.getShowName() != null && friend.getShowName().contains(prefix)) {
					newValues.add(friend);
				}
			}
			FilterResults results = new FilterResults();
			results.values = newValues;
			results.count = newValues.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread. The same list object is cleared and refilled, so getItem
			// always indexes the latest published matches.
			friends.clear();
			friends.addAll((List<HXFriend>) results.values);
			notifyDataSetChanged();
		}
	}

	/**
	 * 群名包含搜索词的群
	 */
	private class GroupFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<UGroup> newValues = new ArrayList<UGroup>();
			for (UGroup group : allGroups) {
				String name = groupName(group);
				if (name != null && name.contains(prefix)) {
					newValues.add(group);
				}
			}
			FilterResults results = new FilterResults();
			results.values = newValues;
			results.count = newValues.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			groups.clear();
			groups.addAll((List<UGroup>) results.values);
			notifyDataSetChanged();
		}
	}
}
