package com.zj.ydy.ui.companydatail.ui.ip;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.fragment.FragmentFactory;

/**
 *  著作权：软件著作权、作品著作权两个页签，列表由 fragment 按 idCode 加载并回写页签上的数量
 */
public class CopyrightActivity extends BaseActivity {
    /**
     * Kept as a field so setTabText can reach the tabs after onCreate.
     */
    private TabLayout tabLayout;
    private String[] titles = {"软件著作权", "作品著作权"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ip_tab_layout);
        changeStatusBarColor();
        ((TextView) findViewById(R.id.tv_page_title)).setText("著作权");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 软件著作权、作品著作权在 FragmentFactory 中的位置为 0、1
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.create(position);
            }

            @Override
            public int getCount() {
                // Only titles.length factory positions are ever requested, here 0 and 1.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The ViewPager's default off-screen limit of one already keeps both pages created, so
        // both are built without either being opened.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 列表加载后由 fragment 回写页签文字（带数量）
     */
    public void setTabText(int position, String text) {
        // getTabAt returns null for an out-of-range position, so a bad index is ignored rather
        // than thrown.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(text);
        }
    }
}
