/*
 * Two-tab pager over a company's investment and shareholder lists. It reads idCode and companyName
 * from the extras and titles the page with the company name, or with a fixed fallback when the
 * name is empty. A FragmentPagerAdapter over two fragments built with the activity is then linked
 * to a fixed-mode TabLayout.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.fragment.InvestmentFragment;
import com.zj.ydy.ui.companydatail.fragment.ShareholderFragment;

/**
 *  投资关系：对外投资、股东两个页签，fragment 从本页取 idCode
 */
public class InvestmentBindActivity extends BaseActivity {
    /**
     * Public, and stays an empty string when the extra is missing, so readers get empty rather
     * than null unless the extra itself holds null.
     */
    public String idCode = "";
    private String companyName = "";
    /**
     * Parallel to fragments: titles[i] labels fragments[i], and getCount uses fragments.length, so
     * titles must be at least that long.
     */
    private String[] titles = {"对外投资", "股东信息"};
    /**
     * Created once per activity object; the pager adapter returns these same instances whenever
     * the fragment manager asks for a page it does not already hold.
     */
    private Fragment[] fragments = {new InvestmentFragment(), new ShareholderFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ip_tab_layout);
        changeStatusBarColor();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }
            if (bundle.containsKey("companyName")) {
                companyName = bundle.getString("companyName");
            }
        }
        ((TextView) findViewById(R.id.tv_page_title)).setText(TextUtils.isEmpty(companyName) ? "投资关系" : companyName);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Fixed mode gives both tabs equal width across the bar.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Takes tab labels from getPageTitle and keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
