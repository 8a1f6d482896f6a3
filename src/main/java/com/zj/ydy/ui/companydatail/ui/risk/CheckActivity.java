/*
 * A refreshable list screen titled "抽查检查", built on ZListBaseActivity, that reads an optional
 * "idCode" extra from its launching intent.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zj.hlj.ui.ZListBaseActivity;

/**
 * 抽查检查
 */

public class CheckActivity extends ZListBaseActivity<Object> {

    /**
     * Stays the empty string when the intent carries no extras or has no "idCode" key.
     */
    private String idCode = "";

    @Override
    public void getBundle() {
        // The base class's bundle handling runs first, before the extra is read.
        super.getBundle();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("idCode")) {
            this.idCode = bundle.getString("idCode");
        }
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected String setPageTitle() {
        return "抽查检查";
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
