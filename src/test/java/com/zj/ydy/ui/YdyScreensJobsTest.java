package com.zj.ydy.ui;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.TopicDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YdyScreensJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void initFresco() {
        // Fresco needs SoLoader's test mode under Robolectric (BUILD-NOTES)
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    /** Job 69: a topic opens with its header, its pinned row and its posts. */
    @Test
    public void topicFeedShowsHeaderPinnedAndPosts() throws Exception {
        Auser me = new Auser();
        me.setWkId("10002");
        BaseApplication.setAuser(me);
        ActivityController<TopicDetailActivity> controller = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic", "#绿色建材#")).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // topic header, pinned list, one post
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemViewType(2) != list.getAdapter().getItemViewType(0));
    }
}
