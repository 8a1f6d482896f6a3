/*
 * Hosts two DepositFragment pages in a ViewPager and keeps two tabs in step with the page on
 * screen. Requests from other screens for the province list or bank code, and a branch chosen on
 * the picker, are forwarded to whichever fragment is current when the call arrives.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.bean.BankAreaSelection;
import com.velnetor.walletlib.deposit.DepositFragment;
import com.velnetor.walletlib.http.model.ProvinceInfo;

import java.util.List;

/**
 * 提现：两页，0 收取手续费的快速提现，1 需选择开户支行的普通提现
 */
public class GetDepositActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView feeTab;
    private TextView branchTab;
    /**
     * Index equals pager position. The adapter overwrites each entry with the fragment that the
     * FragmentManager actually attaches.
     */
    private DepositFragment[] fragments = new DepositFragment[2];

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GetDepositActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_getdeposit;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        feeTab = (TextView) findViewById(R.id.tv_fee_deposit);
        branchTab = (TextView) findViewById(R.id.tv_branch_deposit);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        feeTab.setOnClickListener(this);
        branchTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("提现");
        // Both fragments receive the shared static userId and thirdToken when they are created.
        fragments[0] = DepositFragment.newInstance(0, userId, thirdToken);
        fragments[1] = DepositFragment.newInstance(1, userId, thirdToken);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                DepositFragment fragment = (DepositFragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                // Always 2, the size of the array.
                return fragments.length;
            }
        });
        // setAdapter does not fire onPageSelected for the first page, so the tabs are set by hand.
        onPageSelected(0);
    }

    private DepositFragment current() {
        // The pager's current item, 0 or 1, is used directly as the array index.
        return fragments[viewPager.getCurrentItem()];
    }

    public List<ProvinceInfo> getProvinceList() {
        // Delegates to the visible fragment, so the result depends on which tab is open.
        return current().getProvinces();
    }

    public String getBankCode() {
        return current().getBankNo();
    }

    /**
     * 选择支行页返回的开户地区和支行
     */
    public void setBankArea(BankAreaSelection selection) {
        // The selection goes to whichever fragment is current at the moment of the call.
        current().setBranchInfo(selection);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_fee_deposit) {
            // Changing pages fires onPageSelected, which updates the tab highlight.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_branch_deposit) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For positions 0 and 1, exactly one tab is marked selected.
        feeTab.setSelected(position == 0);
        branchTab.setSelected(position == 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
