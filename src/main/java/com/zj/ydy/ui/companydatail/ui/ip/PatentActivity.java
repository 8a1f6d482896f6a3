/*
 * Four-tab pager for a company's patents. It reads companyName from the extras and builds each
 * page from FragmentFactory at an offset position. All four pages are kept alive, and setTabText
 * is exposed so pages can relabel their own tab.
 */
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
 *  专利：发明公布、发明授权、实用新型、外观设计四个页签
 */
public class PatentActivity extends BaseActivity {
    private TabLayout tabLayout;
    private String[] titles = {"发明公布", "发明授权", "实用新型", "外观设计"};
    /**
     * Public and empty by default; it is not shown on this screen, whose title is fixed.
     */
    public String companyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ip_tab_layout);
        changeStatusBarColor();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("companyName")) {
            companyName = bundle.getString("companyName");
        }
        ((TextView) findViewById(R.id.tv_page_title)).setText("专利");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 专利的四个页面在 FragmentFactory 中从位置 2 开始
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Worked mapping: tab 0 asks for factory position 2, and tab 3 asks for position
                // 5.
                return FragmentFactory.create(position + 2);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit of four covers every page, so all four fragments are created up front and stay
        // alive while the user switches tabs; each can set its tab text without being visited.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 列表加载后由 fragment 回写页签文字（带数量）
     */
    public void setTabText(int position, String text) {
        // Out-of-range positions give null and are ignored.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(text);
        }
    }
}
