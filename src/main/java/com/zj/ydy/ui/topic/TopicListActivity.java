/*
 * Hosts the topic list under two tabs, hottest and newest. Each tap builds a new TopicFragment
 * whose argument names the type and replaces whatever sits in fl_content. The selected state of
 * the two tab TextViews follows the type last shown, and the hottest tab opens first.
 */
package com.zj.ydy.ui.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

/**
 * 全部话题：最热 / 最新
 */
public class TopicListActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvHottest;
    private TextView mTvNewest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.topic_list_layout);
        mTvHottest = (TextView) findViewById(R.id.tv_hottest);
        mTvNewest = (TextView) findViewById(R.id.tv_newest);
        mTvHottest.setOnClickListener(this);
        mTvNewest.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        showFragment(TopicFragment.TOPIC_HOTTEST_TYPE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hottest:
                showFragment(TopicFragment.TOPIC_HOTTEST_TYPE);
                break;
            case R.id.tv_newest:
                showFragment(TopicFragment.TOPIC_NEWEST_TYPE);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void showFragment(String type) {
        // Each tab is selected only when its constant equals type, so exactly one is highlighted
        // for the two known types.
        mTvHottest.setSelected(TopicFragment.TOPIC_HOTTEST_TYPE.equals(type));
        mTvNewest.setSelected(TopicFragment.TOPIC_NEWEST_TYPE.equals(type));
        Fragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TopicFragment.FRAGMENT_TOPIC_TYPE, type);
        fragment.setArguments(bundle);
        // No back stack entry is added, so system back leaves the screen instead of returning to
        // the previous tab. Tapping the current tab again still builds a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
