/*
 * Robolectric tests that drive the home tab of MainActivity as a visitor who is not logged in.
 * Before each test, openHomeTab builds the main screen and waits for its feed to load. Each test
 * then taps views and builds the screen the app asked to start from the intent the shadow
 * recorded. Where that screen returns a result, the test hands it back to its caller with
 * receiveResult. The static helpers flatten rows and grid cells into bracketed text, so assertions
 * can check which texts a row shows and in what order.
 */
package com.zj.hlj.ui.fragment;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.view.HorizontalListView;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeChildActivity;
import com.zj.ydy.ui.search.IndexByTypeActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.HotNewsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 16 to 19: the home tab's feed, its area and type filter, one home category and the headlines.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The activity under test, rebuilt by openHomeTab before every test, so no state carries over
     * from one test's screen to the next.
     */
    MainActivity main;
    /**
     * The home feed list; its positions count the list's header rows before the data rows, which
     * is why the tests read rows from position 1 on.
     */
    ListView feed;

    @Before
    public void openHomeTab() throws Exception {
        AppStart.prepare();
        // a visitor: no login left by an earlier test in this JVM
        BaseApplication.setHasLogin(false);
        // The user is cleared together with the login flag, so the MainActivity built next finds
        // neither.
        BaseApplication.setAuser(null);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have been started.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        feed = (ListView) main.findViewById(R.id.listview);
        // Waiting for more than one row means the tests start from a loaded feed rather than from
        // the list's first, empty layout.
        waitUntil(() -> feed.getAdapter().getCount() > 1);
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, whatever its outcome, so work the test left queued ends before
        // the next test's set-up.
        AppStart.settle();
    }

    /** All texts shown under a view, in order. */
    public static String texts(View view) {
        // Only visible views add text, and a hidden group hides its whole subtree; each TextView's
        // text is wrapped in brackets, so a match on "[浙江]" means a whole text equal to 浙江, not a
        // longer text that contains it.
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            text.append('[').append(((TextView) view).getText()).append(']');
        }
        // Children are visited in index order, so a row with a title view followed by a company
        // view yields "[title][company]", and an assertion on that pair also checks their order.
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The texts of a list's row as the adapter shows it. */
    public static String row(ListView list, int position) {
        // Passing no view to reuse makes the adapter build a fresh row, so the text read does not
        // depend on which rows the list has laid out or scrolled into view.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** The list row (counted as the list counts, headers first) that shows the text, or -1. */
    public static int rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Positions whose item is null are skipped, so header rows that carry no data are
            // never matched; the search runs from position 0 and returns the first matching row.
            if (list.getAdapter().getItem(i) != null && row(list, i).contains("[" + text + "]")) {
                return i;
            }
        }
        return -1;
    }

    /** Job 16: banners, the notice line, headlines and the feed; a banner opens its link, one that isn't clickable doesn't. */
    @Test
    public void homeTabShowsFeedBannersNoticeAndHeadlines() throws Exception {
        // The headline text and the banner strip fill in on their own, so both are awaited before
        // anything on the tab is asserted.
        waitUntil(() -> ((TextView) main.findViewById(R.id.tv_top_news)).getText().length() > 0
                && main.findViewById(R.id.ll_banner).getVisibility() == View.VISIBLE);
        assertEquals("登录后即可查看更多招标商机", ((TextView) main.findViewById(R.id.tv_business_banner)).getText().toString());
        assertEquals("住建部：推进绿色建材下乡", ((TextView) main.findViewById(R.id.tv_top_news)).getText().toString());
        // The whole bracketed sequence must appear in one row, which checks that the title,
        // company, province and amount sit next to each other in that order.
        assertTrue(row(feed, rowWith(feed, "宏远花园二期幕墙工程")).contains("[宏远花园二期幕墙工程][宏远地产开发有限公司][浙江][1200万]"));
        assertTrue(row(feed, rowWith(feed, "杭州绿源园林有限公司")).contains("[杭州绿源园林有限公司][园林绿化]"));
        // a refresh (a tag tap's broadcast) puts before the rows only what this phone hasn't had: nothing new, no repeats
        int rows = feed.getAdapter().getCount();
        // The broadcast carries is_time_to_refresh, so the feed reloads without any tap; the row
        // count taken just before it is the baseline.
        main.sendBroadcast(new Intent("com.yq.yh.travel.adapter.toast.broadcast").putExtra("is_time_to_refresh", true));
        // The wait ends once the swipe layout is no longer enabled, which this test takes as the
        // end of the refresh; the equal count then shows that no row was added twice.
        waitUntil(() -> !main.findViewById(R.id.swipe_layout).isEnabled());
        assertEquals(rows, feed.getAdapter().getCount());

        // the banner's first two pages: the first opens its link, the second isn't clickable
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The pages are added after the banner loads, so the test waits until exactly two exist
        // before tapping them.
        waitUntil(() -> pager.getChildCount() == 2);
        // Intents recorded earlier are cleared, so the null check below sees only what the tap on
        // the second page starts.
        shadowOf(main).clearNextStartedActivities();
        pager.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        pager.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web page receives the banner's link in its "url" extra.
        assertEquals("http://127.0.0.1:18080/h5/spring-fair.html", next.getStringExtra("url"));
    }
    /** Job 17: the feed shows only what matches the chosen area, then also the chosen service type, then the area alone again. */
    @Test
    public void filterFeedByAreaAndServiceType() throws Exception {
        main.findViewById(R.id.area_tv).performClick();
        // The area picker is started for a result; the test builds it from the recorded request
        // and later returns its result to main by hand.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ChooseServerAreaActivity areas = Robolectric.buildActivity(ChooseServerAreaActivity.class, request.intent).setup().get();
        RecyclerView regions = (RecyclerView) areas.findViewById(R.id.recyclerView);
        waitUntil(() -> regions.getChildCount() > 0);
        // Submitting before any area is picked must be refused with a toast, and nothing is
        // returned.
        areas.findViewById(R.id.summit_tv).performClick();
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        // The area cells sit in a grid inside the region list's first row; tapGridItem fails the
        // assertion if no cell shows 浙江.
        assertTrue(tapGridItem((GridView) regions.getChildAt(0).findViewById(R.id.noScrollGridView), "浙江"));
        areas.findViewById(R.id.summit_tv).performClick();
        // The picker's result intent is handed to main under the original request, as the system
        // would do when the picker closes.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        // Five positions are the header plus four rows from 浙江; each row's own text is the
        // assertion's message, so a failure shows the row that did not match.
        waitUntil(() -> feed.getAdapter().getCount() == 5);
        for (int i = 1; i < 5; i++) {
            assertTrue(row(feed, i), row(feed, i).contains("浙江"));
        }

        main.findViewById(R.id.industry_tv).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        ChooseServerTypeActivity types = Robolectric.buildActivity(ChooseServerTypeActivity.class, request.intent).setup().get();
        ListView firstLevel = (ListView) types.findViewById(R.id.listView);
        waitUntil(() -> firstLevel.getAdapter().getCount() == 2);
        // The second first-level type opens the second-level picker, again for a result.
        shadowOf(firstLevel).performItemClick(1);
        ShadowActivity.IntentForResult childRequest = shadowOf(types).getNextStartedActivityForResult();
        ChooseServerTypeChildActivity child = Robolectric.buildActivity(ChooseServerTypeChildActivity.class, childRequest.intent).setup().get();
        ListView secondLevel = (ListView) child.findViewById(R.id.listView);
        // The sub-types are grid cells inside the second-level list's first row, built fresh here
        // because that row may not be laid out yet.
        assertTrue(tapGridItem((GridView) secondLevel.getAdapter().getView(0, null, secondLevel).findViewById(R.id.noScrollGridView), "园林绿化"));
        child.findViewById(R.id.reback_tv).performClick();
        // Results travel back one level at a time: the child picker's answer reaches the type
        // picker before the type picker's own confirm, whose answer then reaches main.
        shadowOf(types).receiveResult(childRequest.intent, Activity.RESULT_OK, shadowOf(child).getResultIntent());
        types.findViewById(R.id.textView9).performClick();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        // Area and type together leave three positions: the header and the two matching rows
        // checked below.
        waitUntil(() -> feed.getAdapter().getCount() == 3);
        assertTrue(row(feed, 1), row(feed, 1).contains("[滨江商业中心景观绿化工程]"));
        assertTrue(row(feed, 2), row(feed, 2).contains("[杭州绿源园林有限公司][园林绿化]"));

        // removing the type's chip goes back to the area alone: its rows come again
        ((HorizontalListView) main.findViewById(R.id.filter_lv)).performItemClick(null, 1, 1);
        waitUntil(() -> feed.getAdapter().getCount() == 5);
    }

    /** Job 18: the suppliers tile opens that category with its top banner; a search that finds nothing says so. */
    @Test
    public void categoryTileListsItsKindAndSearchesIt() throws Exception {
        View tile = main.findViewById(R.id.iv_apply);
        // The tile gets a raw down and up touch pair at its origin, as a finger tap would send,
        // instead of performClick.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The category is carried to the next screen as the string extra "type".
        assertEquals("1", next.getStringExtra("type"));
        IndexByTypeActivity category = Robolectric.buildActivity(IndexByTypeActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) category.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // items counts the rows without headers and footers, and the top banner is loaded
        // separately, so both are awaited.
        waitUntil(() -> items(list) == 3 && category.findViewById(R.id.top_img).getVisibility() == View.VISIBLE);
        assertEquals("供应商", ((TextView) category.findViewById(R.id.page_title)).getText().toString());
        assertTrue(row(list, 2), row(list, 2).contains("[示例建设工程有限公司]"));
        category.findViewById(R.id.top_img).performClick();
        assertEquals("http://127.0.0.1:18080/h5/supplier-week.html", shadowOf(category).getNextStartedActivity().getStringExtra("url"));

        // pulled up while a refresh still loads: the refreshed page replaces the rows, none shows twice
        SwipeRefreshLayout swipe = category.findViewById(R.id.swipe_layout);
        // The two refresh listeners are read from the widgets' private fields and called directly,
        // so a pull-up starts while the pull-down refresh is still loading.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        PullToRefreshListView pull = category.findViewById(R.id.pull_refresh_list);
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "mOnRefreshListener2").onPullUpToRefresh(pull);
        AppStart.settle();
        // After both loads settle, still three rows: the refreshed page replaced the rows rather
        // than having the next page appended to it.
        assertEquals(3, items(list));

        EditText query = (EditText) category.findViewById(R.id.query);
        query.setText("不存在的公司");
        // Calling onEditorAction with the search action acts as the keyboard's search key, which
        // starts the query.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> category.findViewById(R.id.ll_search_empty).getVisibility() == View.VISIBLE);
        assertEquals("抱歉,找不到任何与\"不存在的公司\" 相关的内容", ((TextView) category.findViewById(R.id.tv_search_empty)).getText().toString());
        query.setText("杭州");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> items(list) == 1);
        // Item clicks count the list's header rows, so here the single search result is clicked at
        // position 2.
        shadowOf(list).performItemClick(2);
        next = shadowOf(category).getNextStartedActivity();
        assertEquals(CompanyMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("杭州绿源园林有限公司", next.getStringExtra("companyName"));
    }

    /** Job 19: the headlines entry lists the headlines, pinned first; a row opens its article; a failed load says so. */
    @Test
    public void headlinesListOpensTheArticle() throws Exception {
        // the mistake: the headlines are opened while the server doesn't answer them
        String address = BaseApplication.getConfig().getAddress();
        // The server address read by the app is changed by reflection, so every request of the
        // screen opened next fails; it is restored once the failure toast shows, before the second
        // opening.
        ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address + "/offline");
        main.findViewById(R.id.ll_hot_news).performClick();
        HotNewsListActivity failed = Robolectric.buildActivity(HotNewsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> ShadowToast.showedToast("获取数据失败"));
        ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address);
        // After the failed load the list holds no rows at all.
        assertEquals(0, items(((PullToRefreshListView) failed.findViewById(R.id.pull_refresh_list)).getRefreshableView()));
        failed.findViewById(R.id.ll_back).performClick();
        assertTrue(failed.isFinishing());

        main.findViewById(R.id.ll_hot_news).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        HotNewsListActivity news = Robolectric.buildActivity(HotNewsListActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Four headline rows; row(list, 1) reads the first of them, which must be the pinned one
        // carrying its tag and date.
        waitUntil(() -> items(list) == 4);
        assertTrue(row(list, 1), row(list, 1).contains("[住建部：推进绿色建材下乡][置顶][2026-12-10]"));
        shadowOf(list).performItemClick(2);
        next = shadowOf(news).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), next.getComponent().getClassName());
        // A headline row opens the web page with the article's address in its "url" extra.
        assertEquals("http://127.0.0.1:18080/h5/news/h2.html", next.getStringExtra("url"));
    }

    /** The rows of a list less its headers and footers. */
    public static int items(ListView list) {
        // The cast holds only for a list whose adapter has been wrapped for headers or footers, as
        // a list with any of them is; the wrapped adapter counts data rows alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps the grid cell that shows the text; false if none does. */
    public static boolean tapGridItem(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh from the adapter, since the grid may not have laid out its
            // cells yet.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (texts(cell).contains("[" + text + "]")) {
                // The click goes through the grid's item listener with the cell's position used as
                // its id, as a tap on that cell would.
                grid.performItemClick(cell, i, i);
                return true;
            }
        }
        return false;
    }
}
