/*
 * Lists conversations as forwarding targets, mixing three fixed entries named "friend", "group"
 * and "wechat" with real conversations. getView picks each row's icon and name from fixed labels,
 * the group table, the in-memory contact list or the friend table. notifyDataSetChanged moves
 * pinned conversations using conversationSettingMap and refreshes copyConversationList, the
 * snapshot that an empty filter prefix restores. ConversationFilter matches by group name, friend
 * name or user id, writes its result back into conversationList and sets notiyfyByFilter so the
 * following refresh keeps the snapshot unchanged.
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.ConversationSetting;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ForwordMsgAdapter extends ArrayAdapter<EMConversation> {

	/**
	 * The same list instance handed to ArrayAdapter, so clear and addAll here change what getItem
	 * returns.
	 */
	private List<EMConversation> conversationList;
	/**
	 * Snapshot of the unfiltered rows; the filter searches it and returns it directly for an empty
	 * prefix.
	 */
	private List<EMConversation> copyConversationList;
	private ConversationFilter conversationFilter;
	/**
	 * True only between publishResults and the notifyDataSetChanged it triggers, so a filtered
	 * list does not overwrite the snapshot.
	 */
	private boolean notiyfyByFilter;
	private LayoutInflater inflater;
	private Activity context;
	/**
	 * Keyed by conversation user name; when null, no conversation is treated as pinned.
	 */
	private Map<String, ConversationSetting> conversationSettingMap;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ForwordMsgAdapter(Activity context, int textViewResourceId, List<EMConversation> objects,
			Map<String, ConversationSetting> conversationSettingMap) {
		super(context, textViewResourceId, objects);	
		conversationList = objects;
		this.context = context;
		copyConversationList = new ArrayList<EMConversation>();
		copyConversationList.addAll(objects);
		inflater = LayoutInflater.from(context);
		this.conversationSettingMap=conversationSettingMap;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forword_msg_item,parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.line = (View) convertView.findViewById(R.id.line);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holder);
		}

		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		
		// Visibility depends only on position: row 0 hides both views, row 2 shows the header
		// without a divider, and every other row shows the divider without a header. Each branch
		// sets both views because recycled rows keep their previous visibility.
		switch (position) {
		case 0:
			holder.line.setVisibility(View.GONE);
			holder.header.setVisibility(View.GONE);
			break;
		case 2:
			holder.line.setVisibility(View.GONE);
			holder.header.setVisibility(View.VISIBLE);
			break;
		default:
			holder.line.setVisibility(View.VISIBLE);
			holder.header.setVisibility(View.GONE);
			break;
		}
		
		// Fixed entries are matched by exact user name before the group check, so they never reach
		// the database lookups.
		if (conversation.getUserName().equals("friend")) {
			holder.img.setImageResource(R.drawable.people_group);
			holder.name.setText("好友");
		} else if (conversation.getUserName().equals("group")) {
			holder.img.setImageResource(R.drawable.new_groups_icon);
			holder.name.setText("群聊");
		} else if (conversation.getUserName().equals("wechat")) {
			holder.img.setImageResource(R.drawable.se_wx_img);
			holder.name.setText("微信好友");
		}  
		else if (conversation.isGroup()) {
            // 群聊消息，显示群聊头像
			UGroup ugroup = null;
			try {
				ugroup = GroupDBHelper.getInstance(context).getGroupBasicData(username);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (ugroup != null) {
				String faceUrl = UrlUtil.getImageDisplayUrl(context, ugroup.getGroupHead());
				imageLoader.displayImage(faceUrl, holder.img,RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, holder.img));
				// Only an empty group name falls back to the cached name.
				if ("".equals(ugroup.getGroupName())) {
					holder.name.setText(ugroup.getGroupNameCache());
				}
				else {
					holder.name.setText(ugroup.getGroupName());
				}
			} else {
				// A null URI still goes through the loader with the group avatar options, so a
				// recycled row does not keep the previous avatar.
				imageLoader.displayImage(null, holder.img,RoundedBitmapDisplayerUtil.getGroupAvatarDisplayImageOptions(context, holder.img));
				holder.name.setText(username);
			}
		}else{
			// The in-memory contact list is checked first; the friend table is queried only for
			// users not in it.
			if(BaseApplication.getInstance().getContactList().containsKey(username)){
			    //是好友
				HXFriend friend = (HXFriend) BaseApplication.getInstance().getContactList().get(username);
				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, friend.getPicUrl()), holder.img,RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.img));
				String showName = friend.getShowName();
				// An empty show name falls back to the friend's name.
				holder.name.setText("".equals(showName) ? friend.getName() : showName);
			}else{	
				HXFriend friend = null;
				try {
					friend = HXFriendDBHelper.getInstance(context).getHXFriendByUserId(username);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if(friend!=null){
					holder.name.setText(friend.getShowName());
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, friend.getPicUrl()), holder.img,RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.img));
				}else{
					holder.name.setText(username);
					imageLoader.displayImage(null, holder.img,RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.img));
				}
			}
		}

		return convertView;
	}
	@Override
	public Filter getFilter() {
		// Created once; it holds a reference to copyConversationList, which notifyDataSetChanged
		// refills in place, so later searches see the current snapshot.
		if (conversationFilter == null) {
			conversationFilter = new ConversationFilter(copyConversationList);
		}
		return conversationFilter;
	}
	
	/**
	 * Pinned conversations are moved to just after the fixed entries, keeping their relative order,
	 * on every refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		List<EMConversation> topEmConversations = new ArrayList<EMConversation>();
		for(EMConversation emConversation : conversationList){
			if(conversationSettingMap!=null && conversationSettingMap.containsKey(emConversation.getUserName())){
				ConversationSetting conversationSetting = conversationSettingMap.get(emConversation.getUserName());
				if(conversationSetting.isTop()){
					topEmConversations.add(emConversation);
				}
			}
		}
		conversationList.removeAll(topEmConversations);
		// Skips the leading fixed entries: for [friend, group, wechat, A, B, C] with B pinned, B
		// is removed, insertAt stops at 3, and the list becomes [friend, group, wechat, B, A, C].
		int insertAt = 0;
		while (insertAt < conversationList.size()) {
			String name = conversationList.get(insertAt).getUserName();
			if (!"friend".equals(name) && !"group".equals(name) && !"wechat".equals(name)) {
				break;
			}
			insertAt++;
		}
		conversationList.addAll(insertAt,topEmConversations);
		// An ordinary refresh copies the reordered list into the snapshot; a refresh caused by
		// filtering only clears the flag.
		if (!notiyfyByFilter) {
			copyConversationList.clear();
			copyConversationList.addAll(conversationList);
		} else {
			notiyfyByFilter = false;
		}
	}
	private static class ViewHolder {
		ImageView img;
		TextView name;
		View line;
		TextView header;
	}

	/**
	 * Fetches the group from the server on a worker thread, stores it locally, then refreshes on
	 * the UI thread, where adapter notifications must run.
	 */
	private void updataGroup(final String groupId){
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
					EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);

					context.runOnUiThread(new Runnable() {
						public void run() {
							notifyDataSetChanged();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private class ConversationFilter extends Filter {
		List<EMConversation> mOriginalValues = null;

		public ConversationFilter(List<EMConversation> mList) {
			mOriginalValues = mList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				mOriginalValues = new ArrayList<EMConversation>();
			}
			// An empty prefix returns the snapshot itself, and publishResults copies it back into
			// conversationList.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyConversationList;
				results.count = copyConversationList.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalValues.size();
				final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();

				for (int i = 0; i < count; i++) {
					final EMConversation value = mOriginalValues.get(i);
					String compareValue = value.getUserName();

					// First match against the whole ,non-splitted value
					String username = value.getUserName();
					// Comparison uses the local group name when the id is a known group, else the
					// contact's name, else the raw user id; matching is case-sensitive.
					EMGroup group = EMGroupManager.getInstance().getGroup(username);
					if (group != null) {
						username = group.getGroupName();
						compareValue = group.getGroupName();
					}
					else if(BaseApplication.getInstance().getContactList().containsKey(username)){
						HXFriend friend = (HXFriend) BaseApplication.getInstance().getContactList().get(username);
						compareValue = friend.getName();
					}
					
					if (compareValue.contains(prefixString)) {
						newValues.add(value);
					} else {
						// Words come from username, which is the group name for groups and the
						// user id otherwise, so a friend named "Tom" with user id "ab cd" still
						// matches prefix "cd".
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case the name starts with
						// space(s)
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
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the visible rows in place with the filter result on the UI thread.
			conversationList.clear();
			conversationList.addAll((List<EMConversation>) results.values);	
			// A non-empty result refreshes with the flag set; an empty one invalidates the list,
			// and since notifyDataSetInvalidated is not overridden the snapshot is untouched
			// either way.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
