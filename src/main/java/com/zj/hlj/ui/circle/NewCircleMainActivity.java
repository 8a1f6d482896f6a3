/*
 * Shows a two-tab circle screen in which each tab swaps its fragment into one container. onCreate
 * builds the tab views and both fragment instances once. show() is then the only path for
 * switching: it replaces the container content, updates the tabs' selected state and records the
 * index in current, so a repeated click on the open tab does nothing.
 */
package com.zj.hlj.ui.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.circle.fragment.CircleFriendFragment;
import com.zj.hlj.ui.circle.fragment.CircleNeighborFragment;
import com.zj.ydy.R;

/**
 * 圈子：好友圈、邻居圈两个tab
 */
public class NewCircleMainActivity extends BaseActivity implements View.OnClickListener {
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means nothing is shown yet, so the first show(0) is not skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_circle_main_activity);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_friend), (TextView) findViewById(R.id.tab_neighbor)};
        fragments = new Fragment[]{new CircleFriendFragment(), new CircleNeighborFragment()};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        show(0);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the first tab counts as the second tab.
        show(v == tabs[0] ? 0 : 1);
    }

    private void show(int index) {
        if (index == current) {
            return;
        }
        // The same fragment instances are reused on every switch, so a tab always returns to its
        // existing fragment object.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragments[index]).commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }
}
