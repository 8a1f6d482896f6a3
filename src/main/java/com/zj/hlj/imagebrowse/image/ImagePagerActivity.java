/*
 * Shows the image URLs passed in the intent as swipeable pages, one Glide-loaded ImageView per
 * page. A "current/total" label is kept in step with the pager. Tapping any image closes the
 * screen. The urls array is fixed in onCreate and shared by the adapter and the label.
 */
package com.zj.hlj.imagebrowse.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

/**
 * 大图浏览：extras image_urls 图片地址，image_index 起始位置，needIndicator 是否显示页码
 */
public class ImagePagerActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private TextView indicator;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_activity);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // An empty array keeps getCount and the label working when no URLs are passed; the pager
        // then has no pages.
        if (urls == null) {
            urls = new String[0];
        }
        indicator = (TextView) findViewById(R.id.indicator);
        indicator.setVisibility(getIntent().getBooleanExtra("needIndicator", true) ? View.VISIBLE : View.GONE);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // A failed load shows the error_picture placeholder instead of an empty view.
                Glide.with(ImagePagerActivity.this).load(urls[position]).error(R.mipmap.error_picture).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The page listener only reports later page changes, so the starting label is set directly
        // here.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Position is zero-based, so the first of five pages reads "1/5".
        indicator.setText((position + 1) + "/" + urls.length);
    }
}
