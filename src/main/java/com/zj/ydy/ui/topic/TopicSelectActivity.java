/*
 * Lets the user pick one topic from a list the caller passes under "topicItems". The choice goes
 * back under "topicItem" with RESULT_OK. The list is copied into topicItems before the adapter is
 * built, and a missing bundle or list just shows an empty list. Back finishes with no result set,
 * so the caller gets the default cancel.
 */
package com.zj.ydy.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.adapter.TopicListAdapter;
import com.zj.ydy.ui.topic.bean.TopicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择话题，选中的话题以"topicItem"返回
 */
public class TopicSelectActivity extends BaseActivity implements TopicListAdapter.OnTopicItemClickListener {
    private List<TopicItem> topicItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.topic_select_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("topicItems") != null) {
            // The extra must hold a List of TopicItem; the element type is not checked by this
            // cast.
            topicItems.addAll((List<TopicItem>) bundle.getSerializable("topicItems"));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TopicListAdapter adapter = new TopicListAdapter(this, topicItems, false);
        adapter.setOntopicItemClickListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void OnItemClick(TopicItem topicItem) {
        // Returning the chosen item and finishing at once means only one topic is picked per
        // visit.
        setResult(RESULT_OK, new Intent().putExtra("topicItem", topicItem));
        finish();
    }
}
