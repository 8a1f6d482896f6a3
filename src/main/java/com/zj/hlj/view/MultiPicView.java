/*
 * Lays out SimpleDraweeView children as an image grid. One image is sized by its cached aspect
 * ratio, four images form a 2x2 grid, and other counts fill three columns. setData posts its work
 * to the UI queue, rebuilds the children and sets their layout params. onMeasure then derives the
 * height from the row count and a cell size taken from the measured width, and onLayout places
 * each child. Tapping any image opens ImagePagerActivity with all URLs and the tapped index.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnetor.tools.utils.LogUtil;
import com.zj.hlj.bean.OssImageInfo;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.OssPicInfoCache;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

public class MultiPicView extends ViewGroup {

    /**
     * Views are created on demand and never discarded, so later calls reuse them; each keeps the
     * click index fixed when it was made.
     */
    private List<SimpleDraweeView> childViews = new ArrayList<>();
    private List<String> data = new ArrayList<>();
    /**
     * Gap between cells in pixels, read from the first MultiPicView attribute; defaults to 0.
     */
    private int space = 0;
    private int singMaxSize;
    private int singMinSize;

    public MultiPicView(Context context) {
        super(context);
        init();
    }

    public MultiPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiPicView);
        try {
            // 图片间距
            space = ta.getDimensionPixelSize(0, 0);
        } finally {
            ta.recycle();
        }
        init();
    }

    private void init() {
        // Bounds for a single image, as 30% and 60% of screen width.
        singMinSize = (int) (DisplayUtil.getScreenWidth(getContext()) * 0.3);//最小显示单张图片
        singMaxSize = (int) (DisplayUtil.getScreenWidth(getContext()) * 0.6);//最大显示单张图片
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (data.size() > 0) {
            if (data.size() == 1) {
                View view = childViews.get(0);
                int left = getPaddingLeft();
                int top = getPaddingTop();
                LogUtil.d(getClass().getName(), "onLayout 单图 measuredWidth = " + view.getMeasuredWidth() + " measuredHeight = " + getMeasuredHeight());
                // The single child's width comes from its own measure, its height from this view's
                // measured height.
                view.layout(left, top, left + view.getMeasuredWidth(), top + getMeasuredHeight());
            } else {
                // Cell size is recomputed from the measured width; if it is zero or less, as
                // before a width is known, nothing is placed.
                int size = getChildSize();
                int col = 3;
                if (data.size() == 4) {
                    col = 2;
                }
                if (size > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Index 4 with three columns lands in column 1, row 1: left is padding
                        // plus space+size.
                        int left = getPaddingLeft() + i % col * (space + size);
                        int top = getPaddingTop() + (i / col) * (space + size);
                        View view = childViews.get(i);
                        LogUtil.d(getClass().getName(), "onLayout 多图 size = " + size);
                        view.layout(left, top, left + size, top + size);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call settles the measured width that getChildSize reads just below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getChildSize();
        int totalHeight = 0;
        totalHeight += getPaddingTop();
        totalHeight += getPaddingBottom();
        if (data.size() > 0) {
            if (data.size() == 1) {
                // Measures the children against the layout params that setSingChildModeSize
                // applied.
                measureChildren(widthMeasureSpec, heightMeasureSpec);
                totalHeight += childViews.get(0).getMeasuredHeight();
                LogUtil.d(getClass().getName(), "onMeasure 单图 totalHeight = " + totalHeight);
            } else if (data.size() == 4) {
                // Four images make two rows, and each row adds size+space: cells of 300 with a gap
                // of 10 give 620 plus padding.
                int row = data.size() / 2;
                totalHeight += (row + (data.size() % 2 == 0 ? 0 : 1)) * (space + size);
            } else {
                // Rows are the count divided by three, rounded up, so 5 images give 2 rows.
                int row = data.size() / 3;
                totalHeight += (row + (data.size() % 3 == 0 ? 0 : 1)) * (space + size);
            }
        }
        setMeasuredDimension(widthMeasureSpec, totalHeight);
    }


    public void setData(final List<String> data) {
        // Queued on the view's message queue, so the rebuild runs on the UI thread after the
        // current pass, when getChildSize can read a measured width.
        post(new Runnable() {
            @Override
            public void run() {
                MultiPicView.this.data.clear();
                // A null list clears every image.
                if (data != null) {
                    MultiPicView.this.data.addAll(data);
                }
                handleChildView();
            }
        });
    }

    private void handleChildView() {
        // All children are detached, then only the first data.size() cached views are added back.
        removeAllViews();
        for (int i = childViews.size(); i < data.size(); i++) {
            childViews.add(getNewView(i));
        }
        for (int i = 0; i < data.size(); i++) {
            // Only the first child is resized on each refresh; the others keep the grid size set
            // when getNewView created them.
            if (i == 0) {
                if (data.size() == 1) {
                    setSingChildModeSize(childViews.get(i), data.get(i));
                } else {
                    setGridChildModeSize(childViews.get(i));
                }
            }
            FrescoUtil.setDefaultHttpImageUrl(childViews.get(i), data.get(i));
            addView(childViews.get(i));
        }
    }

    private int getChildSize() {
        // Always splits the width into three cells with two gaps, even for the two-column case:
        // width 960, no padding and a gap of 15 give (960-30)/3 = 310.
        int size = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - space * 2) / 3;
        LogUtil.d(getClass().getName(), "getChildSize size = " + size);
        return size;
    }

    private SimpleDraweeView getNewView(int i) {
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        setGridChildModeSize(view);
        // The index bound here matches the data position, since cached views are reused in the
        // same order.
        view.setOnClickListener(new ImageClickListener(i));
        return view;
    }

    private void setSingChildModeSize(final View view, final String url) {
        // Starts as a two-cell square, which stays if the URL is blank or the ratio is 0.
        int size = getChildSize() * 2;
        setViewSize(view, size, size);
        if (url == null || url.trim().length() == 0) {
            return;
        }
        OssImageInfo info = OssPicInfoCache.getInstance().getInfoCache(url);
        if (info != null) {
            // With screen width 1080 the maximum is 648 and the minimum 324. A 1600x900 image has
            // ratio 1.78 and gets height 648/1.78 = 364; portrait images take the maximum height
            // and a width of max times ratio, never below the minimum.
            float bits = ((float) info.getWidth()) / ((float) info.getHeight());
            int width;
            int height;
            if (bits > 1) {
                width = singMaxSize;
                height = width / bits > singMinSize ? (int) (width / bits) : singMinSize;
            } else if (bits == 0) {
                width = size;
                height = size;
            } else {
                height = singMaxSize;
                width = singMaxSize * bits > singMinSize ? (int) (singMaxSize * bits) : singMinSize;
            }
            setViewSize(view, width, height);
        } else {
            // With no cached size, dimensions are fetched, and on success this method runs again
            // and finds them in the cache.
            OssPicInfoCache.getInstance().getInfoByService(url, new OssPicInfoCache.CallBack() {
                @Override
                public void onSuccess() {
                    setSingChildModeSize(view, url);
                }
            });
        }
        // Asks for a new measure and layout pass so onMeasure sees the updated child params.
        requestLayout();
    }

    private void setGridChildModeSize(View view) {
        int size = getChildSize();
        setViewSize(view, size, size);
    }

    private void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // New views have no params yet, so one is created with the requested size.
        if (params == null) {
            params = new ViewGroup.LayoutParams(w, h);
        } else {
            params.width = w;
            params.height = h;
        }
        view.setLayoutParams(params);
    }

    private class ImageClickListener implements View.OnClickListener {
        private int position;

        private ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Copies the list as it stands at tap time, so the pager gets the current URLs.
            String[] strings = new String[data.size()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = data.get(i);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", position);
            bundle.putBoolean("needIndicator", true);
            bundle.putStringArray("image_urls", strings);
            IntentUtil.startActivity(v.getContext(), ImagePagerActivity.class, bundle);
        }
    }
}
