/*
 * Backs a grid of picked images with one extra trailing cell that shows an add-image icon. getView
 * shows each stored path, either a web URL or a local file, through ImageLoader. Tapping an image
 * opens ImagePagerActivity at that index. Tapping its delete mark removes the path from the shared
 * list and refreshes the grid.
 */
package com.zj.ydy.ui.tender.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.ydy.R;

import java.io.File;
import java.util.List;

/**
 * 报建 上传图片
 *
 */
@SuppressLint("NewApi")
public class TenderImageAdapter extends BaseAdapter {
	private Context mContext;
	private  List<String> videoFileList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Point mPoint = new Point(0, 0);


	public TenderImageAdapter(Context context, List<String> picList) {

		// Stores the caller's list object itself, so deletions made here are seen by the caller
		// too.
		this.videoFileList = picList;
		this.mContext = context;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {

		// One more than the number of paths: with three paths there are four cells, positions 0 to
		// 2 for images and 3 for the add tile.
		return videoFileList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.circle_dymic_image_adapter, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.dymic_image);
			holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		if (videoFileList.size() == 0 || position == videoFileList.size() ) {
			holder.deleteMark.setVisibility(View.GONE);
			String path = "drawable://" + R.drawable.dy_icon_add_image;
			imageLoader.displayImage(path, holder.imageView, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
			holder.imageView.setClickable(false);
			holder.deleteMark.setVisibility(View.GONE);

		} else {
			// Clears any bitmap a recycled view may still show before the new image loads.
			holder.imageView.setImageBitmap(null);
			holder.deleteMark.setVisibility(View.VISIBLE);
			holder.imageView.setClickable(true);
			String sdv = videoFileList.get(position);
			if (!sdv.contains("http://") && !sdv.contains("https://")) {
				Uri uri = Uri.fromFile(new File(sdv));
				sdv = uri.getScheme() + "://" + uri.getPath();
			}
			imageLoader.displayImage(sdv, holder.imageView, RoundedBitmapDisplayerUtil.getDisplayImageOptions());

			holder.imageView.setTag(position + "");
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("image_index", position);
					String[] str = new String[videoFileList.size()];
					// The viewer gets the unconverted paths, exactly as they are stored in the
					// list.
					bundle.putStringArray("image_urls", videoFileList.toArray(str));
					IntentUtil.startActivity(mContext, ImagePagerActivity.class, bundle);
				}
			});

			holder.deleteMark.setTag(position + "");
			holder.deleteMark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing shifts later paths down by one; the refresh rebinds every cell so
					// its listeners capture the new positions.
					videoFileList.remove(position);
					TenderImageAdapter.this.notifyDataSetChanged();
				}
			});

		}

		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView video_text;
		ImageView deleteMark;
	}

}
