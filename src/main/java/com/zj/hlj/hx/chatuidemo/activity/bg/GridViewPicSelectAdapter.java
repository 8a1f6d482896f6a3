/*
 * Shows chat background images in a grid, one cell per UChatBg, loading each picture through the
 * shared image loader with rounded display options. getView reuses inflated cells through a view
 * holder and turns any URL without "http" into a full address using the server address from the
 * application config. The adapter reads the list passed to its constructor directly.
 */
package com.zj.hlj.hx.chatuidemo.activity.bg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.ydy.R;

import java.util.List;

public class GridViewPicSelectAdapter extends ArrayAdapter<UChatBg> {
	/**
	 * getView indexes this field rather than calling getItem, so it depends on the exact list
	 * given to the constructor.
	 */
	List<UChatBg> objects =null;
	Context context;
	/**
	 * Caches the cell's ImageView so findViewById runs only when a cell is first inflated, not on
	 * every scroll.
	 */
	public static class MyGridViewHolder {
		ImageView imageView;
	}

	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GridViewPicSelectAdapter(Context context, int textViewResourceId,
			List<UChatBg> objects) {
		super(context, textViewResourceId, objects);
		this.context=context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.objects=objects;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		// A null convertView means a new cell must be inflated and tagged; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = this.mLayoutInflater.inflate(R.layout.bg_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_img_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		UChatBg b=objects.get(position);
		String url=b.getUrl();
		if(!b.getUrl().contains("http")){
			BaseApplication application = (BaseApplication) context.getApplicationContext();
			url="http://"+application.getConfig().getAddress()+"/"+b.getUrl();
		}
		imageLoader.displayImage(url, viewHolder.imageView,
				RoundedBitmapDisplayerUtil.getDisplayImageOptions());
		return convertView;
	}

}
