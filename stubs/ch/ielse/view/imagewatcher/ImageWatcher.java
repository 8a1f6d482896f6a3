// Stand-in for the ImageWatcher library: a full-screen black view that pages through the images it is shown
// (from the tapped one), reports a long press, and hides again on a tap or on back.
package ch.ielse.view.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, String url, int pos);
    }

    private final ViewPager pager;
    private int errorImageRes;
    private OnPictureLongPressListener longPressListener;

    public ImageWatcher(Context context) { this(context, null); }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        setFocusableInTouchMode(true);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setErrorImageRes(int resId) { errorImageRes = resId; }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) { longPressListener = listener; }

    /** Shows urlList, starting at the image of the tapped thumbnail i within imageGroupList. */
    public void show(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {
        // Puts the pager straight on the tapped image, with no enter animation from the thumbnail
        // and no pinch-zoom or drag-to-close, unlike the ImageWatcher library, which offers all
        // three.
        final List<String> urls = new ArrayList<>(urlList);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return urls.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(getContext().getApplicationContext()).load(urls.get(position)).error(errorImageRes).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) { setVisibility(GONE); }
                });
                image.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longPressListener != null) longPressListener.onPictureLongPress(image, urls.get(position), position);
                        return true;
                    }
                });
                container.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        pager.setCurrentItem(Math.max(0, imageGroupList.indexOf(i)));
        setVisibility(VISIBLE);
        bringToFront();
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
