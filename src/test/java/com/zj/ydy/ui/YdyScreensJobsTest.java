package com.zj.ydy.ui;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.applymanage.ApplyManageActivity;
import com.zj.ydy.ui.invite.InviteActivity;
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

    /** Job 114: the invitation page shows my code and how many companies I invited. */
    @Test
    public void invitePageShowsCodeAndCounts() throws Exception {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView code = (TextView) activity.findViewById(R.id.tv_invite_code);
        TextView providerCount = (TextView) activity.findViewById(R.id.tv_provider_count);
        // code and counts come from two requests: wait for both answers
        waitUntil(() -> code.getText().length() > 0 && "3".contentEquals(providerCount.getText()));
        assertEquals("YQ10001", code.getText().toString());
        assertEquals("3", providerCount.getText().toString());
    }

    /** Job 117: promotion management opens on the customers waiting for payment. */
    @Test
    public void applyManageListsCustomersWaitingForPayment() throws Exception {
        ApplyManageActivity activity = Robolectric.buildActivity(ApplyManageActivity.class).setup().get();
        assertEquals(2, activity.status);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // the pull-to-refresh list wraps the adapter with its loading header and footer
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
    }
}
