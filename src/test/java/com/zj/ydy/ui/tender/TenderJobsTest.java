/*
 * Walks the tender flows end to end under Robolectric against the stubserver data: viewing, paying
 * for contact, bidding on and sharing a tender, the full winner list, publishing a tender,
 * managing published tenders, tracking bids, and the notices that reach a publisher. Each step
 * clicks a view, takes the intent that the shadow activity recorded and builds the next activity
 * from it, so each step relies on the click before it having started exactly that screen. Screens
 * started for a result are completed by chooseArea, chooseType and editContent, which return the
 * child's result intent through receiveResult. Row lookups come from HomeJobsTest.
 */
package com.zj.ydy.ui.tender;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.fragment.HomeJobsTest.items;
import static com.zj.hlj.ui.fragment.HomeJobsTest.row;
import static com.zj.hlj.ui.fragment.HomeJobsTest.rowWith;
import static com.zj.hlj.ui.fragment.HomeJobsTest.tapGridItem;
import static com.zj.hlj.ui.fragment.HomeJobsTest.texts;
import static com.zj.ydy.ui.conscribe.ConscribeJobsTest.weChatShared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.view.SecondShareBoard;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeChildActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.AppOps;
import stubserver.HomeOps;

/**
 * Jobs 20 to 24: a tender with its bid, pay and share; the companies that bid; publishing a tender; my published
 * tenders; the tenders I bid on.
 */
@RunWith(RobolectricTestRunner.class)
public class TenderJobsTest {

    /** Logs the user in as a restored login does and opens the main screen on the home tab, its feed loaded. */
    static MainActivity mainAs(String wkId) throws Exception {
        // There is no @Before here, so each test signs in through this helper, through
        // AppStart.login, or calls prepare itself.
        AppStart.prepare();
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.listview);
        // More than one adapter item is taken as the feed having loaded before any row is looked
        // up.
        waitUntil(() -> feed.getAdapter().getCount() > 1);
        return main;
    }

    /** Taps the feed row of a tender and opens the screen that it starts. */
    static MainToTenderDetailActivity2 openTender(MainActivity main, String name) throws Exception {
        ListView feed = (ListView) main.findViewById(R.id.listview);
        // rowWith gives the adapter position of the row whose texts contain the name, and the
        // click goes by that position.
        shadowOf(feed).performItemClick(rowWith(feed, name));
        // getNextStartedActivity consumes the recorded intent, so a later call sees only
        // activities started after this one.
        Intent next = shadowOf(main).getNextStartedActivity();
        MainToTenderDetailActivity2 detail = Robolectric.buildActivity(MainToTenderDetailActivity2.class, next).setup().get();
        // A non-empty company name marks the detail request as answered; the assertions read the
        // detail's fields only after that.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_cp_name)).getText().length() > 0);
        return detail;
    }

    /**
     * Throws if the view is absent or is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    /** Job 20: a supplier opens a tender from the feed, pays the check amount (unpaid first), bids on it and shares it. */
    @Test
    public void supplierPaysForContactBidsAndSharesATender() throws Exception {
        // a visitor gets the tender with a button to log in
        AppStart.prepare();
        // prepare ran without setting a user, so this main screen belongs to a visitor and the
        // tender's button asks for a login.
        MainActivity visitor = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((ListView) visitor.findViewById(R.id.listview)).getAdapter().getCount() > 1);
        assertEquals("去登录", text(openTender(visitor, "宏远花园二期幕墙工程"), R.id.btn_tender));

        MainToTenderDetailActivity2 detail = openTender(mainAs("10001"), "宏远花园二期幕墙工程");
        assertEquals("宏远花园二期幕墙工程", text(detail, R.id.tv_tender_project_name));
        assertEquals(" 浙江", text(detail, R.id.tv_tender_location));
        assertEquals(" 1200万", text(detail, R.id.tv_tender_money));
        // Before payment the manager's name and number show masked.
        assertEquals("陈***", text(detail, R.id.project_manager_name_tv));
        assertEquals("13****234", text(detail, R.id.project_manager_contact_tv));
        assertEquals("立即投标", text(detail, R.id.btn_tender));

        detail.findViewById(R.id.get_contact_tv).performClick();
        // With paidForTests false the pay call fails, a toast appears and the contact stays
        // masked.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("陈***", text(detail, R.id.project_manager_name_tv));
        // The flag is static and is reset in finally, so a failing wait cannot leave later tests
        // paying successfully.
        PayTask.paidForTests = true;
        try {
            detail.findViewById(R.id.get_contact_tv).performClick();
            waitUntil(() -> "陈刚".equals(text(detail, R.id.project_manager_name_tv)));
        } finally {
            PayTask.paidForTests = false;
        }
        assertEquals("13600001234", text(detail, R.id.project_manager_contact_tv));

        detail.findViewById(R.id.btn_tender).performClick();
        // After a bid the button switches to the bid-time label and is disabled, so a second bid
        // cannot be tapped.
        waitUntil(() -> text(detail, R.id.btn_tender).startsWith("投标时间: "));
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.btn_tender).isEnabled());

        detail.findViewById(R.id.iv_share).performClick();
        // Only the share popup showing is checked here; sharing itself is exercised in the
        // managed-tender test.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Job 21: a closed tender shows two of its winners; "more" lists them all and a search for another company finds none. */
    @Test
    public void winnersOfATenderAndTheFullList() throws Exception {
        MainToTenderDetailActivity2 detail = openTender(mainAs("10001"), "南沙安置房精装修工程");
        ListView winners = (ListView) detail.findViewById(R.id.lv_zhongbiao);
        // A closed tender's detail lists two winners and shows "more" when there are further ones.
        waitUntil(() -> winners.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_zhongbiao_more).getVisibility());
        detail.findViewById(R.id.tv_zhongbiao_more).performClick();
        // The next started intent is built without checking its target class.
        BidCompanyMoreActivity more = Robolectric.buildActivity(BidCompanyMoreActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> items(list) == 3);
        // The message argument prints the row's texts if the check fails.
        assertTrue(row(list, 1), row(list, 1).contains("[广东华南装饰工程有限公司]"));

        // Tapping row 2 of the full list opens that company's page.
        shadowOf(list).performItemClick(2);
        assertEquals(CompanyMsgActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        EditText query = (EditText) more.findViewById(R.id.query);
        query.setText("东莞恒建");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A company with no match shows the empty layout and leaves no data rows.
        waitUntil(() -> more.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);
        assertEquals(0, items(list));
    }
    /** Job 22: a developer publishes a tender from the "+" menu (empty name and a worded amount first), with text and an image; it shows in the feed filtered by its area. */
    @Test
    public void developerPublishesATender() throws Exception {
        MainActivity main = mainAs("10002");
        main.findViewById(R.id.iv_business_add).performClick();
        // The "+" button shows a popup menu, and its tender entry starts the create screen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_tender).performClick();
        CreateTenderActivity create = Robolectric.buildActivity(CreateTenderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Submitting the blank form stops at the first required-field check and shows its toast.
        create.findViewById(R.id.creat_tv).performClick();
        assertEquals("\u9879\u76ee\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\u54e6~", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.name_et)).setText("新星科技园一期装修工程");
        ((EditText) create.findViewById(R.id.adress_et)).setText("南京市江宁区");
        ((EditText) create.findViewById(R.id.money_et)).setText("八百");
        ((EditText) create.findViewById(R.id.principal_name_et)).setText("李娜");
        ((EditText) create.findViewById(R.id.principal_contact_et)).setText("13800001111");
        // Each picker is started for a result; the helper that follows reads that pending request,
        // so it must come right after its click.
        create.findViewById(R.id.select_area_ll).performClick();
        chooseArea(create, "江苏");
        create.findViewById(R.id.choose_class_ll).performClick();
        chooseType(create, 0, "装饰装修");
        create.findViewById(R.id.choose_time_ll).performClick();
        // The time picker is an alert dialog, and its positive button accepts the preset time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        create.findViewById(R.id.conscribe_Rl).performClick();
        // The first content screen gets text and one image, the second text only.
        editContent(create, "园区一期三栋办公楼室内装修。", true);
        create.findViewById(R.id.apply_Rl).performClick();
        editContent(create, "装修一级资质。", false);
        assertEquals("江苏", text(create, R.id.area_tv));
        assertEquals("装饰装修", text(create, R.id.tv_class));
        // Every other field is filled at this point, so only the worded amount fails.
        create.findViewById(R.id.creat_tv).performClick();
        assertEquals("项目金额不能为空哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.money_et)).setText("800");

        create.findViewById(R.id.creat_tv).performClick();
        // The create screen finishing is the sign that the publish request succeeded.
        waitUntil(create::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The newest tender sits first in the stub's tenders array.
        JsonObject published = HomeOps.data().getAsJsonArray("tenders").get(0).getAsJsonObject();
        // The entered 800 is stored with a unit suffix appended.
        assertEquals("800万人民币", published.get("projectAmount").getAsString());
        // The picked image was uploaded, so its stored address carries the stub server's image
        // prefix.
        assertTrue(published.get("recommendPicUrl").toString(), published.getAsJsonArray("recommendPicUrl").get(0).getAsString().startsWith("http://127.0.0.1:18080/img/"));

        // the feed filtered by the tender's area shows it
        ListView feed = (ListView) main.findViewById(R.id.listview);
        // Filtering the feed by the same area must show the new tender as the row after position
        // 0.
        main.findViewById(R.id.area_tv).performClick();
        chooseArea(main, "江苏");
        waitUntil(() -> feed.getAdapter().getCount() > 1 && row(feed, 1).contains("[新星科技园一期装修工程]"));
    }

    /** Job 23: a developer's published tenders from the me tab, filtered by status (none won yet), with its bidders and recommended suppliers; the tender shared. */
    @Test
    public void developerManagesPublishedTenders() throws Exception {
        MainActivity main = mainAs("10002");
        main.findViewById(R.id.main_tab_me).performClick();
        // The tender-management entry on the me tab opens the developer's published tenders.
        main.findViewById(R.id.trick_tender_manage_ll).performClick();
        BidManageActivity manage = Robolectric.buildActivity(BidManageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> rowWith(list, "新星科技园二期装修工程") > 0);

        manage.findViewById(R.id.rl_select).performClick();
        // The won filter empties the list, since none of this developer's tenders has been won
        // yet, and the filter label changes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_bidding).performClick();
        waitUntil(() -> items(list) == 0);
        assertEquals("已中标", text(manage, R.id.tv_class));
        manage.findViewById(R.id.rl_select).performClick();
        // Choosing all again brings the tender back before it is opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_all).performClick();
        waitUntil(() -> rowWith(list, "新星科技园二期装修工程") > 0);

        shadowOf(list).performItemClick(rowWith(list, "新星科技园二期装修工程"));
        BidMgDetailActivity detail = Robolectric.buildActivity(BidMgDetailActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ListView bidders = (ListView) detail.findViewById(R.id.lv_tender);
        ListView recommended = (ListView) detail.findViewById(R.id.lv_recommend);
        // The fixture gives this tender two bidders and one recommended supplier.
        waitUntil(() -> bidders.getAdapter().getCount() == 2 && recommended.getAdapter().getCount() == 1);
        assertTrue(row(bidders, 0), row(bidders, 0).contains("[苏州精工装饰有限公司]"));
        assertTrue(row(recommended, 0), row(recommended, 0).contains("[苏州精工装饰有限公司]"));

        detail.findViewById(R.id.tv_recommend_more).performClick();
        RecommendMoreActivity more = Robolectric.buildActivity(RecommendMoreActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView moreList = ((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> items(moreList) == 1);
        // The bidder "more" link is only checked through its intent, which carries the tender's
        // projectId 304.
        detail.findViewById(R.id.tv_tender_more).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BidCompanyMoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(304, next.getIntExtra("projectId", 0));

        // the tender's page, shared to WeChat (job 20): WeChat's return leaves the share's record
        detail.findViewById(R.id.rl_project).performClick();
        MainToTenderDetailActivity2 tender = Robolectric.buildActivity(MainToTenderDetailActivity2.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(tender, R.id.tv_cp_name).length() > 0);
        // The share button is tapped again until the popup shown is the share board, because
        // earlier taps may show another popup or none.
        waitUntil(() -> {
            tender.findViewById(R.id.iv_share).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SecondShareBoard;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_circle).performClick();
        // The share-record count is taken before sharing, so the new record can be found at that
        // index.
        int shares = HomeOps.shares().size();
        // weChatShared stands in for WeChat handing control back, which is what makes the app send
        // the share record.
        weChatShared();
        waitUntil(() -> HomeOps.shares().size() == shares + 1);
        JsonObject share = HomeOps.shares().get(shares).getAsJsonObject();
        assertEquals(1, share.get("address").getAsInt());
        // The stored share points back at tender 304.
        assertEquals(304, share.get("projectId").getAsInt());
    }

    /** Job 24: a supplier's bids from the me tab; a search that finds nothing, then the tender that was bid on. */
    @Test
    public void supplierTracksTheTendersItBidOn() throws Exception {
        MainActivity main = mainAs("10001");
        main.findViewById(R.id.main_tab_me).performClick();
        // The bid-tracking entry on the me tab opens the tenders this supplier bid on.
        main.findViewById(R.id.cast_tender_manage_ll).performClick();
        TenderManageActivity bids = Robolectric.buildActivity(TenderManageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) bids.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> rowWith(list, "滨江商业中心景观绿化工程") > 0);

        EditText query = (EditText) bids.findViewById(R.id.query);
        query.setText("不存在的项目");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match empties the list, and a matching one shows the single tender
        // again.
        waitUntil(() -> items(list) == 0);
        query.setText("滨江");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> items(list) == 1);

        shadowOf(list).performItemClick(rowWith(list, "滨江商业中心景观绿化工程"));
        MainToTenderDetailActivity2 detail = Robolectric.buildActivity(MainToTenderDetailActivity2.class, shadowOf(bids).getNextStartedActivity()).setup().get();
        // This tender was already bid on, so its detail opens with the bid-time label and a
        // disabled button.
        waitUntil(() -> text(detail, R.id.btn_tender).startsWith("投标时间: "));
        assertEquals("滨江商业中心景观绿化工程", text(detail, R.id.tv_tender_project_name));
        assertFalse(detail.findViewById(R.id.btn_tender).isEnabled());
    }

    /** Job 25: a supplier's bid on a tender and its enrolment in a recruitment reach the publisher, at his login, as the chat server's notices: they show in the conversations tab and the notice list, and open their tender. */
    @Test
    public void tenderNoticeArrivesAndOpensItsTender() throws Exception {
        // prepare runs once here, and the two logins below share that state, so the publisher sees
        // the supplier's actions.
        AppStart.prepare();
        // 孙浩 (蓝海幕墙) bids on 王强's tender and enrols in his recruitment
        MainActivity supplier = AppStart.login("13700000003");
        ListView feed = (ListView) supplier.findViewById(R.id.listview);
        waitUntil(() -> feed.getAdapter().getCount() > 1);
        MainToTenderDetailActivity2 tender = openTender(supplier, "宏远花园二期幕墙工程");
        tender.findViewById(R.id.btn_tender).performClick();
        waitUntil(() -> "投标成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(feed).performItemClick(rowWith(feed, "2027年度建材供应商招募"));
        ConscribeDetailActivity recruitment = Robolectric.buildActivity(ConscribeDetailActivity.class, shadowOf(supplier).getNextStartedActivity()).setup().get();
        waitUntil(() -> "立即报名".equals(text(recruitment, R.id.btn_tender)));
        recruitment.findViewById(R.id.btn_tender).performClick();
        waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

        // The second login is the publisher, whose conversations tab must count both notices.
        MainActivity main = AppStart.login("13600003333");
        main.findViewById(R.id.main_tab_chat).performClick();
        waitUntil(() -> "2".equals(text(main, R.id.tender_unread_number)));
        main.findViewById(R.id.ll_tender_notice).performClick();
        TenderNoticeActivity notices = Robolectric.buildActivity(TenderNoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.wallet_notice_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The notices' order is not fixed, so the bid row is found by its text and the enrolment
        // row is the other one.
        int bidRow = texts(list.getAdapter().getView(0, null, list)).contains("[您有新的投标]") ? 0 : 1;
        String enrolled = texts(list.getAdapter().getView(1 - bidRow, null, list));
        assertTrue(enrolled, enrolled.contains("[您有新的报名]") && enrolled.contains("[2027年度建材供应商招募]"));
        View bid = list.getAdapter().getView(bidRow, null, list);
        assertTrue(texts(bid), texts(bid).contains("[宏远花园二期幕墙工程]"));
        bid.findViewById(R.id.check_company_ll).performClick();
        // The company link passes the bidding company's name as the companyName extra.
        assertEquals("蓝海幕墙工程有限公司", shadowOf(notices).getNextStartedActivity().getStringExtra("companyName"));
        bid.findViewById(R.id.check_poject_ll).performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(MainToTenderDetailActivity2.class.getName(), next.getComponent().getClassName());
        // The project link opens the tender detail with that tender's id, 301.
        assertEquals(301, next.getIntExtra("id", 0));
    }

    /** Picks one area in the area screen that the activity just started, and hands the result back. */
    static void chooseArea(android.app.Activity from, String area) throws Exception {
        // The pending for-result request is consumed here, and its intent is reused as the key
        // when the result is returned.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        ChooseServerAreaActivity areas = Robolectric.buildActivity(ChooseServerAreaActivity.class, request.intent).setup().get();
        RecyclerView regions = (RecyclerView) areas.findViewById(R.id.recyclerView);
        waitUntil(() -> regions.getChildCount() > 0);
        boolean found = false;
        // The loop stops at the first region whose grid has the area; if none has it, the screen
        // submits with nothing picked.
        for (int i = 0; i < regions.getChildCount() && !found; i++) {
            found = tapGridItem((GridView) regions.getChildAt(i).findViewById(R.id.noScrollGridView), area);
        }
        areas.findViewById(R.id.summit_tv).performClick();
        // The area screen's result intent, set by its submit button, goes back to the caller as
        // RESULT_OK.
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
    }

    /** Picks one service type (under the first-level type at that index) in the type screens, and hands the result back. */
    static void chooseType(android.app.Activity from, int firstLevel, String type) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        ChooseServerTypeActivity types = Robolectric.buildActivity(ChooseServerTypeActivity.class, request.intent).setup().get();
        ListView first = (ListView) types.findViewById(R.id.listView);
        // The first-level list loads asynchronously, so the wait comes before the tap that starts
        // the child screen.
        waitUntil(() -> first.getAdapter().getCount() > 0);
        shadowOf(first).performItemClick(firstLevel);
        ShadowActivity.IntentForResult childRequest = shadowOf(types).getNextStartedActivityForResult();
        ChooseServerTypeChildActivity child = Robolectric.buildActivity(ChooseServerTypeChildActivity.class, childRequest.intent).setup().get();
        ListView second = (ListView) child.findViewById(R.id.listView);
        boolean found = false;
        // Rows are built from the adapter rather than taken from laid-out children, so the search
        // works before layout.
        for (int i = 0; i < second.getAdapter().getCount() && !found; i++) {
            found = tapGridItem((GridView) second.getAdapter().getView(i, null, second).findViewById(R.id.noScrollGridView), type);
        }
        child.findViewById(R.id.reback_tv).performClick();
        // The child's result reaches the type screen before that screen's confirm is tapped, so
        // the result read next comes after it has the child's pick.
        shadowOf(types).receiveResult(childRequest.intent, Activity.RESULT_OK, shadowOf(child).getResultIntent());
        types.findViewById(R.id.textView9).performClick();
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    /** Writes the text in the content screen that the activity just started, with one picked image if asked, and saves it. */
    static void editContent(android.app.Activity from, String content, boolean withImage) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        EditCreateContentActivity edit = Robolectric.buildActivity(EditCreateContentActivity.class, request.intent).setup().get();
        ((EditText) edit.findViewById(R.id.poject_claim_et)).setText(content);
        if (withImage) {
            // Storage and camera permissions are granted before the add cell is tapped, so the
            // picker can start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            GridView images = (GridView) edit.findViewById(R.id.image_gridview2);
            // The last grid cell is the add-image cell.
            shadowOf(images).performItemClick(images.getAdapter().getCount() - 1);
            ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A real 40×30 PNG is written to the cache, so the returned path points at an
                // image that can be decoded.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            // The picker's result carries the chosen paths as a string list under "data".
            shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
            // Two cells means the one picked image plus the add cell.
            waitUntil(() -> images.getAdapter().getCount() == 2);
        }
        edit.findViewById(R.id.tv_save).performClick();
        // Saving sets the content screen's result, which is then handed back to the caller.
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }
}
