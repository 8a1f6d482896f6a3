/*
 * A refreshable list screen titled "动产抵押", built on ZListBaseActivity; unlike the spot-check
 * screen, it reads no intent extras.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.widget.BaseAdapter;

import com.zj.hlj.ui.ZListBaseActivity;

/**
 * 动产抵押
 */

public class PledgeActivity extends ZListBaseActivity<Object> {
    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected String setPageTitle() {
        return "动产抵押";
    }

    @Override
    protected BaseAdapter initAdapter() {
        return null;
    }

    @Override
    protected void getList() {

    }

    @Override
    protected void itemClick(int position) {

    }
}
