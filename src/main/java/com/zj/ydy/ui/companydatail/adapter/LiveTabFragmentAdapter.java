/*
 * Pager adapter for the three live-room tabs. It creates its fragments up front, and getItem
 * returns them from the list instead of building new ones. instantiateItem writes back whatever
 * instance the FragmentManager actually attaches, so the list always tracks the live fragments.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zj.ydy.ui.companydatail.ui.live.LiveAboutFragment;
import com.zj.ydy.ui.companydatail.ui.live.LiveChatFragment;
import com.zj.ydy.ui.companydatail.ui.live.LiveContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的三个页签：0-直播内容，1-聊天，2-相关直播。
 * 页面建一次就保留，直播间用 getItem(0)/getItem(1) 取回正在显示的 fragment 追加内容。
 */
public class LiveTabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by position in getPageTitle, so its length must match the fragment list.
     */
    private String[] titles = {"直播", "聊天", "相关"};
    private List<Fragment> fragments = new ArrayList<>();

    public LiveTabFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragments.add(LiveContentFragment.newInstance());
        fragments.add(LiveChatFragment.newInstance());
        fragments.add(LiveAboutFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, the FragmentManager may hand back an existing fragment instead of
        // calling getItem. Storing that instance keeps getItem(position) pointing at the fragment
        // on screen rather than an orphan created in the constructor.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
