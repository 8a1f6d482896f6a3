/*
 * End-to-end tests for the enterprise wallet screens, run on Robolectric against the local stub
 * server. Each test opens the wallet home through JrmfEWalletClient.intentWalletfirm from a bare
 * FragmentActivity, then moves from screen to screen with AppStart.next and waits on conditions
 * with AppStart.waitUntil. The user id passed to open picks the stub account. firm-ready starts
 * with 800.00 and one saved account, e104 has no pay password yet, and firm-pwd already has one.
 * Private helpers do the clicking, the text reads and the main-looper idling that every step
 * needs.
 */
package com.velnetor.ewalletlib;

import static com.zj.hlj.ui.AppStart.next;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetor.ewalletlib.http.model.TradeItemDetail;
import com.velnetor.ewalletlib.ui.AddAccountActivity;
import com.velnetor.ewalletlib.ui.BankSettingActivity;
import com.velnetor.ewalletlib.ui.GetDepositActivity;
import com.velnetor.ewalletlib.ui.MyeWalletActivity;
import com.velnetor.ewalletlib.ui.PwdCheckActivity;
import com.velnetor.ewalletlib.ui.SecureSettingActivity;
import com.velnetor.ewalletlib.ui.SetPayPwdActivity;
import com.velnetor.ewalletlib.ui.SupportBankCardActivity;
import com.velnetor.ewalletlib.ui.TradeDetailActivity;
import com.velnetor.ewalletlib.ui.TradeHistoryActivity;
import com.velnetor.ewalletlib.ui.WithdrawSuccessActivity;
import com.velnetor.tools.view.passwordview.GridPasswordView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.EWalletOps;
import stubserver.StubServer;
import stubserver.WalletOps;

/**
 * Enterprise wallet jobs 101-104, each started as the app starts it: JrmfEWalletClient.intentWalletfirm.
 */
@RunWith(RobolectricTestRunner.class)
public class EWalletJobsTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, so every test in it shares the same stub data and the
        // static WalletOps flag.
        StubServer.start();
    }

    @Test
    public void job101_walletHomeAndTransactions() throws Exception {
        // setup() takes the host through create, start and resume, so it can start other
        // activities the way a live screen does.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Mistake: no token, so the account check fails and nothing opens.
        JrmfEWalletClient.intentWalletfirm(host, "e101", "");
        // The toast is the only visible sign of the failed check. peekNextStartedActivity then
        // confirms that no screen was started.
        waitUntil(() -> "账户校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        MyeWalletActivity wallet = open(host, "e101", "tk101");
        // The e101 account has no bank cards and 300.00 frozen.
        assertEquals("0张", text(wallet, R.id.tv_cardNum));
        assertEquals("¥ 300.00", text(wallet, R.id.tv_freeze));
        click(wallet.findViewById(R.id.rl_tradeDetail));
        TradeHistoryActivity history = next(TradeHistoryActivity.class);
        // The history screen keeps its lists inside ViewPager pages, and page 0 is the first tab's
        // fragment view.
        ListView list = page(history, 0).findViewById(R.id.listView);
        // two trades and the load-more footer
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("服务费收入", ((TradeItemDetail) list.getAdapter().getItem(0)).name);
        // performItemClick with a null view at position 0 opens the first trade, whose amount and
        // trade number are then read on the detail screen.
        list.performItemClick(null, 0, 0);
        TradeDetailActivity detail = next(TradeDetailActivity.class);
        assertEquals("+1200.00", text(detail, R.id.tv_money));
        assertEquals("T20261201001", text(detail, R.id.tv_tradeNo));
        // 冻结明细: the frozen amount's records
        Thread.sleep(1100);
        // The title bar's right-hand control switches the same list to the frozen records. The
        // count is again 3, now led by the 投标保证金冻结 entry.
        click(history.findViewById(R.id.titleBar_tv_right));
        waitUntil(() -> list.getAdapter().getCount() == 3
                && "投标保证金冻结".equals(((TradeItemDetail) list.getAdapter().getItem(0)).name));
    }

    @Test
    public void job102_withdrawPendingUntilPaid() throws Exception {
        // The firm-ready account starts at 800.00 and has a card, so withdraw can run twice in a
        // row.
        MyeWalletActivity wallet = open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "firm-ready", "tk102");
        withdraw(wallet);
        // Unpaid: the balance is as it was and the withdrawal is pending.
        waitUntil(() -> "¥ 800.00".equals(text(wallet, R.id.tv_change)));
        // paidForTests is static, so the finally block resets it even if the second withdrawal
        // fails, which keeps later tests on the unpaid path.
        WalletOps.paidForTests = true;
        try {
            withdraw(wallet);
        } finally {
            WalletOps.paidForTests = false;
        }
        // Paid: it is done and the balance drops.
        waitUntil(() -> "¥ 700.00".equals(text(wallet, R.id.tv_change)));
        click(wallet.findViewById(R.id.rl_tradeDetail));
        // The three rows are the two withdrawals of this test plus the footer. The later, paid one
        // comes first as 已完成, and the earlier one stays 处理中 with its 100.00.
        ListView list = page(next(TradeHistoryActivity.class), 0).findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("已完成", ((TradeItemDetail) list.getAdapter().getItem(0)).tradeName);
        assertEquals("处理中", ((TradeItemDetail) list.getAdapter().getItem(1)).tradeName);
        assertEquals("100.00", ((TradeItemDetail) list.getAdapter().getItem(1)).moneyYuan);
    }

    @Test
    public void job103_addEnterpriseAccount() throws Exception {
        MyeWalletActivity wallet = open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "firm-ready", "tk103");
        click(wallet.findViewById(R.id.rl_mybank));
        BankSettingActivity banks = next(BankSettingActivity.class);
        ListView list = banks.findViewById(R.id.listView);
        // An adapter count of 2 is one saved account and the add-account row. The second wait is
        // for the ListView to create its child views, because getChildAt is used next.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        waitUntil(() -> list.getChildCount() == 2);
        // 详情 of the saved account: its certificate type is selected in the spinner as on a phone
        click(list.getChildAt(0).findViewById(R.id.tv_detail));
        // Opening either the account details or the add form first asks for the pay password in
        // the input_pwd dialog.
        password(banks, "135790");
        AddAccountActivity details = next(AddAccountActivity.class);
        assertEquals("571900112210601", text(details, R.id.cet_firm_account));
        assertEquals("统一社会信用代码:", text(details, R.id.tv_unifiedpaperwork));
        click(list.getChildAt(1).findViewById(R.id.ll_add_card));
        password(banks, "135790");
        AddAccountActivity add = next(AddAccountActivity.class);
        // The firm name is filled in from the server, so this wait makes sure the form has loaded
        // before any typing.
        waitUntil(() -> "宁波示例建设有限公司".equals(text(add, R.id.tv_firmname)));

        ((EditText) add.findViewById(R.id.cet_openregion)).setText("浙江");
        ((EditText) add.findViewById(R.id.cet_opencity)).setText("杭州");
        ((EditText) add.findViewById(R.id.cet_bankCardNum)).setText("102331000017");
        ((EditText) add.findViewById(R.id.cet_ascriptionbranch)).setText("杭州分行营业部");
        ((EditText) add.findViewById(R.id.cet_unifiedpaperwork)).setText("91330200MA2YYYYY2B");
        click(add.findViewById(R.id.tv_support));
        SupportBankCardActivity support = next(SupportBankCardActivity.class);
        ListView bankList = support.findViewById(R.id.listView);
        waitUntil(() -> bankList.getAdapter().getCount() == 3);
        // Picking the first supported bank writes its name into tv_support on the add form.
        bankList.performItemClick(null, 0, 0);
        assertEquals("中国工商银行", text(add, R.id.tv_support));

        // Mistake: the account number is left empty.
        click(add.findViewById(R.id.btn_next));
        // The toast is read right after the click with no wait, so this check is made on the form
        // itself, before any request.
        assertEquals("请输入企业账号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.cet_firm_account)).setText("1202020109900012345");
        click(add.findViewById(R.id.btn_next));
        // The form closes itself once the account is added.
        waitUntil(add::isFinishing);

        // reloadCards is called directly on the bank screen, which stays open beneath the finished
        // form. The new account raises the count to 3.
        banks.reloadCards();
        waitUntil(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void job104_setPayPassword() throws Exception {
        // e104 has no pay password, so the update row starts hidden and only the set row is
        // offered.
        MyeWalletActivity wallet = open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "e104", "tk104");
        click(wallet.findViewById(R.id.rl_secureSetting));
        SecureSettingActivity secure = next(SecureSettingActivity.class);
        View setRow = secure.findViewById(R.id.rl_set_pwd);
        waitUntil(() -> secure.findViewById(R.id.rl_update_pwd).getVisibility() == View.GONE);
        click(setRow);
        SetPayPwdActivity set = next(SetPayPwdActivity.class);
        ((EditText) set.findViewById(R.id.cet_phone)).setText("13800138000");
        Thread.sleep(1100);
        // The test waits for the server's 验证码已发送 toast before filling the code field with
        // EWalletOps.SMS_CODE.
        click(set.findViewById(R.id.tv_verification));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) set.findViewById(R.id.cet_verification_pwd)).setText(EWalletOps.SMS_CODE);
        // Mistake: a five-digit password.
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("11223");
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("11223");
        Thread.sleep(1100);
        click(set.findViewById(R.id.btn_confirm));
        // A five-digit pair is refused on the form with the six-digit toast, and the activity
        // stays open.
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("112233");
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("112233");
        Thread.sleep(1100);
        click(set.findViewById(R.id.btn_confirm));
        // The six-digit pair is sent to the server, and the form closes on success. The security
        // screen left beneath it then swaps which rows it shows.
        waitUntil(set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // The security screen now offers changing and recovering the password.
        waitUntil(() -> secure.findViewById(R.id.rl_update_pwd).getVisibility() == View.VISIBLE
                && setRow.getVisibility() == View.GONE);
    }

    @Test
    public void wrongOldPasswordIsRefusedBeforeModifying() throws Exception {
        // firm-pwd already has a pay password, so the update row is shown and the set row is not.
        MyeWalletActivity wallet = open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "firm-pwd", "tk105");
        click(wallet.findViewById(R.id.rl_secureSetting));
        SecureSettingActivity secure = next(SecureSettingActivity.class);
        waitUntil(() -> secure.findViewById(R.id.rl_update_pwd).getVisibility() == View.VISIBLE);
        click(secure.findViewById(R.id.rl_update_pwd));
        PwdCheckActivity check = next(PwdCheckActivity.class);
        GridPasswordView grid = check.findViewById(R.id.gpv_pswd);
        // A complete wrong entry is checked right away. The screen then shows the input_pwd_error
        // fragment, clears the grid and starts nothing.
        grid.setPassword("000000");
        waitUntil(() -> check.getSupportFragmentManager().findFragmentByTag("input_pwd_error") != null);
        assertEquals("", grid.getPassWord());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The right old password opens a second PwdCheckActivity, this time as the new-password
        // form with cet_pwd and cet_confirm_pwd.
        grid.setPassword("975310");
        PwdCheckActivity modify = next(PwdCheckActivity.class);
        ((EditText) modify.findViewById(R.id.cet_pwd)).setText("112244");
        ((EditText) modify.findViewById(R.id.cet_confirm_pwd)).setText("112244");
        // Matching six-digit entries are accepted, and the form finishes.
        click(modify.findViewById(R.id.btn_next));
        waitUntil(modify::isFinishing);
    }

    /** Withdraws 100 from the wallet home to the first account, after one mistake. */
    private static void withdraw(MyeWalletActivity wallet) throws Exception {
        // Cleared so the mistake check below reads a toast from this run, not one left by an
        // earlier withdrawal in the same test.
        ShadowToast.reset();
        click(wallet.findViewById(R.id.ll_getDeposit));
        GetDepositActivity deposit = next(GetDepositActivity.class);
        // The default card's name appears once the deposit screen has loaded its cards.
        waitUntil(() -> "招商银行".equals(text(deposit, R.id.tv_cardName)));
        // Mistake: no amount. Retried until the card list has loaded too.
        waitUntil(() -> {
            // The condition sleeps and clicks inside the lambda, so waitUntil has to accept a
            // condition that may throw.
            Thread.sleep(1100);
            click(deposit.findViewById(R.id.btn_next));
            return "请输入提现金额".equals(ShadowToast.getTextOfLatestToast());
        });
        ((EditText) deposit.findViewById(R.id.cet_get_money)).setText("100");
        Thread.sleep(1100);
        click(deposit.findViewById(R.id.btn_next));
        // Confirming the amount opens the input_pwd dialog, and the correct password submits the
        // withdrawal.
        password(deposit, "135790");
        next(WithdrawSuccessActivity.class);
        // The deposit screen has finished itself by the time the success screen is started.
        assertTrue(deposit.isFinishing());
    }

    /** Opens the wallet home through the SDK client and waits for its figures. */
    private static MyeWalletActivity open(FragmentActivity host, String userId, String token) throws Exception {
        // The user id selects the stub account, and the token has to be non-empty; an empty token
        // fails the account check as in job101.
        JrmfEWalletClient.intentWalletfirm(host, userId, token);
        MyeWalletActivity wallet = next(MyeWalletActivity.class);
        // Both tv_change and tv_cardNum are filled from the wallet's replies, so this wait keeps
        // callers from reading empty text.
        waitUntil(() -> text(wallet, R.id.tv_change).startsWith("¥ ") && !text(wallet, R.id.tv_cardNum).isEmpty());
        return wallet;
    }

    /** Types the pay password into the password dialog that the screen has shown. */
    private static void password(FragmentActivity activity, String pwd) throws Exception {
        // getDialog stays null until the fragment has created its dialog, so the wait checks both
        // the tag and the dialog.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("input_pwd") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("input_pwd")).getDialog() != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("input_pwd");
        ((GridPasswordView) dialog.getDialog().findViewById(R.id.gpv_pswd)).setPassword(pwd);
        // Idling lets the work started by the completed password run on the main thread before the
        // caller goes on.
        idle();
    }

    private static View page(FragmentActivity activity, int position) throws Exception {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // which lets the page be found without a reference to the adapter.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        // The fragment may exist before its view does, so the wait covers both.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static String text(Activity activity, int id) {
        // The cast fails if the id names a view that is not a TextView, and the call fails if the
        // id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // performClick only calls the listener. Idling afterwards runs whatever it posted to the
        // main looper, such as toasts or activity starts, before the next assertion.
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks that are now due on the main looper of the Robolectric environment.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
