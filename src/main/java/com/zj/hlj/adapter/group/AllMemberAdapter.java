/*
 * Shows group members with an avatar and a name chosen for this group, and filters them by text.
 * groupMembers is the shown list, refilled in place by the filter, and copyOfGroupMembers is the
 * full set the filter searches. The notifyDataSetChanged override copies groupMembers into the
 * full set after any outside change. The notiyfyByFilter flag stops that copy while the filter
 * publishes a subset.
 */
package com.zj.hlj.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.util.NickUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

public class AllMemberAdapter extends BaseAdapter {

	private List<GMember> groupMembers;
	private List<GMember> copyOfGroupMembers;
	private Context mContext;
	private MyFilter myFilter;
	private LayoutInflater inflater;
	// 是否是过滤后的数据更新
	private boolean notiyfyByFilter;
	private ImageLoader imageLoader;
	private String groupId;

	public AllMemberAdapter(Context ctx, List<GMember> list, String gId) {
		this.mContext = ctx;
		this.groupMembers = list;
		// Must be a separate list from groupMembers, since publishResults clears groupMembers
		// before copying from this one.
		copyOfGroupMembers = new ArrayList<GMember>();
		copyOfGroupMembers.addAll(list);
		this.groupId = gId;
		inflater = LayoutInflater.from(ctx);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		if (groupMembers == null)
			return 0;
		return groupMembers.size();
	}

	@Override
	public GMember getItem(int i) {
		// Positions past the end give null, and getView then leaves the row unbound.
		if (groupMembers != null && i < groupMembers.size())
			return groupMembers.get(i);
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching lets the row take the parent's layout
			// params.
			convertView = inflater.inflate(R.layout.item_all_group_member, arg2, false);
			holder.faceIv = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_face);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GMember member = getItem(position);
		if (member != null) {
			String faceUrl = UrlUtil.getImageDisplayUrl(mContext, member.getUsrPic());
			DisplayImageOptions options = RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, holder.faceIv);
			imageLoader.displayImage(faceUrl, holder.faceIv, options);
			String defaultName = member.getName();
			String userId = member.getWkId();
			// The shown name comes from NickUtil, given the member's name, this group's ID and the
			// member's ID.
			String showName = NickUtil.getInstance(mContext).getGroupShowName(defaultName, groupId, userId);
			holder.nameTv.setText(showName);
		}

		return convertView;
	}

	private class MyFilter extends Filter {

		List<GMember> mOriginalList = null;

		public MyFilter(List<GMember> myList) {
			mOriginalList = myList;
		}

		/**
		 * Both methods are synchronized on the filter, so publishing waits for a running filter
		 * pass. Name, nickname and group card must all be non-null, or contains throws.
		 */
		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<GMember>();
			}
			if (prefix == null || prefix.length() == 0) {
				// An empty query hands back the full set itself, which publishResults copies into
				// groupMembers.
				results.values = copyOfGroupMembers;
				results.count = copyOfGroupMembers.size();
			} else {
				String prefixString = prefix.toString();

				final int count = mOriginalList.size();
				final ArrayList<GMember> newValues = new ArrayList<GMember>();
				for (int i = 0; i < count; i++) {
					final GMember value = mOriginalList.get(i);
					final String name = value.getName();
					final String nickName = value.getNickname();
					final String groupCard = value.getGroupCard();
					// 首先匹配全称
					if (name.contains(prefixString) || nickName.contains(prefixString) || groupCard.contains(prefixString)) {
						newValues.add(value);
					} else {

						// 如果找不到，再将字符串按空格分隔
						final String[] words = prefixString.split(" ");
						final int wordCount = words.length;

						// 只要有一个到匹配，就把这个对象加入到集合中，这就是或的逻辑
						for (int k = 0; k < wordCount; k++) {
							// For the query "Li Wang", a member named "Wang Wu" fails the
							// whole-query test but matches on the word "Wang".
							if (name.contains(words[k]) || nickName.contains(words[k]) || groupCard.contains(words[k])) {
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
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			groupMembers.clear();
			groupMembers.addAll((List<GMember>) results.values);
			// Example: with 10 members, a query matching 3 leaves copyOfGroupMembers at 10 because
			// the flag is set. Without the flag the full set would shrink to 3, and clearing the
			// query would then show only 3.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				// With no matches groupMembers is left empty and the full set is untouched.
				notifyDataSetInvalidated();
			}

		}

	}

	public Filter getFilter() {
		if (myFilter == null) {
			// Bound to the full set, so each query searches all members rather than the previous
			// result.
			myFilter = new MyFilter(copyOfGroupMembers);
		}
		return myFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Any change not made by the filter becomes the new full set. Callers edit groupMembers
		// and then call this to keep both lists in step.
		if (!notiyfyByFilter) {
			copyOfGroupMembers.clear();
			copyOfGroupMembers.addAll(groupMembers);
		}
	}

	private static class ViewHolder {
		SelectableRoundedImageView faceIv;
		TextView nameTv;
	}

}
