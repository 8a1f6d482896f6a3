/*
 * Adapts an array of image URL strings to grid cells, each a NetworkImageView loaded through the
 * Volley image loader from BaseApplication. The constructor that takes a width fixes every cell to
 * that width minus 3dp. The other constructor leaves width at -1, so cells fall back to a quarter
 * of the screen width. getView sizes a cell only when it inflates it; on every bind it maps the
 * item through UrlUtil and hands the result to the view.
 */
package com.zj.hlj.adapter.imgcomment;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

/**
 * 朋友圈说说评论放置图片的adapter
 */
public class ImagesGridAdapter extends BaseAdapter {
	private String[] files;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int width = -1;// 加载gridview的宽度

	/**
	 * Converts 3dp to pixels for the current display and subtracts it, so at a density of 2.0 a
	 * width of 200 becomes 194.
	 */
	public ImagesGridAdapter(String[] objects, int width, Context context) {
		files = objects;
		mContext = context;
		this.width = width - (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources()
						.getDisplayMetrics());
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	public ImagesGridAdapter(String[] objects, Context context) {
		files = objects;
		mContext = context;

		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null array gives an empty grid rather than an exception.
		return files == null ? 0 : files.length;
	}

	@Override
	public String getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder holder;
		if (convertView == null) {
			holder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.imges_network_gridview_item, parent, false);
			holder.imageView = (NetworkImageView) 	 convertView.findViewById(R.id.album_image);
			WindowManager wm = (WindowManager) convertView.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			// Three size rules run in order, each replacing the last: a quarter of the screen
			// width, then the constructor width if it is positive, then wrap_content when the
			// array holds a single image. They run only on inflation, so a recycled cell keeps the
			// size it was first given.
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(wm
					.getDefaultDisplay().getWidth() / 4, wm
					.getDefaultDisplay().getWidth() / 4));
			if (width > 0) {
				holder.imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			}
			if (files.length == 1) {
				AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				holder.imageView.setLayoutParams(mParams);
			}
			convertView.setTag(holder);
		} else {
			holder = (MyGridViewHolder) convertView.getTag();
		}
		String url = getItem(position);
		String imgurl=UrlUtil.getImageDisplayUrl(mContext, url);
		// This runs on every bind, recycled or not, so a reused cell switches to this position's
		// image.
		holder.imageView.setImageUrl(imgurl, BaseApplication.getImageLoader());

		return convertView;
	}
	/**
	 * 用volley获取图片并显示
	 */
	private void requestUrl(String url, ImageView imgView) {
		
		BaseApplication.getImageLoader().get(url, new MyImageListener(imgView));
	}

	private static class MyGridViewHolder {
		NetworkImageView imageView;

	}

	private static class MyImageListener implements com.android.volley.toolbox.ImageLoader.ImageListener {
		ImageView imageView;

		public MyImageListener(ImageView iv) {
			imageView = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("error");
		}

		@Override
		public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer container, boolean isImmediate) {
			imageView.setImageBitmap(container.getBitmap());
		}

	}
}
