/*
 * Lists the images of a circle post, loading each entry's picUrl through FrescoUtil into a
 * recycled SimpleDraweeView. Tapping any image opens ImagePagerActivity with every url in list
 * order and the tapped index. Views are reused through an ImgViewHolder kept in the view's tag.
 */
package com.zj.hlj.adapter.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

import java.util.List;

public class DynamicImgAdapter extends BaseAdapter {

    private List<NeighborCircleContent> bean;

    public DynamicImgAdapter(List<NeighborCircleContent> bean) {
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean.size();

    }

    @Override
    public String getItem(int i) {
        // Returns the url string rather than the entry, which getView passes straight to the
        // loader.
        return bean.get(i).getPicUrl();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final ImgViewHolder imgViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dynamic_img_item, null);
            imgViewHolder = new ImgViewHolder();
            imgViewHolder.simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.pic1View);
            view.setTag(imgViewHolder);
        } else {
            imgViewHolder = (ImgViewHolder) view.getTag();
        }
        FrescoUtil.setDefaultHttpImageUrl(imgViewHolder.simpleDraweeView, getItem(i));
        // The listener is rebound on each call, so a recycled view opens the pager at its current
        // position i.
        imgViewHolder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] picArr=getFile();
                Bundle bundle = new Bundle();
                bundle.putInt("image_index", i);
                bundle.putBoolean("needIndicator", true);
                bundle.putStringArray("image_urls",picArr);
                IntentUtil.startActivity(viewGroup.getContext(), ImagePagerActivity.class, bundle);
            }
        });

        return view;
    }
    /**
     * Keeps the list order, so image_index matches the array: tapping the third of five images
     * sends index 2 with all five urls.
     */
    private String[] getFile() {
        String[] picArr = new String[bean.size()];
        for (int i = 0; i < bean.size(); i++) {
            picArr[i] = bean.get(i).getPicUrl();
        }
        return  picArr;
    }

     static class ImgViewHolder {
        SimpleDraweeView simpleDraweeView;
    }

}
