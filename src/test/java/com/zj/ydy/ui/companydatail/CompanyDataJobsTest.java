/*
 * Drives the company home page through Robolectric as a user would: each job puts a stored user on
 * BaseApplication, builds the main screen, taps into the company page, then taps grid tiles and
 * list rows and checks the screens they start. Moving between screens goes through next, which
 * waits for the intent the current screen started and builds that activity with setup, idling the
 * main looper so its first load runs. Tiles are found by the label in each grid item's
 * UiForBigDataBean rather than by position, and rows are tapped past any pull-to-refresh header.
 * Counts come from the wrapped adapter, so they cover data rows only.
 */
package com.zj.ydy.ui.companydatail;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.circle.CircleJobsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.CircleJobsTest.Pictures;
import com.zj.hlj.ui.fragment.HomeJobsTest;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.UiForBigDataBean;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AppOps;

/**
 * Company jobs 37 to 47: each starts at the main screen, logs in as a company's user and opens "my company" from
 * the me tab, then taps the company home page's tiles, rows and buttons as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDataJobsTest {

    /**
     * The title the supplier's company page shows, and the company name expected back in several
     * detail screens and intent extras.
     */
    private static final String NAME = "示例建设工程有限公司";

    @Before
    public void start() {
        AppStart.prepare();
    }

    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    @Test
    public void job37_myCompanyHomePageShowsDataCountsAndContacts() throws Exception {
        // companyPage returns only once the trademark tile shows its count, so tile data is in;
        // the legal-person field can still arrive later, hence the wait on the next line.
        CompanyMsgActivity page = companyPage();
        assertEquals(NAME, text(page, R.id.tv_page_title));
        waitUntil(() -> "张伟".equals(text(page, R.id.legal_person_name_tv)));
        assertEquals("5000万元人民币", text(page, R.id.registered_capital_tv));
        assertEquals("建筑施工", text(page, R.id.server_class));
        // tileValue binds the tile's view afresh and reads its value_tv, so this is the count as
        // drawn, not a field of the bean.
        assertEquals("2", tileValue(page, R.id.risk_msg_gv, "失信信息"));
        assertEquals("4", tileValue(page, R.id.ip_msg_gv, "著作权"));
        ListView contacts = page.findViewById(R.id.gv_contact);
        assertEquals(2, contacts.getAdapter().getCount());
        // With a null view, position 1 and id 1 pick the second contact; the profile screen is
        // checked only by the class its intent names and is never built.
        contacts.performItemClick(null, 1, 1);
        Intent profile = AppStart.waitForNext(page);
        assertEquals("com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity", profile.getComponent().getClassName());
    }

    @Test
    public void job38_changeMyCompanyLogo() throws Exception {
        // A media provider that serves two pictures, so the picker's grid has a second entry to
        // tap when the one-picture limit is checked.
        ShadowContentResolver.registerProviderInternal("media", new Pictures(picture("logo.png"), picture("other.png")));
        CompanyMsgActivity page = companyPage();
        View change = page.findViewById(R.id.tv_change_bg);
        assertEquals(View.VISIBLE, change.getVisibility());
        // Granted ahead of the tap that starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        change.performClick();
        // The picker is started for a result, so it is taken from the for-result list and built
        // from its own intent; its result is handed back by receiveResult below, as Robolectric
        // does not deliver it by itself.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        GridView images = picker.findViewById(R.id.gridView);
        images.performItemClick(null, 0, 0);
        // one logo only: a second image is refused
        images.performItemClick(null, 1, 1);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.done_tv).performClick();
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload and submit finish asynchronously, so success is polled through the latest
        // toast rather than asserted at once.
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The logged-in user's first provider entry now holds the new logo path, which ends with
        // the picked file's name.
        String logo = BaseApplication.getAuser().getProviderList().get(0).getCompanyLogo();
        assertTrue(logo.endsWith("logo.png"));
        assertEquals(View.GONE, page.findViewById(R.id.top_ll).getVisibility());

        // opened again, the page reads the new logo from the server
        CompanyMsgActivity again = companyPage();
        assertEquals(View.GONE, again.findViewById(R.id.top_ll).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_logo).getVisibility());
    }

    @Test
    public void job39_registrationDataLegalPersonHistoryReportsAndRelations() throws Exception {
        CompanyMsgActivity page = companyPage();
        // tap returns the started screen already built and idled, so its fields can be waited on
        // right away.
        Activity show = tap(page, R.id.base_msg_gv, "工商信息");
        waitUntil(() -> "张伟".equals(text(show, R.id.legal_person_tv)));
        assertEquals("2", text(show, R.id.shareholder_count_tv));
        assertEquals("2", text(show, R.id.change_count_tv));
        assertEquals(View.GONE, show.findViewById(R.id.top_ll).getVisibility());

        Activity legal = tap(page, R.id.base_msg_gv, "法人信息");
        ListView related = legal.findViewById(R.id.relevant_person_lv);
        // The related-person list fills after a load; tapping its second row reloads this same
        // screen with that entity's name instead of starting another one, which is why name_tv on
        // legal is read again.
        waitUntil(() -> related.getAdapter().getCount() == 2);
        assertEquals(NAME, text(legal, R.id.name_tv));
        related.performItemClick(null, 1, 1);
        assertEquals("示例建材贸易有限公司", text(legal, R.id.name_tv));

        Activity history = tap(page, R.id.base_msg_gv, "历史变更");
        waitUntil(() -> "2".equals(text(history, R.id.change_count_tv)));
        assertEquals("2", text(history, R.id.parent_count_tv));

        Activity reports = tap(page, R.id.base_msg_gv, "企业年报");
        waitUntil(() -> rows(reports, R.id.report_lv).getCount() == 2);
        // Row 1 is the second data row; tapRow adds the header count to the position.
        Activity report = tapRow(reports, R.id.report_lv, 1);
        assertEquals("2019年度报告", text(report, R.id.tv_page_title));
        assertEquals(2, rows(report, R.id.partner_lv).getCount());

        Activity relations = tap(page, R.id.base_msg_gv, "疑似关系");
        waitUntil(() -> rows(relations, R.id.pull_refresh_list).getCount() == 2);
    }

    @Test
    public void job40_investmentsAndShareholders() throws Exception {
        Activity investments = tap(companyPage(), R.id.base_msg_gv, "投资关系");
        assertEquals(NAME, text(investments, R.id.tv_page_title));
        // The first two fragments of the support fragment manager are taken as the two tabs, each
        // holding its own listView; both counts must reach 2 in the same wait.
        List<Fragment> tabs = ((android.support.v4.app.FragmentActivity) investments).getSupportFragmentManager().getFragments();
        ListView invested = tabs.get(0).getView().findViewById(R.id.listView);
        ListView holders = tabs.get(1).getView().findViewById(R.id.listView);
        waitUntil(() -> invested.getAdapter().getCount() == 2 && holders.getAdapter().getCount() == 2);
    }

    @Test
    public void job41_creditAndCourtRecords() throws Exception {
        CompanyMsgActivity page = companyPage();
        // the blank tile that evens out the grid of five opens nothing
        GridView risks = page.findViewById(R.id.risk_msg_gv);
        risks.performItemClick(null, 5, 5);
        // Idling runs anything the click posted, so an empty next-started check below really means
        // the blank tile started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        Activity lost = tap(page, R.id.risk_msg_gv, "失信信息");
        waitUntil(() -> rows(lost, R.id.listView).getCount() == 2);
        Activity lostDetail = tapRow(lost, R.id.listView, 1);
        assertEquals("(2022)粤0104执2002号", text(lostDetail, R.id.executeno_tv));

        Activity abnormal = tap(page, R.id.risk_msg_gv, "经营异常");
        waitUntil(() -> rows(abnormal, R.id.listView).getCount() == 2);

        Activity enforced = tap(page, R.id.risk_msg_gv, "被执行人");
        waitUntil(() -> rows(enforced, R.id.pull_refresh_list).getCount() == 2);
        Activity enforcedDetail = tapRow(enforced, R.id.pull_refresh_list, 1);
        assertEquals("(2022)粤0104执2002号", text(enforcedDetail, R.id.tv6));
        // the person subject to enforcement links to its company page
        enforcedDetail.findViewById(R.id.ll_enforced).performClick();
        // waitForNext gives only the intent; the company page is not built, and the check rests on
        // its class and the companyName extra.
        Intent company = AppStart.waitForNext(enforcedDetail);
        assertEquals(CompanyMsgActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(NAME, company.getStringExtra("companyName"));

        Activity notices = tap(page, R.id.risk_msg_gv, "法院公告");
        waitUntil(() -> rows(notices, R.id.pull_refresh_list).getCount() == 2);

        Activity sessions = tap(page, R.id.risk_msg_gv, "开庭公告");
        waitUntil(() -> rows(sessions, R.id.pull_refresh_list).getCount() == 2);
        // HomeJobsTest.texts gathers the texts of row 0 as the wrapped adapter binds it with the
        // ListView as parent, so the row is read without a layout pass.
        String first = HomeJobsTest.texts(rows(sessions, R.id.pull_refresh_list).getView(0, null, list(sessions, R.id.pull_refresh_list)));
        assertTrue(first, first.contains("[宏远地产开发有限公司][示例建设工程有限公司]") && first.contains("[开庭日期:2021-02-20]"));
        Activity session = tapRow(sessions, R.id.pull_refresh_list, 0);
        waitUntil(() -> "(2021)粤0106民初101号".equals(text(session, R.id.tv_anno)));
        ListView plaintiffs = session.findViewById(R.id.lv_appellor);
        assertEquals(1, plaintiffs.getAdapter().getCount());
        // the plaintiff is a developer: its developer page opens
        plaintiffs.performItemClick(null, 0, 0);
        assertEquals(DevelopCompanyMsgActivity.class.getName(), AppStart.waitForNext(session).getComponent().getClassName());
    }

    @Test
    public void job42_trademarksCopyrightsPatentsAndCertificates() throws Exception {
        CompanyMsgActivity page = companyPage();
        Activity brands = tap(page, R.id.ip_msg_gv, "商标");
        waitUntil(() -> rows(brands, R.id.pull_refresh_list).getCount() == 2);
        Activity brand = tapRow(brands, R.id.pull_refresh_list, 1);
        waitUntil(() -> "示例装饰".equals(text(brand, R.id.tv_brand_name)));

        Activity copyrights = tap(page, R.id.ip_msg_gv, "著作权");
        TabLayout tabs = copyrights.findViewById(R.id.tabLayout);
        // The tab title carries the list's count once it loads, so the count in the title is the
        // sign that the first tab's data is in.
        waitUntil(() -> "软件著作权(2)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        List<Fragment> pages = ((android.support.v4.app.FragmentActivity) copyrights).getSupportFragmentManager().getFragments();
        // The inner ListView of the pull-to-refresh wrapper receives the click; position is
        // shifted by its header count, so header plus 1 with id 1 is the second row.
        ListView software = ((PullToRefreshListView) pages.get(0).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        software.performItemClick(null, software.getHeaderViewsCount() + 1, 1);
        Activity soft = next(copyrights);
        assertEquals("工地安全巡检系统", text(soft, R.id.tv2));
        ((ViewPager) copyrights.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitUntil(() -> "作品著作权(2)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        ListView works = ((PullToRefreshListView) pages.get(1).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        works.performItemClick(null, works.getHeaderViewsCount(), 0);
        assertEquals("示例建设标志", text(next(copyrights), R.id.tv2));

        Activity patents = tap(page, R.id.ip_msg_gv, "专利");
        waitUntil(() -> rows(patents, R.id.pull_refresh_list).getCount() == 2);
        Activity patent = tapRow(patents, R.id.pull_refresh_list, 1);
        assertEquals("一种幕墙安装定位装置", text(patent, R.id.tv_name));

        Activity certificates = tap(page, R.id.ip_msg_gv, "企业证书");
        // tap works on any grid whose items are UiForBigDataBean, so the certificate kinds are
        // found by label the same way as the company tiles.
        Activity ccc = tap(certificates, R.id.cert_gv, "CCC产品认证");
        assertEquals("CCC产品认证", text(ccc, R.id.tv_page_title));
        waitUntil(() -> rows(ccc, R.id.pull_refresh_list).getCount() == 2);
        Activity certificate = tapRow(ccc, R.id.pull_refresh_list, 1);
        LinearLayout fields = certificate.findViewById(R.id.linearLayout);
        // The detail adds one child row per field after its load; three are expected, and texts
        // joins their value_tv texts one per line.
        waitUntil(() -> fields.getChildCount() == 3);
        assertTrue(texts(fields).contains("2020010000000002"));
        // a kind of certificate the company has none of shows the empty state
        Activity none = tap(certificates, R.id.cert_gv, "核发进网许可证书");
        waitUntil(() -> none.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void job43_introMoreInfoAndProducts() throws Exception {
        CompanyMsgActivity page = companyPage();
        Activity intro = tap(page, R.id.operating_msg_gv, "公司简介");
        waitUntil(() -> text(intro, R.id.content_tv).contains("成立于2016年"));

        Activity more = tap(page, R.id.base_msg_gv, "更多信息");
        assertEquals(NAME, text(more, R.id.title_tv));
        // The phone field and the product list load separately, so both are waited on before
        // tapping a product.
        waitUntil(() -> "020-80000001".equals(text(more, R.id.phone_tv)) && rows(more, R.id.product_lv).getCount() == 2);
        Activity product = tapRow(more, R.id.product_lv, 1);
        assertEquals("幕墙施工服务", text(product, R.id.name_tv));
    }

    @Test
    public void job44_jobPostingsWebsitesAndNews() throws Exception {
        CompanyMsgActivity page = companyPage();
        Activity jobs = tap(page, R.id.operating_msg_gv, "招聘");
        waitUntil(() -> rows(jobs, R.id.pull_refresh_list).getCount() == 2);

        Activity sites = tap(page, R.id.operating_msg_gv, "注册网站");
        waitUntil(() -> rows(sites, R.id.pull_refresh_list).getCount() == 2);
        // tapRowIntent reads the intent without building the screen; the url extra is what the web
        // screen would open.
        assertEquals("http://shop.example-build.example", tapRowIntent(sites, 1).getStringExtra("url"));

        Activity news = tap(page, R.id.operating_msg_gv, "新闻B");
        waitUntil(() -> rows(news, R.id.pull_refresh_list).getCount() == 2);
        assertEquals("http://news.example/a1", tapRowIntent(news, 0).getStringExtra("url"));
    }

    @Test
    public void job45_relationshipGraphs() throws Exception {
        CompanyMsgActivity page = companyPage();
        // Each pair is a tile label and the code extra its screen must receive; all three pages
        // load the same URL for the company's id, so the code extra is what tells the graphs
        // apart.
        String[][] graphs = {{"股权结构", "CESTree"}, {"投资图谱", "STRTree"}, {"企业图谱", "ETree"}};
        for (String[] graph : graphs) {
            Activity view = tap(page, R.id.base_msg_gv, graph[0]);
            assertEquals(graph[1], view.getIntent().getStringExtra("code"));
            assertEquals(graph[0], text(view, R.id.tv_page_title));
            WebView web = view.findViewById(R.id.webView);
            // The load happens after setup, and the shadow WebView records only the last URL
            // given, so a non-null value is the sign the load call was made.
            waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertEquals("http://127.0.0.1:18080/h5/tree.html?idCode=91440101MA5C000001", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void job46_projectListsBidWonPublishedAndAdmissions() throws Exception {
        CompanyMsgActivity page = companyPage();
        Activity bids = tap(page, R.id.tender_gv, "投标项目");
        assertEquals("投标项目", text(bids, R.id.tv_page_title));
        waitUntil(() -> rows(bids, R.id.pull_refresh_list).getCount() == 3);
        // The tile count is read once the list shows three rows, tying the tile's 3 to the list's
        // rows.
        assertEquals("3", tileValue(page, R.id.tender_gv, "投标项目"));
        // a project name the company never bid on finds nothing
        EditText query = bids.findViewById(R.id.query);
        query.setText("不存在的项目");
        // onEditorAction with IME_ACTION_SEARCH sends the search as the keyboard's search key
        // does; the result is the empty-state layout, not a zero-row list.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> bids.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);

        Activity won = tap(page, R.id.tender_gv, "中标项目");
        waitUntil(() -> rows(won, R.id.pull_refresh_list).getCount() == 2);
        assertEquals("2", tileValue(page, R.id.tender_gv, "中标项目"));
        Activity project = tapRow(won, R.id.pull_refresh_list, 0);
        // The money text is compared with its leading space, exactly as the screen formats it.
        waitUntil(() -> "天河写字楼外立面改造".equals(text(project, R.id.tv_tender_project_name)) && " 600万".equals(text(project, R.id.tv_tender_money)));

        // a supplier publishes no tenders: the empty state shows
        Activity published = tap(page, R.id.tender_gv, "招标项目");
        waitUntil(() -> published.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);

        Activity admissions = tap(page, R.id.tender_gv, "入库信息");
        // The admission list is an expandable list in a pull-to-refresh wrapper; the data sits in
        // its ExpandableListAdapter as one group with two children.
        ExpandableListView groups = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView)
                admissions.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void job47_developerRecruitmentsAndAdmittedSuppliers() throws Exception {
        // The same walk from the me tab opens a different class for this user, so myCompany
        // returns a plain Activity and the type is checked here.
        Activity home = myCompany("10003");
        assertTrue(home instanceof DevelopCompanyMsgActivity);
        // The recruitment preview only needs some rows, while the admitted-supplier preview must
        // have exactly two.
        waitUntil(() -> rows(home, R.id.conscribe_lv).getCount() > 0 && rows(home, R.id.instorage_lv).getCount() == 2);

        home.findViewById(R.id.conscribe_more_tv).performClick();
        Activity recruitments = next(home);
        assertEquals("招募项目", text(recruitments, R.id.tv_page_title));
        // The full recruitment list must hold at least the rows the preview showed.
        waitUntil(() -> rows(recruitments, R.id.pull_refresh_list).getCount() >= rows(home, R.id.conscribe_lv).getCount());

        home.findViewById(R.id.instorage_more_tv).performClick();
        Activity suppliers = next(home);
        waitUntil(() -> rows(suppliers, R.id.pull_refresh_list).getCount() == 2);
        // another admitted supplier: its own records show, and a list it has no records in shows the empty state
        Intent supplier = tapRowIntent(suppliers, 1);
        assertEquals("广州恒信装饰工程有限公司", supplier.getStringExtra("companyName"));
        // The intent from the supplier row is used to build that company's page directly, as
        // tapRowIntent leaves it unbuilt.
        CompanyMsgActivity page = Robolectric.buildActivity(CompanyMsgActivity.class, supplier).setup().get();
        waitUntil(() -> "暂未填写".equals(text(page, R.id.server_class)) && "陈明".equals(text(page, R.id.legal_person_name_tv)));
        Activity jobs = tap(page, R.id.operating_msg_gv, "招聘");
        waitUntil(() -> rows(jobs, R.id.pull_refresh_list).getCount() == 2);
        Activity lost = tap(page, R.id.risk_msg_gv, "失信信息");
        waitUntil(() -> lost.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);
    }

    /** The supplier 10001 opens its company's home page and waits for its data. */
    private static CompanyMsgActivity companyPage() throws Exception {
        // The cast holds for this user only; the developer user opens a different class.
        CompanyMsgActivity page = (CompanyMsgActivity) myCompany("10001");
        // Waiting on the trademark tile's count makes tile data ready for every caller, so jobs
        // can read other tiles at once.
        waitUntil(() -> "2".equals(tileValue(page, R.id.ip_msg_gv, "商标")));
        return page;
    }

    /** Logs in as the user (as the login keeps it) and taps "my company" on the me tab of the main screen. */
    private static Activity myCompany(String wkId) throws Exception {
        // The stored user goes through its JSON text into an Auser, as a login keeps it, and is
        // marked logged in before MainActivity is built, so the main screen starts as that user.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // Idling lets the me tab's content attach before enterprise_verif_ll is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.enterprise_verif_ll).performClick();
        // next builds whatever class the intent names, so callers cast the result.
        return next(main);
    }

    /** Taps the tile with this label in a grid and opens the screen it starts. */
    private static Activity tap(Activity from, int gridId, String label) throws Exception {
        GridView grid = from.findViewById(gridId);
        // Items are matched by the label in their UiForBigDataBean, so a tile is found wherever
        // the grid places it; position and id passed are the same index.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((UiForBigDataBean) grid.getAdapter().getItem(i)).getUiKey())) {
                grid.performItemClick(null, i, i);
                return next(from);
            }
        }
        // fail throws AssertionError, so the null return is never reached.
        fail("no tile " + label);
        return null;
    }

    /** The count that a tile shows. */
    private static String tileValue(Activity page, int gridId, String label) {
        GridView grid = page.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((UiForBigDataBean) grid.getAdapter().getItem(i)).getUiKey())) {
                // getView with a null convertView binds a fresh view for the item, so the value is
                // read even when the grid has not laid that tile out.
                return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.value_tv)).getText().toString();
            }
        }
        // No tile with that label gives null, which then fails an assertEquals or keeps a
        // waitUntil waiting.
        return null;
    }

    private static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Pull-to-refresh wrappers are unwrapped to their inner ListView; any other id must be a
        // plain ListView or the cast throws.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The rows of a list, without the pull-to-refresh header. */
    private static ListAdapter rows(Activity activity, int id) {
        ListAdapter adapter = list(activity, id).getAdapter();
        // With a header, the ListView's adapter is a HeaderViewListAdapter whose count includes
        // the header; the wrapped adapter counts data rows only, which is what the counts in the
        // jobs expect.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static Intent tapRowIntent(Activity activity, int row) throws Exception {
        // Always the pull_refresh_list of the screen.
        ListView listView = list(activity, R.id.pull_refresh_list);
        // Position is offset by the header count while id stays the data index: with one header,
        // row 1 is clicked at position 2 with id 1.
        listView.performItemClick(null, listView.getHeaderViewsCount() + row, row);
        Intent next = AppStart.waitForNext(activity);
        assertNotNull(next);
        return next;
    }

    private static Activity tapRow(Activity activity, int listId, int row) throws Exception {
        ListView listView = list(activity, listId);
        listView.performItemClick(null, listView.getHeaderViewsCount() + row, row);
        return next(activity);
    }

    private static Activity next(Activity from) throws Exception {
        // waitForNext can come back with null, which fails here instead of in the class lookup
        // below.
        Intent intent = AppStart.waitForNext(from);
        assertNotNull(intent);
        // The class is loaded from the name in the intent, so any started screen can be built;
        // setup takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Idling runs what the screen posted while starting, such as its first load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        // The cast throws when the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(LinearLayout layout) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Every child row must hold a value_tv; each value ends with a newline, so a contains
            // check matches within one field's text.
            all.append(((TextView) layout.getChildAt(i).findViewById(R.id.value_tv)).getText()).append('\n');
        }
        return all.toString();
    }
}
