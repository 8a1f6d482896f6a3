/*
 * Hosts the withdrawal screen as a ViewPager holding a single DepositFragment page, built in
 * initData from the static userId and thirdToken that BaseActivity stored.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.adapter.ContentPagerAdapter;
import com.velnetor.ewalletlib.callbacks.DepositFragment;
import com.velnetor.tools.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GetDepositActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private ContentPagerAdapter pagerAdapter;
    private DepositFragment withdrawFragment;


    /**
     * Starts without extras, so the fragment gets the credentials stored by an earlier activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GetDepositActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_getdeposit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("提现");

        // Created and added to fragments before the adapter is built, because ContentPagerAdapter
        // is handed that list.
        withdrawFragment = DepositFragment.newInstance(0, userId, thirdToken);
        fragments.add(withdrawFragment);

        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        onPageSelected(0);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        // viewPager is already assigned here, because BaseActivity runs initView before
        // initListener.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen; other clicks do nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
