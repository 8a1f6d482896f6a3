package com.zj.ydy.ui.companydatail.ui.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.patent.PatentItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PatentOneActivityTest {

    /** Company patents (a ZListBaseActivity list): the list loads from the server, a row opens its detail. */
    @Test
    public void patentsLoadAndRowOpensDetail() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatentOneActivity.class);
        intent.putExtra("idCode", "91440101MA5C000001");
        intent.putExtra("companyName", "示例建设工程有限公司");
        PatentOneActivity activity = Robolectric.buildActivity(PatentOneActivity.class, intent).setup().get();
        final ListView listView = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (int i = 0; i < 250 && ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount());

        // row 0 of the list view is the pull-to-refresh header, the first patent is row 1
        listView.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("示例建设工程有限公司", detail.getStringExtra("companyName"));
        assertEquals("一种模板支撑装置", ((PatentItemBean) detail.getSerializableExtra("bean")).getTitle());
    }
}
