/*
 * Loads circle messages from CircleMsgDBHelper, marks all of them read, and lists them, showing
 * the empty label when nothing was loaded.
 */
package com.zj.hlj.ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zj.hlj.adapter.circle.CircleMsgAdapter;
import com.zj.hlj.bean.circle.NeighborCircleMsgBean;
import com.zj.hlj.db.circle.CircleMsgDBHelper;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子消息：别人对我的动态的评论和点赞，读取后标记为已读
 */
public class CircleMsgActivity extends BaseActivity {
    private List<NeighborCircleMsgBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_msg_activity);
        ListView listView = (ListView) findViewById(R.id.listView);
        try {
            CircleMsgDBHelper helper = CircleMsgDBHelper.getInstance(context);
            // The list is read before everything is marked read. If the query throws, the update
            // is skipped too.
            list.addAll(helper.getCircleListByFy(1));
            helper.updateAllReadCount();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs even after a database error, in which case the screen shows an empty list with the
        // empty label.
        listView.setAdapter(new CircleMsgAdapter(context, R.layout.circle_msg_item, list));
        findViewById(R.id.empty_tv).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
