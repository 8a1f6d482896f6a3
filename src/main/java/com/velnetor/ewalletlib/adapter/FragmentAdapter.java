/*
 * Adds nothing to ContentPagerAdapter; it passes the manager and list straight through, so both
 * adapters page the same way.
 */
package com.velnetor.ewalletlib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 交易明细三个tab页的适配器：与提现页的 ContentPagerAdapter 相同
 */
public class FragmentAdapter extends ContentPagerAdapter {

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
