/*
 * Shows storage records in an expandable list: each InstorageMsgItemBean in the list is a group,
 * and its getGroup() list supplies that group's children. Group rows are titled with the company
 * of their first child, and child rows show the category and the storage date. Divider lines are
 * hidden above the first group and below the last child of each group, and rows are reused through
 * holders kept in view tags.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zj.hlj.util.DateUtils;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.bean.instorage.InstorageGroupBean;
import com.zj.ydy.ui.tender.bean.instorage.InstorageMsgItemBean;

import java.util.List;

/**
 * 入库量的适配器
 */
public class InstorageGroupAdapter extends BaseExpandableListAdapter {
	/**
	 * Kept by reference from the caller and indexed directly by group position.
	 */
	private List<InstorageMsgItemBean> mItemList;
	private Context mContext;

	public InstorageGroupAdapter(Context context,
			List<InstorageMsgItemBean> mItemList) {
		this.mItemList = mItemList;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		return mItemList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty outer list gives zero children; otherwise the group's child list must not be
		// null.
		return mItemList.size() > 0 ? mItemList.get(groupPosition).getGroup()
				.size() : 0;
	}

	@Override
	public InstorageMsgItemBean getGroup(int groupPosition) {
		return mItemList.get(groupPosition);
	}

	@Override
	public InstorageGroupBean getChild(int groupPosition, int childPosition) {
		// Returns null only when the outer list is empty.
		return mItemList.size() > 0 ? mItemList.get(groupPosition).getGroup()
				.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the position within its group, so it repeats across groups; hasStableIds
		// returns false accordingly.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		GroupHolder groupholder;
		if (convertView != null) {
			view = convertView;
			groupholder = (GroupHolder) view.getTag();
		} else {
			view = View.inflate(mContext, R.layout.instorage_group_company_item,
					null);
			groupholder = new GroupHolder();
			groupholder.tv_company = (TextView) view
					.findViewById(R.id.tv_company);
			groupholder.line = view.findViewById(R.id.line);
			view.setTag(groupholder);
		}

		// The first group shows no divider line; every later group shows one.
		if (groupPosition == 0) {
			groupholder.line.setVisibility(View.GONE);

		} else {
			groupholder.line.setVisibility(View.VISIBLE);

		}
		// The title comes from the first child, so a group needs at least one child; a null child
		// list leaves the title text unchanged.
		if (mItemList.get(groupPosition).getGroup() != null) {
			groupholder.tv_company.setText(mItemList.get(groupPosition)
					.getGroup().get(0).getCompany());
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		ChildHolder childholder;
		if (convertView != null) {
			view = convertView;
			childholder = (ChildHolder) view.getTag();
		} else {
			view = View.inflate(mContext, R.layout.instorage_group_item, null);
			childholder = new ChildHolder();
			childholder.tv_server_class = (TextView) view
					.findViewById(R.id.tv_server_class);
			childholder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			childholder.line = view.findViewById(R.id.line);
			view.setTag(childholder);
		}
		InstorageGroupBean groupBean = mItemList.get(groupPosition).getGroup()
				.get(childPosition);
		if (!TextUtils.isEmpty(groupBean.getCategary())) {
			childholder.tv_server_class.setVisibility(View.VISIBLE);
			childholder.tv_server_class.setText(groupBean.getCategary());
		} else {
			childholder.tv_server_class.setVisibility(View.GONE);

		}
		// The bid time is parsed as epoch milliseconds and formatted as yyyy-MM-dd through
		// DateUtils; any exception, such as a null or non-numeric value, hides the time instead of
		// failing the row.
		try {
			String time = DateUtils.longToString(
					Long.parseLong(groupBean.getBidTime()), "yyyy-MM-dd");
			childholder.tv_time.setVisibility(View.VISIBLE);
			childholder.tv_time.setText("入库时间:" + time);

		} catch (Exception e) {
			childholder.tv_time.setVisibility(View.GONE);

		}
		// The last child of a group hides its divider, e.g. in a group of 3 only the child at
		// position 2 does.
		if (childPosition == mItemList.get(groupPosition).getGroup().size() - 1) {
			childholder.line.setVisibility(View.GONE);
		} else {
			childholder.line.setVisibility(View.VISIBLE);

		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class GroupHolder {
		TextView tv_company;
		View line;

	}

	private static class ChildHolder {
		TextView tv_server_class;
		TextView tv_time;
		View line;

	}
}
