/*
 * Robolectric tests that drive the recruitment screens against the stub server's data, from
 * publishing through enrolling, admitting, searching and sharing. Each test logs a user in through
 * mainAs and then taps real views. Plain screen starts are caught by next or open, and the started
 * screen is built from the app's own intent. Starts for a result go through picker, and back later
 * hands the finished screen's result to the screen that started it. The logged-in user held by
 * BaseApplication is shared state, and several tests change its first provider before tapping.
 */
package com.zj.ydy.ui.conscribe;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.view.SecondShareBoard;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyCommitBankMsgActivity;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeChildActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.EditCreateContentActivity;
import com.zj.ydy.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.AppOps;
import stubserver.HomeOps;

/**
 * Jobs 27 to 31: publish a recruitment from the home menu; view one from the feed, enrol and share; its admitted
 * companies; manage my recruitments and their applicants; my enrolments and admissions.
 * User 10002 (新星科技) publishes recruitments, user 10001 (示例建设) is a supplier who enrols.
 */
@RunWith(RobolectricTestRunner.class)
public class ConscribeJobsTest {

    @Before
    public void server() {
        // Runs before every test, so each test starts from the state that AppStart.prepare sets
        // up.
        AppStart.prepare();
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, including failed ones, to let AppStart finish whatever work the
        // test left running.
        AppStart.settle();
    }

    @Test
    public void job27_publishARecruitmentFromTheHomeMenu() throws Exception {
        MainActivity main = mainAs("10002");
        main.findViewById(R.id.iv_business_add).performClick();
        // The plus button opens a popup menu, and the recruitment entry is looked up inside the
        // content view of the newest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_conscribe).performClick();
        CreateConscribeActivity create = next(main, CreateConscribeActivity.class);
        assertEquals("新星科技有限公司", text(create, R.id.tv_company));
        create.findViewById(R.id.creat_tv).performClick();
        // Saving with every field empty must stop at the name check, which shows a toast and
        // starts no screen.
        assertEquals("项目名称不能为空哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.name_et)).setText("园区绿化养护服务招募");
        create.findViewById(R.id.select_area_ll).performClick();
        ChooseServerAreaActivity area = picker(create, ChooseServerAreaActivity.class);
        RecyclerView regions = area.findViewById(R.id.recyclerView);
        waitUntil(() -> regions.getChildCount() > 0);
        // Taps the third cell (index 2) in the grid of the first region group. The result only
        // reaches the create screen after summit_tv finishes the picker and back delivers it.
        tapItem(regions.getChildAt(0).findViewById(R.id.noScrollGridView), 2);
        area.findViewById(R.id.summit_tv).performClick();
        back(create, area);
        assertEquals("上海", text(create, R.id.area_tv));

        ((EditText) create.findViewById(R.id.adress_et)).setText("上海市浦东新区张江科学城");
        ((EditText) create.findViewById(R.id.money_et)).setText("80");
        create.findViewById(R.id.choose_class_ll).performClick();
        ChooseServerTypeActivity type = picker(create, ChooseServerTypeActivity.class);
        ListView roots = type.findViewById(R.id.listView);
        // The root type list loads asynchronously and holds two entries. Tapping index 1 opens the
        // child picker for that root.
        waitUntil(() -> roots.getAdapter().getCount() == 2);
        tapItem(roots, 1);
        ChooseServerTypeChildActivity child = picker(type, ChooseServerTypeChildActivity.class);
        ListView groups = child.findViewById(R.id.listView);
        waitUntil(() -> groups.getChildCount() > 0);
        tapItem(groups.getChildAt(0).findViewById(R.id.noScrollGridView), 0);
        child.findViewById(R.id.reback_tv).performClick();
        // The results unwind in start order: the child hands its pick to the type screen,
        // textView9 finishes the type screen, and only then does the create screen receive the
        // class.
        back(type, child);
        type.findViewById(R.id.textView9).performClick();
        back(create, type);
        assertEquals("园林绿化", text(create, R.id.tv_class));

        create.findViewById(R.id.choose_time_ll).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dates).getView()).updateDate(2030, 5, 30);
        dates.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post its update, so the main looper is drained before
        // the date text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2030-06-30", text(create, R.id.date_tv));

        // the recruitment scope with a picture, uploaded when picked
        create.findViewById(R.id.conscribe_Rl).performClick();
        EditCreateContentActivity scope = picker(create, EditCreateContentActivity.class);
        ((EditText) scope.findViewById(R.id.poject_claim_et)).setText("园区草坪、乔灌木与屋顶花园的日常养护");
        // The storage and camera permissions are granted before the picture cell is tapped, and
        // picker then requires that a picture screen was started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AdapterView<?> pictures = scope.findViewById(R.id.image_gridview2);
        tapItem(pictures, 0);
        SelectPicMainActivity pick = picker(scope, SelectPicMainActivity.class);
        // The result goes straight to the scope editor with the picker's own intent as the key.
        // Its "data" extra carries a one-item list of file paths, built by photo.
        shadowOf(scope).receiveResult(pick.getIntent(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(photo()))));
        // With one photo picked, the editor's grid holds 2 cells, while the detail screen below
        // counts 1 picture.
        waitUntil(() -> pictures.getAdapter().getCount() == 2);
        scope.findViewById(R.id.tv_save).performClick();
        back(create, scope);
        create.findViewById(R.id.apply_Rl).performClick();
        EditCreateContentActivity terms = picker(create, EditCreateContentActivity.class);
        ((EditText) terms.findViewById(R.id.poject_claim_et)).setText("具备城市园林绿化企业资质");
        terms.findViewById(R.id.tv_save).performClick();
        back(create, terms);

        create.findViewById(R.id.creat_tv).performClick();
        // A successful publish finishes the create screen. The toast is checked only after that,
        // because the screen is still open until the server has answered.
        waitUntil(create::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the home feed shows it after a pull to refresh, and it opens with its scope and picture
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_layout);
        // SwipeRefreshLayout keeps its listener in a private field. Calling onRefresh on it
        // directly starts the same reload that a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        tapInFeed(main, "园区绿化养护服务招募");
        ConscribeDetailActivity detail = next(main, ConscribeDetailActivity.class);
        waitUntil(() -> "园区草坪、乔灌木与屋顶花园的日常养护".equals(text(detail, R.id.poject_introduce_et)));
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.gv_introduce)).getAdapter().getCount());
        assertEquals("具备城市园林绿化企业资质", text(detail, R.id.poject_claim_et));
        // The location text starts with a space, so the expected value keeps it.
        assertEquals(" 上海", text(detail, R.id.tv_tender_location));

        // and it heads my recruitments (me tab, "发布的招募")
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.cast_conscribe_manage_ll).performClick();
        ConscribeManageActivity manage = next(main, ConscribeManageActivity.class);
        ListView mine = manage.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        waitUntil(() -> rows(mine).getCount() > 0);
        // The list's first row is expected to be the recruitment just published.
        assertEquals("园区绿化养护服务招募", text(rows(mine).getView(0, null, mine), R.id.conscribe_name_tv));
    }

    @Test
    public void job28_enrolInARecruitmentFromTheFeedAndShareIt() throws Exception {
        // User 10001 is a supplier. The verify flag of its first provider is changed below to
        // steer the enrol button.
        MainActivity main = mainAs("10001");
        // the supplier has not finished its verification yet
        BaseApplication.getAuser().getProviderList().get(0).setIsVerify(0);
        tapInFeed(main, "数据中心机电安装服务商招募");
        // The controller is kept, not just the activity, so that the screen can be paused and
        // resumed later in the test.
        ActivityController<ConscribeDetailActivity> controller = open(main, ConscribeDetailActivity.class);
        ConscribeDetailActivity detail = controller.get();
        // The button reads as enrollable even while the supplier is unverified. The gate only
        // shows when it is tapped.
        waitUntil(() -> "立即报名".equals(text(detail, R.id.btn_tender)));
        assertEquals("数据中心机电安装服务商招募", text(detail, R.id.tv_tender_project_name));
        assertEquals("新星科技有限公司", text(detail, R.id.tv_cp_name));
        assertEquals("机电工程施工总承包二级以上资质", text(detail, R.id.poject_claim_et));
        ListView contacts = detail.findViewById(R.id.gv_contact);
        assertEquals("王芳", text(contacts.getAdapter().getView(0, null, contacts), R.id.tv_contact_name));
        detail.findViewById(R.id.btn_tender).performClick();
        assertEquals("完成认证流程方可报名哦", ShadowToast.getTextOfLatestToast());
        // An unverified tap shows a toast and starts the bank details screen, not an enrolment.
        assertEquals(ApplyCommitBankMsgActivity.class.getName(), AppStart.waitForNext(detail).getComponent().getClassName());

        // verified, the supplier comes back to the recruitment and enrols
        BaseApplication.getAuser().getProviderList().get(0).setIsVerify(1);
        // Pausing and resuming the screen makes it re-read the now verified user, so the button
        // becomes enabled again before the next tap.
        controller.pause().resume();
        waitUntil(() -> detail.findViewById(R.id.btn_tender).isEnabled() && "立即报名".equals(text(detail, R.id.btn_tender)));
        detail.findViewById(R.id.btn_tender).performClick();
        waitUntil(() -> "已报名".equals(text(detail, R.id.btn_tender)));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // After enrolling, the button shows the enrolled text and is disabled, so a second
        // enrolment cannot be tapped.
        assertFalse(detail.findViewById(R.id.btn_tender).isEnabled());

        // This list has no header, so position 0 is the first contact. Tapping it opens the
        // neighbour detail screen.
        contacts.performItemClick(null, 0, 0);
        assertEquals(NeighborDetailActivity.class.getName(), AppStart.waitForNext(detail).getComponent().getClassName());
        detail.findViewById(R.id.iv_share).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board instanceof SecondShareBoard && board.isShowing());
        // The share board is checked by type and by visibility, and its share URL must end in
        // "/403".
        assertTrue(((SecondShareBoard) board).shareUrl.endsWith("/403"));
    }

    @Test
    public void job29_theCompaniesAdmittedToARecruitment() throws Exception {
        MainActivity main = mainAs("10001");
        tapInFeed(main, "2027年度办公家具供应商招募");
        ConscribeDetailActivity detail = next(main, ConscribeDetailActivity.class);
        ListView preview = detail.findViewById(R.id.lv_inStorage);
        // The detail screen shows a short preview of two admitted companies, plus a "more" link
        // that opens the full list.
        waitUntil(() -> preview.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_inStorage_more).getVisibility());
        detail.findViewById(R.id.tv_inStorage_more).performClick();
        InStorageMoreActivity more = next(detail, InStorageMoreActivity.class);
        ListView list = more.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // The full list counts at least two rows, while tv_total reports a larger running total of
        // 10.
        waitUntil(() -> rows(list).getCount() >= 2);
        assertEquals("上海申达家具有限公司", text(rows(list).getView(0, null, list), R.id.poject_company_tv));
        assertEquals("苏州木艺制造有限公司", text(rows(list).getView(1, null, list), R.id.poject_company_tv));
        assertEquals("累计入库10条", text(more, R.id.tv_total));

        // Position 1 is the first data row, because the pull-to-refresh list counts its header as
        // position 0. So this opens the first company, and its name travels in the "companyName"
        // extra.
        list.performItemClick(null, 1, 1);
        Intent company = AppStart.waitForNext(more);
        assertEquals(CompanyMsgActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("上海申达家具有限公司", company.getStringExtra("companyName"));

        EditText query = more.findViewById(R.id.query);
        query.setText("不存在的公司");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When a search finds nothing, this screen shows its empty layout, and the wrapped adapter
        // drops to zero rows.
        waitUntil(() -> more.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).getCount());
    }

    @Test
    public void job30_manageMyRecruitmentAndItsApplicants() throws Exception {
        // a supplier enrols in one of 新星科技's recruitments (job 28)
        MainActivity supplier = mainAs("10001");
        tapInFeed(supplier, "2027年度办公家具供应商招募");
        ActivityController<ConscribeDetailActivity> enrolling = open(supplier, ConscribeDetailActivity.class);
        ConscribeDetailActivity enrol = enrolling.get();
        waitUntil(() -> "立即报名".equals(text(enrol, R.id.btn_tender)));
        enrol.findViewById(R.id.btn_tender).performClick();
        waitUntil(() -> "已报名".equals(text(enrol, R.id.btn_tender)));
        // The enrolling screen is torn down fully before mainAs switches the logged-in user to the
        // publisher.
        enrolling.pause().stop().destroy();

        MainActivity main = mainAs("10002");
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.cast_conscribe_manage_ll).performClick();
        ConscribeManageActivity manage = next(main, ConscribeManageActivity.class);
        ListView mine = manage.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        waitUntil(() -> rows(mine).getCount() >= 3);
        EditText query = manage.findViewById(R.id.query);
        query.setText("不存在的招募");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // On this screen, a search with no match is reported by a toast, not by an empty layout.
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(mine).getCount());
        query.setText("家具");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search for "家具" narrows the list to exactly one recruitment. Position 1 then opens
        // it, because the header takes position 0.
        waitUntil(() -> rows(mine).getCount() == 1);
        View row = rows(mine).getView(0, null, mine);
        assertEquals("2027年度办公家具供应商招募", text(row, R.id.conscribe_name_tv));
        assertEquals("招募中", text(row, R.id.status_tv));
        mine.performItemClick(null, 1, 1);

        ConscribeManageDetailActivity detail = next(manage, ConscribeManageDetailActivity.class);
        // All three "more" links must become visible before the lists are checked.
        waitUntil(() -> detail.findViewById(R.id.tv_bid_more).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.tv_inStorage_more).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.tv_recommend_more).getVisibility() == View.VISIBLE);
        assertEquals("2027年度办公家具供应商招募", text(detail, R.id.tv_company_name));
        // the more links show from the start: the applicants come with the server's answer
        waitUntil(() -> ((ListView) detail.findViewById(R.id.lv_apply)).getAdapter().getCount() == 2);

        // the supplier is among the applicants, and is admitted
        detail.findViewById(R.id.tv_bid_more).performClick();
        ApplyMoreActivity applicants = next(detail, ApplyMoreActivity.class);
        ListView applied = applicants.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        waitUntil(() -> rows(applied).getCount() == 2);
        // Index 1 of the applicants is the supplier that enrolled above, and its status cell is
        // the admit action.
        View supplierRow = rows(applied).getView(1, null, applied);
        assertEquals("示例建设工程有限公司", text(supplierRow, R.id.poject_company_tv));
        supplierRow.findViewById(R.id.poject_status_tv).performClick();
        waitUntil(() -> ShadowToast.showedToast("入库成功"));
        // Admitting removes the row from the applicants, so the count drops from 2 to 1. The
        // admitted list then grows to 3, with the supplier last at index 2.
        assertEquals(1, rows(applied).getCount());

        detail.findViewById(R.id.tv_inStorage_more).performClick();
        InStorageMoreActivity admitted = next(detail, InStorageMoreActivity.class);
        ListView stored = admitted.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        waitUntil(() -> rows(stored).getCount() == 3);
        assertEquals("示例建设工程有限公司", text(rows(stored).getView(2, null, stored), R.id.poject_company_tv));
        detail.findViewById(R.id.tv_recommend_more).performClick();
        RecommendMoreActivity recommended = next(detail, RecommendMoreActivity.class);
        ListView companies = recommended.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        waitUntil(() -> rows(companies).getCount() == 3);

        // the publisher shares its recruitment to WeChat, which returns to the app's entry screen: the share is recorded
        detail.findViewById(R.id.rl_basic_msg).performClick();
        ConscribeDetailActivity own = next(detail, ConscribeDetailActivity.class);
        // A location of " 广东" marks that the publisher's own detail screen has loaded.
        waitUntil(() -> " 广东".equals(text(own, R.id.tv_tender_location)));
        // The share icon is tapped again on every check until the newest popup is the share board.
        // A tap made before the detail has loaded may not show it.
        waitUntil(() -> {
            own.findViewById(R.id.iv_share).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SecondShareBoard;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
        // The count of recorded shares is read before the share completes, so the new record sits
        // at index shares.
        int shares = HomeOps.shares().size();
        weChatShared();
        waitUntil(() -> HomeOps.shares().size() == shares + 1);
        JsonObject share = HomeOps.shares().get(shares).getAsJsonObject();
        assertEquals(0, share.get("address").getAsInt());
        // The recorded share has address 0 and belongs to project 402.
        assertEquals(402, share.get("projectId").getAsInt());
    }

    @Test
    public void job31_myEnrolmentsAndAdmissions() throws Exception {
        // User 10001's enrolments list mixes three states: admitted, enrolled only, and expired.
        MainActivity main = mainAs("10001");
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.cast_inStorage_manage_ll).performClick();
        InStorageManageActivity manage = next(main, InStorageManageActivity.class);
        ListView list = manage.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        waitUntil(() -> rows(list).getCount() >= 3);
        assertEquals("已入库", status(list, "2027年度建材供应商招募"));
        assertEquals("已报名", status(list, "物业绿化养护服务商招募"));
        assertEquals("已过期", status(list, "2025年度保洁服务招募"));

        EditText query = manage.findViewById(R.id.query);
        query.setText("不存在的招募");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(list).getCount() == 0);
        // An empty search result clears the rows but keeps ll_empty hidden. That layout only shows
        // when the user has no enrolments at all.
        assertEquals(View.GONE, manage.findViewById(R.id.ll_empty).getVisibility());
        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(list).getCount() >= 3);
        // Choosing the admitted filter from the popup sets the filter label. It also removes the
        // enrolled-only row, so status returns null for it.
        manage.findViewById(R.id.rl_select).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_bidding).performClick();
        waitUntil(() -> status(list, "物业绿化养护服务商招募") == null);
        assertEquals("已入库", text(manage, R.id.tv_class));
        assertEquals("已入库", status(list, "2027年度建材供应商招募"));

        for (int i = 0; i < rows(list).getCount(); i++) {
            if ("2027年度建材供应商招募".equals(((ManageItemBean) rows(list).getItem(i)).getProjectName())) {
                // The loop taps every row whose name matches. It passes i + 1 because the list's
                // header takes position 0.
                list.performItemClick(null, i + 1, i + 1);
            }
        }
        ConscribeDetailActivity detail = next(manage, ConscribeDetailActivity.class);
        waitUntil(() -> "宏远地产开发有限公司".equals(text(detail, R.id.tv_cp_name)));
        // For a recruitment the supplier is already admitted to, the detail screen hides the enrol
        // button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_tender).getVisibility());
    }

    @Test
    public void job31_aSupplierWithoutEnrolmentsIsSentToTheHomeTab() throws Exception {
        MainActivity main = mainAs("10001");
        // Changing the provider's id code leaves this supplier with no enrolments, so the empty
        // layout and its skip button show instead of rows.
        BaseApplication.getAuser().getProviderList().get(0).setIdCode("91440101MA5C000099");
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.cast_inStorage_manage_ll).performClick();
        InStorageManageActivity manage = next(main, InStorageManageActivity.class);
        waitUntil(() -> manage.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有报名信息", text(manage, R.id.tv_empty));
        manage.findViewById(R.id.btn_skip).performClick();
        back(main, manage);
        // The skip button finishes the screen with a result, and back delivers it to the main
        // screen, which then selects the home tab.
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
    }

    /** The status badge of a recruitment's row in my enrolments, or null when no row shows it. */
    private static String status(ListView list, String projectName) {
        // Every row view is built fresh through getView with no recycled view. The first row whose
        // project name matches decides the result.
        for (int i = 0; i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            if (projectName.equals(text(row, R.id.tv_project_name))) {
                return text(row, R.id.poject_status_tv);
            }
        }
        return null;
    }

    /** WeChat returns to the app's entry screen with a share done (the share command, no error), as it opens it. */
    public static void weChatShared() {
        // setup runs the activity through create, start and resume. Its extras mark the response
        // as a completed share with error code 0, which leads the app to report the share to
        // HomeOps.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0)).setup();
    }

    /** The main screen with a user logged in, as a restored login leaves it. */
    private static MainActivity mainAs(String wkId) throws Exception {
        // The user record comes from AppOps by its id and is mapped onto Auser by fastjson. It
        // replaces any user a previous mainAs call installed.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        // setup takes the main screen through create, start and resume, the way a user with a
        // saved login would reach it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen that a tap started, opened with the intent that the app made. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Use open instead when the test needs to pause, resume or destroy the screen.
        return open(from, type).get();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws Exception {
        // Fails if the intent names another screen. The returned controller has already been
        // through setup.
        Intent intent = AppStart.waitForNext(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the home feed's row of a recruitment once the feed shows it. */
    private static void tapInFeed(MainActivity main, String projectName) throws Exception {
        ListView feed = main.findViewById(R.id.listview);
        // A one-element array, because the lambda cannot assign a local variable. It carries the
        // matched position out of the check.
        int[] row = {0};
        waitUntil(() -> {
            // Scanning starts at position 1, so position 0 is never matched. The same position
            // then goes to performItemClick, which counts positions the same way as the adapter.
            for (row[0] = 1; row[0] < feed.getAdapter().getCount(); row[0]++) {
                if (projectName.equals(((IndexItemBean) feed.getAdapter().getItem(row[0])).getTitle())) {
                    return true;
                }
            }
            return false;
        });
        feed.performItemClick(null, row[0], row[0]);
    }

    /** The screen that a tap started for a result. */
    private static <T extends Activity> T picker(Activity from, Class<T> type) {
        // The looper is drained first so that a start posted by the tap is recorded.
        // getNextStartedActivityForResult consumes the entry, so calls must follow the order in
        // which the screens were started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished picker's result back to the screen that started it. */
    private static void back(Activity from, Activity picker) {
        // The picker must already have finished itself. Its result code and intent are then handed
        // to the opener, keyed by the intent that started it.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A pull-to-refresh list's own rows, without its header and footer. */
    private static ListAdapter rows(ListView list) {
        // Only for lists that carry a header or footer view. The cast fails when the ListView
        // holds its adapter unwrapped.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void tapItem(View list, int position) {
        ((AdapterView<?>) list).performItemClick(null, position, position);
        // Drains the main looper so that work posted by the item click runs before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException when the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A picture file in the phone's storage, as the gallery picker hands it back. */
    private static String photo() throws Exception {
        // Rewritten on every call in the app's cache directory. It is a 40 by 30 PNG, and the
        // quality of 100 has no effect on lossless PNG output.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the path is returned, so the file is complete when the
        // editor reads it.
        out.close();
        return file.getAbsolutePath();
    }
}
