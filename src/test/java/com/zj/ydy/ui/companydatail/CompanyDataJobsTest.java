package com.zj.ydy.ui.companydatail;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.ui.base.CompanyWebViewActivity;
import com.zj.ydy.ui.companydatail.ui.base.EnterpriseReportActivity;
import com.zj.ydy.ui.companydatail.ui.base.InvestmentBindActivity;
import com.zj.ydy.ui.companydatail.ui.base.ReportDetailActivity;
import com.zj.ydy.ui.companydatail.ui.ip.BrandActivity;
import com.zj.ydy.ui.companydatail.ui.ip.BrandDetailActivity;
import com.zj.ydy.ui.companydatail.ui.ip.PatentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/**
 * Company data jobs 39, 40, 42 and 45: each screen is opened with the extras CompanyMsgActivity gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDataJobsTest {

    private static final String ID_CODE = "91440101MA5C000001";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void job42_trademarkDetailAndPatentCounts() throws Exception {
        BrandActivity brands = open(BrandActivity.class, company());
        ListView list = ((PullToRefreshListView) brands.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // the pull-to-refresh header is row 0
        list.performItemClick(null, 1, 0);
        BrandDetailActivity detail = next(BrandDetailActivity.class);
        waitUntil(() -> "示例建设".equals(text(detail, R.id.tv_brand_name)));
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_flow)).getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_server)).getAdapter().getCount());

        PatentActivity patents = open(PatentActivity.class, company());
        TabLayout tabs = patents.findViewById(R.id.tabLayout);
        waitUntil(() -> "发明公布(1)".equals(String.valueOf(tabs.getTabAt(0).getText())));
    }

    @Test
    public void job39_annualReportDetail() throws Exception {
        EnterpriseReportActivity reports = open(EnterpriseReportActivity.class, company());
        ListView list = reports.findViewById(R.id.report_lv);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ReportDetailActivity detail = next(ReportDetailActivity.class);
        assertEquals("2018年度报告", text(detail, R.id.tv_page_title));
        assertEquals(1, ((ListView) detail.findViewById(R.id.partner_lv)).getAdapter().getCount());
    }

    @Test
    public void job40_investmentsAndShareholders() throws Exception {
        InvestmentBindActivity investments = open(InvestmentBindActivity.class, company());
        List<Fragment> tabs = investments.getSupportFragmentManager().getFragments();
        ListView invested = tabs.get(0).getView().findViewById(R.id.listView);
        ListView holders = tabs.get(1).getView().findViewById(R.id.listView);
        waitUntil(() -> invested.getAdapter().getCount() == 1 && holders.getAdapter().getCount() == 2);
        assertEquals("示例建设工程有限公司", text(investments, R.id.tv_page_title));
    }

    @Test
    public void job45_equityGraphPage() throws Exception {
        Bundle extras = company();
        extras.putString("code", "CESTree");
        CompanyWebViewActivity graph = open(CompanyWebViewActivity.class, extras);
        assertEquals("股权结构", text(graph, R.id.tv_page_title));
        WebView webView = graph.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18080/h5/tree.html?idCode=" + ID_CODE, shadowOf(webView).getLastLoadedUrl());
    }

    private static Bundle company() {
        Bundle extras = new Bundle();
        extras.putString("idCode", ID_CODE);
        extras.putString("companyName", "示例建设工程有限公司");
        return extras;
    }

    private static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T next(Class<T> cls) throws Exception {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
