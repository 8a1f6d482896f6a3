/*
 * Robolectric tests drive the me tab of the main screen through four areas: the invitation page,
 * the sales customer lists, the company account screen and the admin hand-over, all against the
 * stub server whose records AppOps exposes. Each test starts from meTab, clicks views, waits with
 * waitUntil for asynchronous answers, and then checks screen text, toasts and the stub's stored
 * records. Robolectric does not pass a finished activity's result back to its caller, so the tests
 * hand each result over themselves with receiveResult. Tests that change a stub user record
 * deep-copy it first and put the copy back in a finally block. The sales test restores the
 * configured server address in the same way.
 */
package com.zj.ydy.ui;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.me.MeJobsTest.popupButton;
import static com.zj.hlj.ui.me.MeJobsTest.tap;
import static com.zj.hlj.ui.me.MeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.google.gson.JsonObject;
import com.zj.ydy.R;
import com.zj.ydy.ui.accountmanage.AccountAddMemberActivity;
import com.zj.ydy.ui.accountmanage.AccountManageActivity;
import com.zj.ydy.ui.accountmanage.AdminiBeforChangeActivity;
import com.zj.ydy.ui.accountmanage.ChooseAccountToAdminActivity;
import com.zj.ydy.ui.applymanage.AddApplyActivity;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeChildActivity;
import com.zj.ydy.ui.applymanage.ApplyManageActivity;
import com.zj.ydy.ui.applymanage.FragmentFactory;
import com.zj.ydy.ui.invite.InviteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.AppOps;

/** Jobs 114 to 117 from the me tab: the invitation code, company sub-accounts, the admin hand-over and sales. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    /**
     * Runs before every test, so each one starts from what AppStart.prepare sets up.
     */
    @Before
    public void server() {
        AppStart.prepare();
    }

    /**
     * JUnit runs this after every test, failed ones included, so AppStart.settle is reached even
     * when an assertion throws.
     */
    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    /** Logs the user in as a restored login does and opens the main screen on the me tab. */
    static MainActivity meTab(String wkId) throws Exception {
        // The stub's JSON record for wkId is turned into a string and parsed by fastjson into the
        // Auser the app reads. An unknown wkId makes get return null, and this line then fails
        // with a NullPointerException.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        // setup takes the activity through create, start and resume, so the main screen is fully
        // up before the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // Idling the main looper runs the work the tab click posted, so the me tab's views exist
        // when the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Job 114: the invitation page shows my code and how many companies I invited, and shares the invitation. */
    @Test
    public void job114_inviteFromTheMeTab() throws Exception {
        MainActivity main = meTab("10001");
        InviteActivity invite = tap(main, main.findViewById(R.id.ll_invite));
        // code and counts come from two requests: wait for both answers
        waitUntil(() -> text(invite, R.id.tv_invite_code).length() > 0 && "3".equals(text(invite, R.id.tv_provider_count)));
        assertEquals("YQ10001", text(invite, R.id.tv_invite_code));
        assertEquals("1", text(invite, R.id.tv_developer_count));
        invite.findViewById(R.id.tv_share).performClick();
        // The application shadow keeps the most recently shown PopupWindow, and that window is the
        // share board opened by the click.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        // Choosing the WeChat button must close the board, which the next assertion checks.
        popupButton(R.id.wechat);
        assertFalse(board.isShowing());
    }

    /** Job 117: customers by status, one approved, a wrong phone refused and a new customer waiting for its pay. */
    @Test
    public void job117_salesCustomersByStatusAndANewOne() throws Exception {
        MainActivity main = meTab("10001");
        main.findViewById(R.id.ll_manage).performClick();
        // The click only asks for the next screen. The test builds ApplyManageActivity itself from
        // the intent that AppStart.waitForNext gives for main, and keeps the controller so it can
        // pause, stop and destroy the screen at the end.
        ActivityController<ApplyManageActivity> managing = Robolectric.buildActivity(ApplyManageActivity.class, AppStart.waitForNext(main)).setup();
        ApplyManageActivity manage = managing.get();
        // Index 0 is the wait-to-pay list, whose rows carry 待支付. Index 1 is the wait-to-approve
        // list and index 2 is the approved list. The same index is used for the same tab further
        // down.
        ListAdapter waitPay = rows(FragmentFactory.create(0));
        waitUntil(() -> waitPay.getCount() == 1);
        assertTrue(rowText(waitPay, 0).contains("待支付"));

        manage.findViewById(R.id.tv_wait_approve).performClick();
        ListAdapter waitApprove = rows(FragmentFactory.create(1));
        waitUntil(() -> waitApprove.getCount() == 2);
        assertTrue(rowText(waitApprove, 0).contains("林涛 | 董事长"));
        // The handle button of a freshly inflated first row approves that customer. The wait ends
        // only once the toast has appeared and the list has shrunk from two rows to one.
        waitApprove.getView(0, null, null).findViewById(R.id.handle_tv).performClick();
        waitUntil(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()) && waitApprove.getCount() == 1);

        manage.findViewById(R.id.tv_approved).performClick();
        // The tab switch posts its work, so the looper is idled before the approved fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter approved = rows(FragmentFactory.create(2));
        waitUntil(() -> approved.getCount() > 0);
        // rowText puts a bar after each of company, status, name and phone, so this string checks
        // the company, then the 已认证 status, then the name field's "赵敏 | 经理", in that order.
        assertTrue(rowText(approved, 0).contains("深圳市恒通工程有限公司|已认证|赵敏 | 经理"));

        AddApplyActivity add = tap(manage, manage.findViewById(R.id.tv_add));
        add.findViewById(R.id.next_tv).performClick();
        // An empty company is refused before any other field is looked at.
        assertEquals("企业名称不能为空哦！", ShadowToast.getTextOfLatestToast());
        EditText company = (EditText) add.findViewById(R.id.company_et);
        company.setText("华南建材");
        // Pressing Enter in the company field starts the company search, and the search list
        // should then hold one match.
        company.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = (ListView) add.findViewById(R.id.search_lv);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        // Picking the match replaces the typed 华南建材 with the full company name.
        shadowOf(found).performItemClick(0);
        assertEquals("华南建材贸易有限公司", company.getText().toString());
        ((EditText) add.findViewById(R.id.phone_et)).setText("1370000");
        // A seven-digit phone is refused. The eleven-digit one set next passes.
        add.findViewById(R.id.next_tv).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone_et)).setText("13700006666");
        ((EditText) add.findViewById(R.id.name_et)).setText("黄敏");
        ((EditText) add.findViewById(R.id.position_et)).setText("采购主管");
        add.findViewById(R.id.next_tv).performClick();
        waitUntil(() -> "创建客户成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        // The manage screen gets the add screen's request intent, result code and data, as a real
        // return would deliver them.
        shadowOf(manage).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        manage.findViewById(R.id.tv_wait_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter newWaitPay = rows(FragmentFactory.create(0));
        // The new customer shows as the second wait-to-pay row, after the one seen at the start.
        waitUntil(() -> newWaitPay.getCount() == 2);
        assertTrue(rowText(newWaitPay, 1).contains("黄敏 | 采购主管"));

        // both lists refreshed without a network as the screen is closed: the failures come after it
        AppStart.settle();
        String address = BaseApplication.getConfig().getAddress();
        // The config's private address field is set by reflection to a path under /offline. Every
        // request made before the finally block therefore goes there instead of to the stub's own
        // address.
        ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address + "/offline");
        try {
            // The screen is paused and stopped before the refreshes and destroyed after them, so
            // their answers reach an activity that is already gone.
            managing.pause().stop();
            // Tabs 0 and 1 are the wait-to-pay and wait-to-approve lists. SwipeRefreshLayout keeps
            // its listener in the private field mListener, which is read here by reflection and
            // called just as a swipe would call it.
            for (int tab = 0; tab < 2; tab++) {
                SwipeRefreshLayout swipe = FragmentFactory.create(tab).getView().findViewById(R.id.swipe_layout);
                ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            }
            managing.destroy();
            // Settling after destroy lets the failed requests come back inside this test rather
            // than in a later one.
            AppStart.settle();
        } finally {
            // The address is restored whatever happens above, so later tests reach the stub again.
            ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address);
        }
    }

    /** Job 115: the company's accounts are disabled and enabled, a member is added (an incomplete form and a wrong phone refused), service areas and types are chosen, the logo is uploaded. */
    @Test
    public void job115_companyAccountsFromTheMeTab() throws Exception {
        // The steps below write to user 10003's stored record, at least its area and business
        // types. A deep copy is therefore kept and put back in the finally block.
        JsonObject saved = AppOps.users().get("10003").deepCopy();
        try {
            MainActivity main = meTab("10003");
            main.findViewById(R.id.account_manage_ll).performClick();
            ActivityController<AccountManageActivity> controller = Robolectric.buildActivity(AccountManageActivity.class,
                    AppStart.waitForNext(main)).setup();
            AccountManageActivity manage = controller.get();
            ListView inUse = (ListView) manage.findViewById(R.id.useing_lv);
            ListView off = (ListView) manage.findViewById(R.id.no_useing_lv);
            waitUntil(() -> inUse.getAdapter().getCount() == 1 && off.getAdapter().getCount() == 1);
            assertEquals("王强", text(manage, R.id.name_tv));
            assertEquals("刘洋", name(inUse, 0));
            // Disabling 刘洋 moves him to the off list. In use goes from 1 row to 0, off goes from 1
            // to 2, and the empty label shows.
            inUse.getAdapter().getView(0, null, inUse).findViewById(R.id.off_tv).performClick();
            waitUntil(() -> inUse.getAdapter().getCount() == 0 && off.getAdapter().getCount() == 2);
            assertEquals(View.VISIBLE, manage.findViewById(R.id.useing_null_tv).getVisibility());
            // The order of the off list after the move is not assumed: 周杰 is taken to be at 0 if
            // he is there, and otherwise at 1.
            int zhou = "周杰".equals(name(off, 0)) ? 0 : 1;
            off.getAdapter().getView(zhou, null, off).findViewById(R.id.on_tv).performClick();
            waitUntil(() -> inUse.getAdapter().getCount() == 1 && "周杰".equals(name(inUse, 0)));

            AccountAddMemberActivity add = tap(manage, manage.findViewById(R.id.ll_add));
            ((EditText) add.findViewById(R.id.name_tv)).setText("赵磊");
            ((EditText) add.findViewById(R.id.phone_et)).setText("1360000340");
            ((EditText) add.findViewById(R.id.duties_tv)).setText("工程师");
            add.findViewById(R.id.commit_tv).performClick();
            // The phone has only ten digits and no sex is chosen. The incomplete form is reported
            // first, so completeness is checked before the phone format.
            assertEquals("请先完善信息！", ShadowToast.getTextOfLatestToast());
            add.findViewById(R.id.sex_ll).performClick();
            // Picking the second item of the sex dialog completes the form, so the next refusal is
            // for the ten-digit phone.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            add.findViewById(R.id.commit_tv).performClick();
            assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.phone_et)).setText("13600003403");
            add.findViewById(R.id.commit_tv).performClick();
            waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(add.isFinishing());
            // After the pause and resume, the in-use list should grow to two rows, with 赵磊 second.
            controller.pause().resume();
            waitUntil(() -> inUse.getAdapter().getCount() == 2);
            assertEquals("赵磊", name(inUse, 1));

            // service areas: none chosen is refused, two are submitted at once
            ChooseServerAreaActivity areas = tap(manage, manage.findViewById(R.id.choose_area_ll));
            RecyclerView groups = (RecyclerView) areas.findViewById(R.id.recyclerView);
            waitUntil(() -> groups.getAdapter().getItemCount() == 3);
            areas.findViewById(R.id.summit_tv).performClick();
            assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
            // Each pass inflates a group view holder of view type 0, binds it to group i and
            // clicks item i of its grid. That is item 0 in group 0, then item 1 in group 1, and
            // the two are submitted together as 浙江，广西.
            for (int i = 0; i < 2; i++) {
                RecyclerView.ViewHolder group = groups.getAdapter().createViewHolder(groups, 0);
                groups.getAdapter().bindViewHolder(group, i);
                ((AdapterView<?>) group.itemView.findViewById(R.id.noScrollGridView)).performItemClick(null, i, i);
            }
            areas.findViewById(R.id.summit_tv).performClick();
            assertTrue(areas.isFinishing());
            shadowOf(manage).receiveResult(areas.getIntent(), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
            waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("浙江，广西", text(manage, R.id.area_tv));
            // The stub's stored record for the first provider must now hold the chosen areas.
            assertEquals("浙江，广西", AppOps.users().get("10003").getAsJsonArray("providerList").get(0).getAsJsonObject().get("area").getAsString());
            // Clearing the toasts stops the old 提交成功 from satisfying the next wait for the same
            // text.
            ShadowToast.reset();

            // business types: none chosen is refused, two under the first type are submitted and show on reopening
            ChooseServerTypeActivity types = tap(manage, manage.findViewById(R.id.choose_supplier_ll));
            ListView firstLevel = (ListView) types.findViewById(R.id.listView);
            waitUntil(() -> firstLevel.getAdapter().getCount() == 2);
            types.findViewById(R.id.textView9).performClick();
            assertEquals("请先选择类型", ShadowToast.getTextOfLatestToast());
            // Choosing the first top-level type opens the child screen, which is built here from
            // the types screen's next intent.
            shadowOf(firstLevel).performItemClick(0);
            ChooseServerTypeChildActivity child = Robolectric.buildActivity(ChooseServerTypeChildActivity.class,
                    AppStart.waitForNext(types)).setup().get();
            ListView secondLevel = (ListView) child.findViewById(R.id.listView);
            // Each of the two second-level rows is inflated fresh and the first item of its grid
            // clicked, which chooses two types under the first one.
            for (int i = 0; i < 2; i++) {
                ((AdapterView<?>) secondLevel.getAdapter().getView(i, null, secondLevel).findViewById(R.id.noScrollGridView)).performItemClick(null, 0, 0);
            }
            child.findViewById(R.id.reback_tv).performClick();
            // Results travel up by hand: the child's result goes to the types screen, and after
            // the types submit, the types screen's result goes to the manage screen.
            shadowOf(types).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            types.findViewById(R.id.textView9).performClick();
            shadowOf(manage).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
            waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("幕墙工程，房屋建筑", AppOps.users().get("10003").getAsJsonArray("providerList").get(0).getAsJsonObject().get("categary").getAsString());
            // A new account screen opened from main must show the saved types and areas, not only
            // the one updated in place.
            AccountManageActivity reopened = tap(main, main.findViewById(R.id.account_manage_ll));
            assertEquals("幕墙工程，房屋建筑", text(reopened, R.id.supplier_tv));
            assertEquals("浙江，广西", text(reopened, R.id.area_tv));
            // Cleared again so that the logo's 提交成功 is a new toast.
            ShadowToast.reset();

            // the logo: one picture from the picker, uploaded and kept for the company
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            manage.findViewById(R.id.logo_ll).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(manage).getNextStartedActivityForResult();
            // The picker is asked for at most one picture.
            assertEquals(1, picker.intent.getIntExtra("maxCount", 0));
            File logo = File.createTempFile("logo", ".jpg");
            // A 40 by 40 bitmap, compressed as JPEG at quality 90, gives a real image file to
            // upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(logo));
            // The picker's answer is RESULT_OK with the chosen paths as a string list under
            // "data", holding just the temp file.
            shadowOf(manage).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(logo.getPath()))));
            waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
            // After the upload, the logged-in user's first provider holds a logo path containing
            // /img/.
            assertTrue(BaseApplication.getAuser().getProviderList().get(0).getCompanyLogo().contains("/img/"));
        } finally {
            // The stub record is restored so later tests see user 10003 as it was.
            AppOps.users().put("10003", saved);
        }
    }

    /** Job 116: the admin hands over to an account in use after the SMS code (a wrong one refused); the new admin's account list shows him. */
    @Test
    public void job116_handOverTheAdminRole() throws Exception {
        // The hand-over changes user 10001's stored record, so a deep copy is kept and put back in
        // the finally block.
        JsonObject saved = AppOps.users().get("10001").deepCopy();
        try {
            MainActivity main = meTab("10001");
            AccountManageActivity manage = tap(main, main.findViewById(R.id.account_manage_ll));
            ListView inUse = (ListView) manage.findViewById(R.id.useing_lv);
            waitUntil(() -> inUse.getAdapter().getCount() == 1);
            AdminiBeforChangeActivity check = tap(manage, manage.findViewById(R.id.change_tv));
            // The check screen shows the current admin's phone, which the code is sent to.
            assertEquals("13912345678", text(check, R.id.phone_tv));
            check.findViewById(R.id.commit_tv).performClick();
            assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
            check.findViewById(R.id.getCode).performClick();
            waitUntil(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
            // AppOps.codes holds, by phone number, the code the stub sent.
            String code = AppOps.codes.get("13912345678");
            ((EditText) check.findViewById(R.id.code_et)).setText("000000".equals(code) ? "111111" : "000000");
            check.findViewById(R.id.commit_tv).performClick();
            waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) check.findViewById(R.id.code_et)).setText(code);
            // With the right code, the commit opens the screen for choosing the new admin.
            ChooseAccountToAdminActivity choose = tap(check, check.findViewById(R.id.commit_tv));
            ListView accounts = (ListView) choose.findViewById(R.id.useing_lv);
            waitUntil(() -> accounts.getAdapter().getCount() == 1);
            assertEquals("陈晨", name(accounts, 0));
            shadowOf(accounts).performItemClick(0);
            // Clicking the account shows a confirmation dialog, read here as the latest dialog
            // shown.
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("成为新管理员", ((TextView) confirm.findViewById(R.id.tip_content_tv)).getText().toString());
            confirm.findViewById(R.id.true_tv).performClick();
            waitUntil(choose::isFinishing);
            // the screens close one after the other and the old admin is logged out
            shadowOf(check).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), null);
            assertTrue(check.isFinishing());
            shadowOf(manage).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), null);
            assertTrue(manage.isFinishing());
            // The old admin is no longer logged in.
            assertFalse(BaseApplication.getHasLogin());

            // 陈晨 logs in on his phone, with chat
            MainActivity newAdmin = AppStart.login("13912340011");
            // Logging in by 陈晨's phone makes 10011 the current user name.
            assertEquals("10011", BaseApplication.getInstance().getUserName());
            newAdmin.findViewById(R.id.main_tab_me).performClick();
            AccountManageActivity list = tap(newAdmin, newAdmin.findViewById(R.id.account_manage_ll));
            ListView members = (ListView) list.findViewById(R.id.useing_lv);
            waitUntil(() -> members.getAdapter().getCount() == 1);
            assertEquals("陈晨", text(list, R.id.name_tv));
            // The former admin 张伟 now appears in the new admin's in-use list.
            assertEquals("张伟", name(members, 0));
        } finally {
            AppOps.users().put("10001", saved);
        }
    }

    /**
     * Inflates the row at position with no view to reuse and reads its name_tv text. A row without
     * that TextView throws a NullPointerException.
     */
    static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name_tv)).getText().toString();
    }

    /** The rows of a pull-to-refresh list on a fragment (the list wraps the adapter with its header and footer). */
    static ListAdapter rows(Fragment fragment) {
        // The counts tests read from the wrapped adapter leave out the header and footer rows, so
        // they match the number of data rows.
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String rowText(ListAdapter adapter, int position) {
        // Each call inflates a fresh row and puts a bar after each of the four texts. For example,
        // company A, status B, name C and phone D give "A|B|C|D|".
        View row = adapter.getView(position, null, null);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.company_tv, R.id.status_tv, R.id.name_tv, R.id.phone_tv}) {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }
}
