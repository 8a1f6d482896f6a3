/*
 * Pages through a fragment list the caller supplies and stores that list reference itself, so
 * later edits to the list show after notifyDataSetChanged.
 */
package com.velnetor.ewalletlib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 提现页的ViewPager适配器
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager never asks getItem for a position.
        return fragments == null ? 0 : fragments.size();
    }
}
