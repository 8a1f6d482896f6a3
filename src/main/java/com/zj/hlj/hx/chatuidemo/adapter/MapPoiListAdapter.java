/*
 * Lists places for the send-location screen and ticks the row whose index is in post. Every row
 * shares this adapter as its click listener. Binding stores the row's PoiItem in the row view's
 * tag, so a click reports the place currently bound to that recycled row.
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zj.ydy.R;

import java.util.List;

/**
 * 发送位置页的周边地点列表，post 为选中行（打勾）
 */
public class MapPoiListAdapter extends RecyclerView.Adapter<MapPoiListAdapter.ViewHolder> implements View.OnClickListener {

	/** 选中的行 */
	public int post = 0;
	private List<PoiItem> poiItems;
	/**
	 * This listener is optional; clicks are ignored while it is null.
	 */
	private OnRecyclerViewItemClickListener mOnItemClickListener;

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, PoiItem poiItem);
	}

	public MapPoiListAdapter(List<PoiItem> poiItems) {
		this.poiItems = poiItems;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_poi, parent, false);
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		PoiItem poiItem = poiItems.get(position);
		holder.title.setText(poiItem.getTitle());
		holder.address.setText(poiItem.getSnippet());
		// INVISIBLE keeps the tick's space, so checked and unchecked rows line up. Nothing in this
		// class changes post: the owner sets it and must rebind, for example with
		// notifyDataSetChanged, for the tick to move. With the default of 0, the first row is
		// ticked.
		holder.check.setVisibility(position == post ? View.VISIBLE : View.INVISIBLE);
		holder.itemView.setTag(poiItem);
	}

	@Override
	public int getItemCount() {
		return poiItems.size();
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, (PoiItem) v.getTag());
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView address;
		ImageView check;

		ViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.tv_title);
			address = (TextView) view.findViewById(R.id.tv_address);
			check = (ImageView) view.findViewById(R.id.iv_check);
		}
	}
}
