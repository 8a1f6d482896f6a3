/*
 * Robolectric tests that drive the registration and enterprise-verification screens the way a user
 * would, by tapping views and typing text, and then check toasts, screen text, started activities
 * and the records kept by the stubserver ops classes. Logged-out flows reach the enterprise search
 * through loginScreen and registerLink, while logged-in flows put a user parsed from
 * AppOps.users() into BaseApplication through loggedIn and then open a tab of MainActivity.
 * Screens started for a result are built with next, and their results are passed back by hand with
 * returnResult. Asynchronous work is awaited with waitUntil or by idling the main looper. Because
 * the session lives in BaseApplication's static state, each test ends by clearing it.
 */
package com.zj.ydy.ui.apply;

import static com.zj.hlj.ui.AppStart.next;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.ui.me.MeFragment;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeChildActivity;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;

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

import stubserver.AppOps;
import stubserver.ApplyOps;
import stubserver.WalletOps;

/**
 * Registration and enterprise verification, jobs 6 to 8 and 12 to 15: pick my enterprise, register as a developer
 * or a supplier (with the membership fee), submit the bank account, enter the micro-deposit amount, set service
 * areas and categories, fill in and confirm the invoice.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobsTest {

    @Before
    public void server() {
        AppStart.prepare();
    }

    /** The session is kept in the application's static state: log out so that later tests start logged out. */
    @After
    public void logout() throws Exception {
        // Pending work is settled before the session is cleared, so nothing still running sees a
        // half-reset login.
        AppStart.settle();
        // Both the flag and the user are cleared, because loggedIn sets both and the registration
        // tests also end with both set after completeProfile.
        BaseApplication.setHasLogin(false);
        BaseApplication.setAuser(null);
    }

    @Test
    public void job6_searchAndPickMyEnterprise() throws Exception {
        // An empty service phone is set before the screens open, yet the dial intent at the end
        // must still carry a full tel: number.
        BaseApplication.setServerPhone("");
        ApplyFirstActivity apply = registerLink();
        // Tapping next before any search must only show a toast and stay on this screen.
        apply.findViewById(R.id.next_tv).performClick();
        assertEquals("请选择企业！", ShadowToast.getTextOfLatestToast());
        ListView results = search(apply, "华南");
        assertEquals("华南钢构工程有限公司", row(results, 0));
        assertEquals("华南城建集团有限公司", row(results, 3));
        // Row 2 is an enterprise that is already registered, so it is refused; the next tap that
        // follows then gets a different refusal than the one for no search at all.
        results.performItemClick(null, 2, 2);
        assertEquals("该企业已被注册/认证", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.next_tv).performClick();
        assertEquals("抱歉！目前只支持搜索出来的企业！", ShadowToast.getTextOfLatestToast());

        // Row 3 is accepted: its name fills the search field, and next carries it to the developer
        // screen.
        results.performItemClick(null, 3, 3);
        assertEquals("华南城建集团有限公司", text(apply, R.id.name_et));
        apply.findViewById(R.id.next_tv).performClick();
        ApplyDeveloperActivity developer = next(ApplyDeveloperActivity.class);
        assertEquals("华南城建集团有限公司", text(developer, R.id.name_tv));

        // The customer-service link is tapped on the search screen, which is still alive after
        // next built the developer screen.
        apply.findViewById(R.id.tv_kefu).performClick();
        // The dial intent can be started after the tap returns, so the test waits until one is
        // queued on the application before taking it off.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:400-860-1234", dial.getDataString());
    }

    @Test
    public void job7_registerAsDeveloperEndsLoggedInOnMainScreen() throws Exception {
        ApplyDeveloperActivity developer = pick("华南置业", ApplyDeveloperActivity.class);
        ((EditText) developer.findViewById(R.id.phone_et)).setText("13912345678");
        // Asking for a code for a phone that is already registered is refused with a toast.
        developer.findViewById(R.id.get_code_tv).performClick();
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        // The wrong code is derived from the real one so that the two always differ: '111111' when
        // the real code is '000000', otherwise '000000'.
        String code = smsCode(developer, "13600000007");
        ((EditText) developer.findViewById(R.id.code_et)).setText("000000".equals(code) ? "111111" : "000000");
        developer.findViewById(R.id.commit_tv).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) developer.findViewById(R.id.code_et)).setText(code);
        // With the right code, registration logs the user in; completeProfile checks this before
        // it fills in the required profile.
        developer.findViewById(R.id.commit_tv).performClick();
        completeProfile("林晓", "工程总监");
        assertEquals("13600000007", BaseApplication.getAuser().getMobile());
        assertEquals("华南置业发展有限公司", BaseApplication.getAuser().getProviderList().get(0).getCompany());
        assertEquals(6, BaseApplication.getUseStatus());
    }

    @Test
    public void job8_registerAsSupplierAndPayTheFee() throws Exception {
        // The first result for this keyword leads to the supplier screen, which carries the
        // membership fee.
        ApplySupplierActivity supplier = pick("华南钢构", ApplySupplierActivity.class);
        AdapterView<?> fees = supplier.findViewById(R.id.gridView);
        // The fee list loads asynchronously, so both the three options and the benefits text must
        // be present before the total is read.
        waitUntil(() -> fees.getAdapter().getCount() == 3 && text(supplier, R.id.vip_lv).startsWith("1.发布产品"));
        assertEquals("￥1980", text(supplier, R.id.total_tv));
        // Choosing the second fee option replaces the total of the default option.
        fees.performItemClick(null, 1, 1);
        assertEquals("￥3580", text(supplier, R.id.total_tv));
        supplier.findViewById(R.id.rule_tv).performClick();
        // Only the end of the URL is checked, so the test holds for any host.
        assertTrue(next(PublicWebViewActivity.class).getIntent().getStringExtra("url").endsWith("/html/agreement.html"));

        String code = smsCode(supplier, "13600000008");
        ((EditText) supplier.findViewById(R.id.code_et)).setText(code);
        // agree_tv toggles. The agreement starts accepted, so this tap clears it and payment is
        // refused; the tap after it sets the agreement again.
        supplier.findViewById(R.id.agree_tv).performClick();
        supplier.findViewById(R.id.pay_tv).performClick();
        assertEquals("请先阅读并同意协议！", ShadowToast.getTextOfLatestToast());
        supplier.findViewById(R.id.agree_tv).performClick();
        supplier.findViewById(R.id.pay_tv).performClick();
        // With both payment flags off the payment fails, so the supplier record exists but stays
        // unpaid.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The new user is found by phone among the stored records. provider points at the record's
        // own JSON object, so the assert after paying reads the level the server wrote into it.
        JsonObject provider = null;
        for (JsonObject u : AppOps.users().values()) {
            if ("13600000008".equals(u.get("mobile").getAsString())) {
                provider = u.getAsJsonArray("providerList").get(0).getAsJsonObject();
            }
        }
        assertEquals(0, provider.get("level").getAsInt());

        // an unpaid supplier who logs in is sent back to pay
        PhoneCodeLoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13600000008");
        // Login asks for a code like registration does, and the code is then read from
        // AppOps.codes.
        login.findViewById(R.id.getCode).performClick();
        waitUntil(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.code_et)).setText(AppOps.codes.get("13600000008"));
        // An unpaid supplier who logs in is routed back to the supplier screen instead of the main
        // screen.
        login.findViewById(R.id.login).performClick();
        ApplySupplierActivity again = next(ApplySupplierActivity.class);
        assertEquals("华南钢构工程有限公司", text(again, R.id.name_tv));
        // This time the screen asks for no phone or code.
        assertEquals(View.GONE, again.findViewById(R.id.phone_code_ll).getVisibility());
        // the fee to pay comes with the screen's fee list
        AdapterView<?> againFees = again.findViewById(R.id.gridView);
        waitUntil(() -> againFees.getAdapter().getCount() == 3);
        // The flags let payment succeed from here on. They are reset in finally so that a failed
        // assert cannot leave later tests paying.
        PayTask.paidForTests = true;
        WalletOps.paidForTests = true;
        try {
            again.findViewById(R.id.pay_tv).performClick();
            completeProfile("陈刚", "销售经理");
        } finally {
            PayTask.paidForTests = false;
            WalletOps.paidForTests = false;
        }
        // The same record object read before paying now shows the raised level.
        assertEquals(1, provider.get("level").getAsInt());
        assertEquals("13600000008", BaseApplication.getAuser().getMobile());
        assertEquals(3, BaseApplication.getUseStatus());
    }

    @Test
    public void job12_submitTheBankAccountThenTheMeTabShowsItPending() throws Exception {
        // Seeded user 20001 starts with verification offered and nothing pending on the me tab.
        ActivityController<MainActivity> main = loggedIn("20001");
        View me = meTab(main);
        assertEquals(View.GONE, me.findViewById(R.id.applying_tv).getVisibility());
        me.findViewById(R.id.goto_verif_tv).performClick();
        ApplyCommitBankMsgActivity bank = next(ApplyCommitBankMsgActivity.class);
        // Committing empty fields is refused with the first missing field, the opening bank.
        bank.findViewById(R.id.commit_tv).performClick();
        assertEquals("请填写开户银行", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(R.id.bank_name_et)).setText("招商银行");
        ((EditText) bank.findViewById(R.id.bank_child_et)).setText("武汉分行营业部");
        ((EditText) bank.findViewById(R.id.bank_account_et)).setText("6214830271234567");
        bank.findViewById(R.id.commit_tv).performClick();
        // The wait holds until the latest dialog is the tip with a title view, not just any
        // dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tip_title_tv) != null);
        assertEquals("提交成功", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tip_title_tv)).getText().toString());
        // Spaces are stripped before comparing, so the check holds whether or not the stored
        // account is grouped.
        String account = ApplyOps.bank("91420100MA4F000021").get("account").getAsString();
        assertEquals("6214830271234567", account.replace(" ", ""));

        // Pausing and resuming makes the me tab reload, and after the reload the verification link
        // gives way to the pending row.
        main.pause().resume();
        idle();
        assertEquals(View.GONE, me.findViewById(R.id.goto_verif_tv).getVisibility());
        me.findViewById(R.id.applying_tv).performClick();
        ApplyCommitAmountActivity amount = next(ApplyCommitAmountActivity.class);
        // The amount screen receives the account exactly as it is stored, spaces included.
        assertEquals(account, amount.getIntent().getStringExtra("account"));
        // The tip masks the account down to its first four and last three digits: 6214830271234567
        // is shown as 6214****567.
        assertTrue(text(amount, R.id.top_tip_tv).contains("6214****567"));
    }

    @Test
    public void job13_theRightMicroDepositAmountVerifiesTheEnterprise() throws Exception {
        // User 20002 has a bank account pending, so the enterprise row still reads as
        // verification.
        ActivityController<MainActivity> main = loggedIn("20002");
        View me = meTab(main);
        assertEquals("企业认证", text(me, R.id.enterprise_tv));
        me.findViewById(R.id.applying_tv).performClick();
        ApplyCommitAmountActivity amount = next(ApplyCommitAmountActivity.class);
        assertTrue(text(amount, R.id.top_tip_tv).contains("6222****890"));
        amount.findViewById(R.id.commit_tv).performClick();
        assertEquals("请先输入到账金额", ShadowToast.getTextOfLatestToast());
        EditText field = amount.findViewById(R.id.amount_et);
        // A wrong amount is rejected by the server, so the test waits for the server's toast
        // instead of checking at once.
        field.setText("0.12");
        amount.findViewById(R.id.commit_tv).performClick();
        waitUntil(() -> "到账金额不正确".equals(ShadowToast.getTextOfLatestToast()));

        // The current user is kept so the wait below can tell when verification has replaced it
        // with a fresh object.
        Auser before = BaseApplication.getAuser();
        // The correct amount is read from the stored bank record of this enterprise.
        field.setText(ApplyOps.bank("91420100MA4F000022").get("amount").getAsString());
        amount.findViewById(R.id.commit_tv).performClick();
        waitUntil(() -> "恭喜您认证成功".equals(ShadowToast.getTextOfLatestToast()) && BaseApplication.getAuser() != before);
        // On success the amount screen finishes itself.
        assertTrue(amount.isFinishing());
        assertEquals(1, BaseApplication.getAuser().getProviderList().get(0).getIsVerify());

        // After a reload the me tab shows the verified state: enterprise info, no pending row, and
        // an expiration time.
        main.pause().resume();
        idle();
        assertEquals("企业信息", text(me, R.id.enterprise_tv));
        assertEquals(View.GONE, me.findViewById(R.id.applying_tv).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.expirationTimeView).getVisibility());
    }

    @Test
    public void job14_serviceAreasAndCategoriesFromTheHomePrompt() throws Exception {
        ActivityController<MainActivity> main = loggedIn("20003");
        View home = main.get().findViewById(R.id.ll_banner);
        // The banner becomes visible only after the home screen's data has loaded.
        waitUntil(() -> home.getVisibility() == View.VISIBLE);
        assertEquals("完善服务区域，获取精准推荐", text(home, R.id.tv_business_banner));
        home.performClick();
        CompleteAreaMsgActivity complete = next(CompleteAreaMsgActivity.class);
        // The completion screen is opened for this user's enterprise code.
        assertEquals("91420100MA4F000023", complete.getIntent().getStringExtra("idCode"));

        complete.findViewById(R.id.choose_area_ll).performClick();
        ChooseServerAreaActivity areas = next(ChooseServerAreaActivity.class);
        RecyclerView groups = areas.findViewById(R.id.recyclerView);
        // The area groups load asynchronously, and a submit before any pick is refused.
        waitUntil(() -> groups.getAdapter().getItemCount() == 3);
        areas.findViewById(R.id.summit_tv).performClick();
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        // grid binds a group's row away from the screen and taps an item of its grid: the first
        // item of group 0 and the second of group 1 give the two areas.
        grid(groups, 0).performItemClick(null, 0, 0);
        grid(groups, 1).performItemClick(null, 1, 1);
        areas.findViewById(R.id.summit_tv).performClick();
        // The finished area screen's result goes to the completion screen, which joins the picks
        // with a full-width comma.
        returnResult(areas, complete);
        assertEquals("浙江，广西", text(complete, R.id.area_tv));

        complete.findViewById(R.id.choose_supplier_ll).performClick();
        ChooseServerTypeActivity types = next(ChooseServerTypeActivity.class);
        ListView firstLevel = types.findViewById(R.id.listView);
        waitUntil(() -> firstLevel.getAdapter().getCount() == 2);
        // textView9 is the type screen's confirm, and before any pick it only shows a toast.
        types.findViewById(R.id.textView9).performClick();
        assertEquals("请先选择类型", ShadowToast.getTextOfLatestToast());
        // Tapping a first-level type opens its second-level screen.
        firstLevel.performItemClick(null, 0, 0);
        ChooseServerTypeChildActivity child = next(ChooseServerTypeChildActivity.class);
        ListView secondLevel = child.findViewById(R.id.listView);
        // Rows are built with getView instead of being read from the screen; row 1 carries a
        // subgroup title.
        assertEquals("施工总承包", ((TextView) secondLevel.getAdapter().getView(1, null, secondLevel).findViewById(R.id.title_tv)).getText().toString());
        ((AdapterView<?>) secondLevel.getAdapter().getView(0, null, secondLevel).findViewById(R.id.noScrollGridView)).performItemClick(null, 0, 0);
        ((AdapterView<?>) secondLevel.getAdapter().getView(1, null, secondLevel).findViewById(R.id.noScrollGridView)).performItemClick(null, 0, 0);
        // reback_tv returns the picks to the type screen, and the type screen's confirm then
        // returns them to the completion screen.
        child.findViewById(R.id.reback_tv).performClick();
        returnResult(child, types);
        types.findViewById(R.id.textView9).performClick();
        returnResult(types, complete);
        assertEquals("幕墙工程，房屋建筑", text(complete, R.id.supplier_tv));

        // under the second type, dropping a pick made under the first leaves this type's own pick chosen
        complete.findViewById(R.id.choose_supplier_ll).performClick();
        // The type screen opens again, this time for the second first-level type.
        types = next(ChooseServerTypeActivity.class);
        ((ListView) types.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        child = next(ChooseServerTypeChildActivity.class);
        secondLevel = child.findViewById(R.id.listView);
        ((AdapterView<?>) secondLevel.getAdapter().getView(0, null, secondLevel).findViewById(R.id.noScrollGridView)).performItemClick(null, 0, 0);
        // hListView lists the chosen items; tapping its first entry drops the pick made under the
        // first type.
        AdapterView<?> picks = child.findViewById(R.id.hListView);
        picks.getAdapter().getView(0, null, picks).performClick();
        // The item picked under this type stays selected and two picks remain.
        assertEquals(1, ((HttpServerTypeBean) secondLevel.getAdapter().getItem(0)).getChildren().get(0).getIsSelect());
        assertEquals(2, picks.getAdapter().getCount());
        // Both screens are left by back, so the completion screen keeps its earlier text, which
        // confirm later saves.
        child.findViewById(R.id.ll_back).performClick();
        types.findViewById(R.id.ll_back).performClick();

        complete.findViewById(R.id.choose_area_ll).performClick();
        ChooseServerAreaActivity again = next(ChooseServerAreaActivity.class);
        // Reopening the area screen shows the two earlier picks already chosen.
        assertEquals(2, ((AdapterView<?>) again.findViewById(R.id.hListView)).getAdapter().getCount());
        again.findViewById(R.id.ll_back).performClick();

        // Confirm saves areas and categories to the provider record, then finishes the screen.
        complete.findViewById(R.id.confirm_tv).performClick();
        waitUntil(complete::isFinishing);
        JsonObject provider = AppOps.users().get("20003").getAsJsonArray("providerList").get(0).getAsJsonObject();
        assertEquals("浙江，广西", provider.get("area").getAsString());
        assertEquals("幕墙工程，房屋建筑", provider.get("categary").getAsString());
        assertEquals(4, BaseApplication.getUseStatus());
    }

    @Test
    public void job15_invoiceDetailsAndItsArrival() throws Exception {
        ActivityController<MainActivity> main = loggedIn("20004");
        View me = meTab(main);
        me.findViewById(R.id.invoice_ll).performClick();
        // The invoice form is prefilled with the enterprise's name, bank and tax number.
        ApplyEditInvoiceActivity edit = next(ApplyEditInvoiceActivity.class);
        assertEquals("恒信机电安装有限公司", text(edit, R.id.company_name_et));
        assertEquals("中国建设银行", text(edit, R.id.bank_name_tv));
        assertEquals("91420100MA4F000024", text(edit, R.id.tax_number_et));
        // With the address empty, commit is refused.
        edit.findViewById(R.id.commit_tv).performClick();
        assertEquals("收票详细地址不能为空哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.address_et)).setText("武汉市洪山区光谷大道88号");
        ((EditText) edit.findViewById(R.id.recipient_et)).setText("刘洋");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13700000004");
        edit.findViewById(R.id.commit_tv).performClick();
        // Commit stores an invoice record with status 1 and opens the confirmation screen.
        ConfirmInvoiceActivity confirm = next(ConfirmInvoiceActivity.class);
        JsonObject invoice = AppOps.users().get("20004").getAsJsonArray("providerList").get(0).getAsJsonObject()
                .getAsJsonArray("invoiceRecords").get(0).getAsJsonObject();
        assertEquals("武汉市洪山区光谷大道88号", invoice.get("address").getAsString());
        assertEquals(1, invoice.get("status").getAsInt());

        // Confirming arrival moves the same record object to status 2.
        confirm.findViewById(R.id.confirm_tv).performClick();
        waitUntil(confirm::isFinishing);
        assertEquals(2, invoice.get("status").getAsInt());
        main.pause().resume();
        idle();
        // Once the invoice has arrived, the me tab hides its invoice row.
        assertEquals(View.GONE, me.findViewById(R.id.invoice_ll).getVisibility());
    }

    /** From the start, logged out: the me tab's header opens the login, whose register link opens the search. */
    private static ApplyFirstActivity registerLink() throws Exception {
        loginScreen().findViewById(R.id.regist_tv).performClick();
        return next(ApplyFirstActivity.class);
    }

    private static PhoneCodeLoginActivity loginScreen() throws Exception {
        // Only the flag is cleared, which makes the me tab's header lead to the login screen.
        BaseApplication.setHasLogin(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // The looper is idled so that the me tab's view exists before its header is tapped.
        idle();
        main.findViewById(R.id.top_re).performClick();
        return next(PhoneCodeLoginActivity.class);
    }

    private static ListView search(ApplyFirstActivity apply, String keyword) throws Exception {
        EditText name = apply.findViewById(R.id.name_et);
        name.setText(keyword);
        // The search runs on the enter key, so a key-down event is sent. An empty result keeps the
        // wait going until it times out.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = apply.findViewById(R.id.search_lv);
        waitUntil(() -> results.getAdapter().getCount() > 0);
        return results;
    }

    /** Searches for the enterprise, picks it and goes on to the application screen for its type. */
    private static <T extends Activity> T pick(String keyword, Class<T> screen) throws Exception {
        ApplyFirstActivity apply = registerLink();
        // The first result is always taken, so the keyword must put the wanted enterprise first.
        search(apply, keyword).performItemClick(null, 0, 0);
        apply.findViewById(R.id.next_tv).performClick();
        return next(screen);
    }

    /** Asks for the SMS code of a new phone and returns the code the SMS stand-in kept. */
    private static String smsCode(Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.phone_et)).setText(phone);
        screen.findViewById(R.id.get_code_tv).performClick();
        // The wait needs both the toast and the stored code, since the toast could be left over
        // from an earlier request.
        waitUntil(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()) && AppOps.codes.containsKey(phone));
        return AppOps.codes.get(phone);
    }

    /** A new user lands on the required profile after registering, then on the main screen. */
    private static void completeProfile(String name, String position) throws Exception {
        EditPersonMsgActivity edit = next(EditPersonMsgActivity.class);
        // Registration must already have logged the user in before the profile is filled in.
        assertTrue(BaseApplication.getHasLogin());
        ((EditText) edit.findViewById(R.id.name_tv)).setText(name);
        ((EditText) edit.findViewById(R.id.duties_tv)).setText(position);
        edit.findViewById(R.id.commit_tv).performClick();
        // Committing the profile leads to the main screen and stores the name on the session user.
        next(MainActivity.class);
        assertEquals(name, BaseApplication.getAuser().getName());
    }

    private static ActivityController<MainActivity> loggedIn(String wkId) throws Exception {
        // fastjson parses the Gson record into a new Auser, so later server changes reach
        // BaseApplication only when the app replaces its user.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        // setup runs create, start and resume before the looper is idled.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    private static View meTab(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.main_tab_me).performClick();
        idle();
        // The me tab is found among the fragment manager's fragments; the error means the tab
        // switch created no MeFragment.
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof MeFragment) {
                return tab.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    private static AdapterView<?> grid(RecyclerView groups, int position) {
        // One holder of view type 0 is created and bound to the position, which gives that group's
        // row without a layout pass.
        RecyclerView.ViewHolder holder = groups.getAdapter().createViewHolder(groups, 0);
        groups.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.noScrollGridView);
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        // Only a finished screen carries a result to hand on.
        assertTrue(from.isFinishing());
        // The intent the finished screen was built from is the one that to started, and
        // receiveResult uses it to find the request code.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static String row(ListView list, int position) {
        // The row view is built at the position, and its company name is read from it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.company_tv)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so posted UI work is done before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
