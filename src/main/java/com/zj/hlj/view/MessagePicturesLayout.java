/*
 * Shows up to nine thumbnail images in a grid inside a FrameLayout. Nine ImageViews and an
 * overflow label are created once; each refresh places them by translation rather than by layout
 * rules. set stores a thumbnail list and a full-size list, but nothing is laid out until
 * onSizeChanged has fired, because grid cells depend on the view's width. A single image is sized
 * from the width and height written into its URL, two images get a fixed square, and larger sets
 * share the width among columns. Clicks go to a Callback with the visible views and the full-size
 * list.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

public class MessagePicturesLayout extends FrameLayout implements View.OnClickListener {

    /**
     * One params object is shared by every visible child and the overflow label, so each refresh
     * gives all cells the same size.
     */
    private final FrameLayout.LayoutParams lpChildImage = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    /**
     * Holds the nine reusable views in creation order; any beyond the current data size are hidden
     * on refresh.
     */
    private final List<ImageView> iPictureList = new ArrayList<>();

    /**
     * Rebuilt on every refresh with just the views showing data, in data order, so a callback can
     * find the clicked view's index.
     */
    private final List<ImageView> mVisiblePictureList = new ArrayList<>();
    private final TextView tOverflowCount;// 超出图片的数量

    private List<String> mThumbDataList;
    private List<String> mDataList;

    /**
     * Raw display height in pixels; single-image heights are set as 18% or 35% of it.
     */
    private final int mScreenHeight;
    private final int mDoubleMaxSize;
    private final int mSingleMaxSize;
    private final int mSpace;

    private final ImageLoader mImageLoader;

    /**
     * Becomes true at the first size change; before that, set only stores the lists.
     */
    private boolean isInit;
    /**
     * Edge length of one cell, reused as the translation step and in the container height.
     */
    private int imageSize;
    private Callback mCallback;

    public static final int MAX_DISPLAY_COUNT = 9;

    public MessagePicturesLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        // Converts dp to pixels and adds 0.5 so the int cast rounds to the nearest pixel.
        mDoubleMaxSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, mDisplayMetrics) + 0.5F);
        mSingleMaxSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 293, mDisplayMetrics) + 0.5F);
        mSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mDisplayMetrics) + 0.5F);

        mImageLoader = ImageLoader.getInstance();

        // 创建所有的view
        for (int i = 0; i < MAX_DISPLAY_COUNT; i++) {
            // Every child starts stacked at the top-left of the FrameLayout; its place in the grid
            // comes only from the translation set on refresh.
            ImageView squareImageView = new ImageView(context);
            squareImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            squareImageView.setVisibility(GONE);
            squareImageView.setOnClickListener(this);
            addView(squareImageView);
            iPictureList.add(squareImageView);
        }

        // Overlays the ninth cell with a translucent dark background to show how many images did
        // not fit.
        tOverflowCount = new TextView(context);
        tOverflowCount.setTextColor(Color.WHITE);
        tOverflowCount.setTextSize(24);
        tOverflowCount.setGravity(Gravity.CENTER);
        tOverflowCount.setBackgroundColor(0x66000000);
        tOverflowCount.setVisibility(GONE);
        addView(tOverflowCount);
    }

    /**
     * 设置图片集合
     */
    public void set(List<String> urlThumbList, List<String> urlList) {
        mThumbDataList = urlThumbList;
        mDataList = urlList;
        // Before the first size change getWidth() is 0, so the refresh is left to onSizeChanged.
        if (isInit) {
            notifyDataChanged();
        }
    }

    /**
     * 刷新数据
     */
    private void notifyDataChanged() {
        List<String> thumbList = mThumbDataList;
        int size = 0;
        if (null != thumbList) {
            size = mThumbDataList.size();
        }
        // A null or empty thumbnail list hides the whole layout.
        if (null == thumbList || thumbList.size() < 1) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Uses one column for a single image and two for four images (a 2x2 grid); otherwise three
        // columns. Rows are the thumbnail count divided by three and rounded up, capped at three,
        // so 5 images give 2 rows.
        int col = 3;
        if (size == 1) {
            col = 1;
        } else if (size == 4) {
            col = 2;
        }
        int row = 0;
        if (size > 6) {
            row = 3;
        } else if (size > 3) {
            row = 2;
        } else if (size > 0) {
            row = 1;
        }

        // The full-size list must hold at least as many entries as the thumbnail list, or this
        // throws.
        if (thumbList.size() > mDataList.size()) {
            throw new IllegalArgumentException("dataList.size(" + mDataList.size() + ") > thumbDataList.size(" + thumbList.size() + ")");
        }

        // 计算出单个ImageView的大小
        switch (size) {
            case 1:
                // Both values are -1 when the URL carries no readable size.
                int picWidth = getPicWidth(mThumbDataList.get(0));
                int picHeight = getPicHeight(mThumbDataList.get(0));
                imageSize = mSingleMaxSize;
                Log.i("heng", "name:" + mThumbDataList.get(0) + " , width:" + picWidth + " , height:" + picHeight + " , size:" +
                        imageSize);
                // With no known size, the image is a square at the single-image maximum.
                if (picWidth == -1 || picHeight == -1) {
                    imageSize = mSingleMaxSize;
                    lpChildImage.width = imageSize;
                    lpChildImage.height = lpChildImage.width;
                } else if (picWidth > picHeight) {
                    float fracWidth = picWidth * 1.0f / picHeight;
                    lpChildImage.width = imageSize;
                    float height = mScreenHeight * 0.18f;
                    if (fracWidth > 2.5) {
                        lpChildImage.height = (int) (height + 0.5f);
                    } else {
                        lpChildImage.height = (int) (picHeight * (imageSize / (picWidth * 1.0f)) + 0.5f);
                    }
                } else if (picHeight > picWidth) {
                    float height = mScreenHeight * 0.35f;
                    lpChildImage.height = (int) (height + 0.5f);
                    float fracHeight = picHeight * 1.0f / picWidth;
                    if (fracHeight > 2.5) {
                        //当高度占屏幕0.35时，高宽比>2.5,宽度按单图最大尺寸的0.18分配
                        lpChildImage.width = (int) (mSingleMaxSize * 0.18 + 0.5);
                    } else {
                        int width = (int) (picWidth * (height / picHeight) + 0.5f);
                        lpChildImage.width = width > (mSingleMaxSize / 2) ? (mSingleMaxSize / 2) : width;
                    }
                } else {
                    imageSize = mSingleMaxSize;
                    lpChildImage.width = imageSize;
                    lpChildImage.height = lpChildImage.width;
                }
                break;
            case 2:
                imageSize = mDoubleMaxSize;
                lpChildImage.width = imageSize;
                lpChildImage.height = lpChildImage.width;
                break;
            default:
                // Shares the width among columns after the gaps: width 900, gap 6, three columns
                // gives (900-12)/3 = 296.
                imageSize = (int) ((getWidth() * 1.0f - mSpace * (col - 1)) / col);
                lpChildImage.width = imageSize;
                lpChildImage.height = lpChildImage.width;
                break;
        }

        // 超出数量
        tOverflowCount.setVisibility(size > MAX_DISPLAY_COUNT ? View.VISIBLE : View.GONE);
        tOverflowCount.setText("+ " + (size - MAX_DISPLAY_COUNT));
        tOverflowCount.setLayoutParams(lpChildImage);

        mVisiblePictureList.clear();
        ImageView iPicture;
        // The loop only reaches the nine created views, so thumbnails past the ninth are never
        // shown.
        for (int i = 0; i < iPictureList.size(); i++) {
            iPicture = iPictureList.get(i);
            // 设置所有view的显示和布局属性
            if (i < size) {
                iPicture.setVisibility(View.VISIBLE);
                mVisiblePictureList.add(iPicture);
                iPicture.setLayoutParams(lpChildImage);
                iPicture.setBackgroundResource(R.drawable.empty_photo);
                // Glide decodes each thumbnail at the cell size instead of its full resolution.
                Glide.with(getContext()).load(thumbList.get(i)).override(lpChildImage.width, lpChildImage.height).into(iPicture);
                // Column is i mod col and row is i div col: with three columns, index 4 sits at
                // column 1, row 1, offset by imageSize+mSpace on both axes.
                iPicture.setTranslationX(i % col * (imageSize + mSpace));
                iPicture.setTranslationY(i / col * (imageSize + mSpace));
            } else {
                iPicture.setVisibility(View.GONE);
            }
            // 超出的显示数量
            if (i == MAX_DISPLAY_COUNT - 1) {
                tOverflowCount.setTranslationX(i % col * (imageSize + mSpace));
                tOverflowCount.setTranslationY(i / col * (imageSize + mSpace));
            }
        }
        // A single image sets the height to that image's height. A grid uses rows times cell size
        // plus the gaps between rows: 2 rows of 296 with a gap of 6 give 598.
        if (size == 1) {
            getLayoutParams().height = lpChildImage.height;
        } else {
            getLayoutParams().height = imageSize * row + mSpace * (row - 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != mCallback) {
            mCallback.onThumbPictureClick((ImageView) v, mVisiblePictureList, mDataList);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        isInit = true;
        notifyDataChanged();
    }

    public interface Callback {
        void onThumbPictureClick(ImageView clickImageView, List<ImageView> visibleImageArray, List<String> dataImageArray);
    }

    /**
     * Reads the digits between "ydy_width=" and "&ydy_height="; a URL containing
     * "ydy_width=640&ydy_height=480" yields 640. A missing end marker or non-numeric text is
     * caught and leaves -1.
     */
    private int getPicWidth(String url) {
        int width = -1;
        if (url.contains("ydy_width=")) {
            try {
                int startIndex = url.indexOf("ydy_width=");
                int endIndex = url.indexOf("&ydy_height=");
                String ss = url.substring(startIndex + "ydy_width=".length(), endIndex);
                width = Integer.valueOf(ss);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return width;
    }

    /**
     * Reads the digits between "&ydy_height=" and "_ydypicformatsize_". It runs only when the URL
     * contains the width marker, and on failure returns -1.
     */
    private int getPicHeight(String url) {
        int height = -1;
        if (url.contains("ydy_width=")) {
            try {
                int startIndex = url.indexOf("&ydy_height=");
                int endIndex = url.indexOf("_ydypicformatsize_");
                String ss = url.substring(startIndex + "&ydy_height=".length(), endIndex);
                height = Integer.valueOf(ss);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

}
