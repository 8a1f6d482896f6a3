/*
 * Management screen with three swipeable pages, one per review status, plus a back button and an
 * add button. Tab clicks move the ViewPager, and the page-change listener then updates both the
 * tab highlight and the public status field. Because of this, status changes only through
 * selectTab, whether the user swipes or taps. Returning from the add screen with RESULT_OK
 * re-creates the view of whichever page is current.
 */
package com.zj.ydy.ui.applymanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

/**
 * 推广管理：待支付、待审核、已通过
 */
public class ApplyManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the result from AddApplyActivity back to this screen in
     * onActivityResult.
     */
    private static final int ADD_APPLY_CODE = 100;
    /**
     * 各页签对应的审核状态：待支付 2，待审核 0，已通过 1
     */
    private static final int[] STATUS = {2, 0, 1};
    /**
     * Public and rewritten on every page change, so it always holds the status code of the page on
     * screen. It starts at STATUS[0] (2) to match page 0 before any selection.
     */
    public int status = STATUS[0];
    private ViewPager mViewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_manage_layout);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_wait_pay), (TextView) findViewById(R.id.tv_wait_approve),
                (TextView) findViewById(R.id.tv_approved)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // One page per STATUS entry. Page positions, tab order in the tabs array and STATUS order
        // all line up. Adding a status needs a matching tab view and a matching FragmentFactory
        // page.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.create(position);
            }

            @Override
            public int getCount() {
                return STATUS.length;
            }
        });
        // ViewPager does not call onPageSelected for the initial page, which is why onCreate calls
        // selectTab(0) itself.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    /**
     * Maps a page position to its status code, for example position 1 gives STATUS[1] = 0, and
     * highlights only that tab. A position outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private void selectTab(int position) {
        status = STATUS[position];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add:
                IntentUtil.startActivityForResult(context, AddApplyActivity.class, ADD_APPLY_CODE);
                break;
            case R.id.tv_wait_pay:
                // The tab clicks only move the pager. Status is updated by the page-change
                // listener, not here.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_wait_approve:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_approved:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增客户后重建当前页，页面在onCreateView中重新加载列表
        if (requestCode == ADD_APPLY_CODE && resultCode == RESULT_OK) {
            // Detach followed by attach makes the fragment manager tear down and rebuild the
            // page's view. commitAllowingStateLoss lets the commit run even if the activity state
            // was saved while the add screen was on top.
            Fragment fragment = FragmentFactory.create(mViewPager.getCurrentItem());
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        }
    }
}
