/*
 * Drives the search screens under Robolectric against the stubserver fixture data that the
 * assertions expect. Each test signs in the fixed user from AppOps, opens the search screen from
 * the home tab, and then follows every started intent by building the next activity from it, so
 * screens chain in the order the app starts them. The helpers text, row and count read views and
 * list rows, and count is public so other tests can reuse it. AppStart.settle runs after every
 * test.
 */
package com.zj.ydy.ui.search;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppOps;

/** Jobs 32 and 33: search everything from the home tab's search bar, and search within one type. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void login() throws Exception {
        // prepare runs before the user is set, so the login state below is what the activities see
        // when built.
        AppStart.prepare();
        // The AppOps record keyed "10001" is turned into JSON text and parsed into an Auser;
        // together with setHasLogin(true), every activity built afterwards sees that user as
        // logged in.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
    }

    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    /** The home tab's search bar opens the search screen. */
    public static ActivityController<IndexSearchActivity> openSearch() throws Exception {
        // setup() takes the activity through create, start and resume so the fragment views exist;
        // fragment 0 is taken to be the home tab that holds the query bar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.query).performClick();
        Intent next = AppStart.waitForNext(main);
        // The started intent must target IndexSearchActivity before anything is built from it, so
        // a click that leads elsewhere fails here rather than later.
        assertEquals(IndexSearchActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity, so a caller can drive the screen's
        // lifecycle later, as the pause and resume below do.
        return Robolectric.buildActivity(IndexSearchActivity.class, next).setup();
    }

    public static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        Intent next = AppStart.waitForNext(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Only the activity is kept, so a screen opened this way cannot be paused or resumed
        // afterwards.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Builds a fresh row from the adapter with no convertView rather than reading a laid-out
        // child, so it works before layout; the position counts header rows too.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void searchEverythingGroupsResultsAndKeepsHistory() throws Exception {
        ActivityController<IndexSearchActivity> controller = openSearch();
        IndexSearchActivity search = controller.get();
        ViewGroup hot = search.findViewById(R.id.flowLayout);
        // The hot words load asynchronously; the fixture gives exactly four.
        waitUntil(() -> hot.getChildCount() == 4);
        assertEquals("幕墙", ((TextView) hot.getChildAt(0).findViewById(R.id.textView)).getText().toString());

        EditText query = search.findViewById(R.id.query);
        // An empty query only shows a toast and starts nothing, so the next search with text is
        // the one that opens the results.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        query.setText("幕墙");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllTypeActivity all = open(search, SearchAllTypeActivity.class);
        // Tender rows and the ad block can arrive separately, so the wait needs both.
        waitUntil(() -> ((ListView) all.findViewById(R.id.tender_lv)).getAdapter().getCount() > 0
                && all.findViewById(R.id.ll_ad).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, all.findViewById(R.id.body_ll).getVisibility());
        assertEquals("示例建设工程有限公司", ((TextView) all.findViewById(R.id.tv_ad_name)).getText().toString());
        // Group sizes come from the stub data for this keyword: 2 tenders, 1 supplier and 1
        // recruitment.
        assertEquals(2, ((ListView) all.findViewById(R.id.tender_lv)).getAdapter().getCount());
        assertEquals(1, ((ListView) all.findViewById(R.id.supplier_lv)).getAdapter().getCount());
        assertEquals(1, ((ListView) all.findViewById(R.id.recruit_lv)).getAdapter().getCount());
        View tender = row(all, R.id.tender_lv, 0);
        assertEquals("宏远花园二期幕墙工程", ((TextView) tender.findViewById(R.id.poject_name_tv)).getText().toString());
        assertEquals("招标", ((TextView) tender.findViewById(R.id.top_type_tv)).getText().toString());

        ListView tenders = all.findViewById(R.id.tender_lv);
        // each result opens its own record: the tender, the recruitment, the supplier's live
        tenders.performItemClick(tender, 0, 0);
        MainToTenderDetailActivity2 detail = open(all, MainToTenderDetailActivity2.class);
        // The amount text carries a leading space.
        waitUntil(() -> " 1200万".equals(text(detail, R.id.tv_tender_money)));
        assertEquals("宏远花园二期幕墙工程", text(detail, R.id.tv_tender_project_name));
        ((ListView) all.findViewById(R.id.recruit_lv)).performItemClick(null, 0, 0);
        ConscribeDetailActivity recruitment = open(all, ConscribeDetailActivity.class);
        waitUntil(() -> "水泥、钢材、石材、幕墙玻璃等主要建材的年度供应".equals(text(recruitment, R.id.poject_introduce_et)));
        View supplier = row(all, R.id.supplier_lv, 0);
        // The live link inside the supplier row opens the live room, while a tap on the row itself
        // opens the company page.
        supplier.findViewById(R.id.live_ll).performClick();
        LiveRoomActivity live = open(all, LiveRoomActivity.class);
        waitUntil(() -> "#绿色建材#新品发布直播".equals(text(live, R.id.title_tv)));
        ListView suppliers = all.findViewById(R.id.supplier_lv);
        suppliers.performItemClick(supplier, 0, 0);
        assertEquals("示例建设工程有限公司", open(all, CompanyMsgActivity.class).getIntent().getStringExtra("companyName"));
        // The click is repeated until something starts; peekNextStartedActivity leaves the intent
        // in place so open can consume it next.
        waitUntil(() -> {
            all.findViewById(R.id.ll_ad).performClick(); // the ad's company type comes in a second answer
            return shadowOf(all).peekNextStartedActivity() != null;
        });
        assertEquals("示例建设工程有限公司", open(all, CompanyMsgActivity.class).getIntent().getStringExtra("companyName"));

        // The row was built apart from the list, yet its header click still starts
        // SearchMoreActivity from the results screen.
        tender.findViewById(R.id.type_top_ll).performClick();
        SearchMoreActivity more = open(all, SearchMoreActivity.class);
        ListView moreList = ((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // count leaves out the pull-to-refresh header and footer, so 2 means two tender rows.
        waitUntil(() -> count(moreList) == 2);

        // The history list is expected to show the searched keyword first only after the search
        // screen is paused and resumed.
        controller.pause().resume();
        ListView history = search.findViewById(R.id.lv_search_history);
        waitUntil(() -> count(history) > 0 && "幕墙".equals(history.getAdapter().getItem(0)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void searchWithinOneType() throws Exception {
        IndexSearchActivity search = openSearch().get();
        ((EditText) search.findViewById(R.id.query)).setText("绿化");
        search.findViewById(R.id.tv_tender).performClick();
        SearchByTypeActivity tenders = open(search, SearchByTypeActivity.class);
        ListView list = ((PullToRefreshListView) tenders.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> count(list) == 1);
        // Adapter position 1 is the single data row, because position 0 is the pull-to-refresh
        // header.
        View first = list.getAdapter().getView(1, null, list);
        list.performItemClick(first, 1, 1);
        MainToTenderDetailActivity2 detail = open(tenders, MainToTenderDetailActivity2.class);
        waitUntil(() -> " 380万".equals(text(detail, R.id.tv_tender_money)));
        assertEquals("滨江商业中心景观绿化工程", text(detail, R.id.tv_tender_project_name));

        EditText query = tenders.findViewById(R.id.query);
        query.setText("火箭");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match turns on the empty block, whose text quotes the keyword, and
        // clears the list to zero data rows.
        waitUntil(() -> tenders.findViewById(R.id.ll_search_empty).getVisibility() == View.VISIBLE);
        assertEquals("抱歉,找不到任何与\"火箭\" 相关的内容", ((TextView) tenders.findViewById(R.id.tv_search_empty)).getText().toString());
        assertEquals(0, count(list));
    }

    /** The rows of a list, its header and footer rows left out. */
    public static int count(ListView list) {
        // With header or footer views the adapter's count includes them; for example a count of 3
        // with one header and one footer gives 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
