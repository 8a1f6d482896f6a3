/*
 * Shows trade history in three ViewPager pages, one for each of the all, in and out tabs. Each
 * page is a TradeHistoryFragment built with type 0, 1 or 2, and a sliding underline sits under the
 * tab row. Tab clicks move the pager, and onPageSelected records the position, asks that page's
 * fragment to refresh and recolours the tabs. When the freezeExist preference is true, a title-bar
 * icon toggles freezeMode between 0 and 1, retitles the screen and refreshes the current page with
 * the new mode.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.adapter.FragmentAdapter;
import com.velnetor.ewalletlib.callbacks.TradeHistoryFragment;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.ScreenUtil;
import com.velnetor.tools.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class TradeHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TitleBar titleBar;
    private TextView allTab;
    private TextView inTab;
    private TextView outTab;
    private ImageView tabLine;
    /**
     * 每个tab页对应的宽度
     */
    private int currentIndex;

    private LinearLayout allLayout;
    private LinearLayout inLayout;
    private LinearLayout outLayout;
    private TextView rightTitleView;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentAdapter pagerAdapter;
    private TradeHistoryFragment allFragment;
    private TradeHistoryFragment inFragment;
    private TradeHistoryFragment outFragment;
    /**
     * Index of the selected page, starting at 0. onPageSelected updates it, and the freeze toggle
     * uses it to choose which fragment to refresh.
     */
    private int mCurrentPosition;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TradeHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_trade_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_e_trade_detail_title));
        //是否冻结
        boolean isExistFreeze = SPManager.getInstance().getBoolean(TradeHistoryActivity.this, "freezeExist", false);
        if (isExistFreeze) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("");
            Drawable drawable = getResources().getDrawable(R.drawable.jrmf_e_switch);
            // Converts 20 dp to pixels with rounding: at density 3.0, 20 * 3.0 + 0.5 = 60.5, which
            // the cast turns into 60.
            int pxSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
            drawable.setBounds(0, 0, pxSize, pxSize); //需要设置，否则不会显示
            rightTitleView.setCompoundDrawables(null, null, drawable, null);
        }
        // Each type number matches the page position. The freezeMode passed is the field's current
        // value, which is 0 at this point.
        allFragment = TradeHistoryFragment.newInstance(userId, thirdToken, 0, freezeMode);
        inFragment = TradeHistoryFragment.newInstance(userId, thirdToken, 1, freezeMode);
        outFragment = TradeHistoryFragment.newInstance(userId, thirdToken, 2, freezeMode);

        fragments.add(allFragment);
        fragments.add(inFragment);
        fragments.add(outFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupTabLine must run after the fragments are added, because it divides the screen width
        // by fragments.size().
        setupTabLine();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        allLayout.setOnClickListener(this);
        inLayout.setOnClickListener(this);
        outLayout.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        // The pager reports scrolls and selections to this activity, which moves the underline and
        // sets the tab colours.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        allTab = (TextView) findViewById(R.id.tv_all);
        inTab = (TextView) findViewById(R.id.tv_in);
        outTab = (TextView) findViewById(R.id.tv_out);
        tabLine = (ImageView) findViewById(R.id.id_tab_line_iv);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        inLayout = (LinearLayout) findViewById(R.id.ll_in);
        outLayout = (LinearLayout) findViewById(R.id.ll_out);
        rightTitleView = (TextView) findViewById(R.id.titleBar_tv_right);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_all) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.ll_in) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.ll_out) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.titleBar_tv_right) {
            //切换交易明细
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            if (pagerAdapter == null) {
                return;
            }

            // freezeMode flips between 0 and 1 and the title follows it. Only the page on screen
            // is refreshed now; the other pages get the new mode when they are next selected.
            if (freezeMode == 0) {
                freezeMode = 1;
                titleBar.setTitle(getString(R.string.jrmf_e_trade_detail_title_freeze));
            } else {
                freezeMode = 0;
                titleBar.setTitle(getString(R.string.jrmf_e_trade_detail_title));
            }
            ((TradeHistoryFragment) pagerAdapter.getItem(mCurrentPosition)).refresh(this, mCurrentPosition, freezeMode);
        }
    }

    /**
     * Holds 0 or 1, and is passed to each fragment at creation and on every refresh.
     */
    private int freezeMode = 0;

    private void setupTabLine() {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // Width of one tab in pixels, which is also the underline's width. With a 1080 px screen
        // and three pages it is 360.
        currentIndex = screenWidth / fragments.size();
        lp.width = currentIndex;
        tabLine.setLayoutParams(lp);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // The margin is the start of the current tab plus the drag offset divided by the page
        // count, because the pager moves a full screen while the line moves one tab. At position 1
        // with 540 px dragged and 360 px tabs, this gives 360 + 540 / 3 = 540.
        lp.leftMargin = currentIndex * position + positionOffsetPixels
                / fragments.size();
        tabLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        ((TradeHistoryFragment) pagerAdapter.getItem(mCurrentPosition)).refresh(TradeHistoryActivity.this, mCurrentPosition, freezeMode);
        // All tabs are reset to color_959595 first, so only the selected one keeps
        // jrmf_b_title_bar_color.
        resetTabColors();
        if (position == 0) {
            allTab.setTextColor(getResources().getColor(R.color.jrmf_b_title_bar_color));
        } else if (position == 1) {
            inTab.setTextColor(getResources().getColor(R.color.jrmf_b_title_bar_color));
        } else if (position == 2) {
            outTab.setTextColor(getResources().getColor(R.color.jrmf_b_title_bar_color));
        }
    }

    private void resetTabColors() {
        allTab.setTextColor(getResources().getColor(R.color.color_959595));
        inTab.setTextColor(getResources().getColor(R.color.color_959595));
        outTab.setTextColor(getResources().getColor(R.color.color_959595));
    }
}
