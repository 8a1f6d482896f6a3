/*
 * Drives the wallet screens end to end under Robolectric. Each test logs a user in through
 * SplashActivity, pushes chat messages through EMChatManager and taps views. Each next activity is
 * built by hand from the intent the previous one started, and the test then checks toasts, view
 * text and the account data that PayOps holds. The helpers form a chain: start prepares the app
 * and the stored login, receive delivers a message and idles the main looper, openChat clicks the
 * conversation row, and next turns a started intent into a live activity. Steps that expect a
 * payment to go through set WalletOps.paidForTests and clear it in a finally block, so the flag
 * never carries into a later test. text flattens a view tree or list into one string for the
 * contains checks.
 */
package com.zj.ydy.ui.wallet;

import static com.zj.hlj.ui.AppStart.waitForNext;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.Constants;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.SplashActivity;
import com.base.android.utils.other.SharePreferencUtils;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest;
import com.zj.ydy.ui.wallet.usedInChat.TransferAccountsActivity;
import com.zj.ydy.ui.wallet.usedInChat.WalletNoticeListActivity;
import com.zj.ydy.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import stubserver.AppOps;
import stubserver.PayOps;
import stubserver.WalletOps;

/**
 * Wallet jobs: 95 (balance and records, reached from a transfer's detail in a chat), 96 (withdraw to Alipay), 97 (set the pay
 * password after the SMS code), 98 (transfer money to a chat contact),
 * 99 (receive or refund a transfer), 100 (wallet notices), 118 (the WeChat pay
 * result).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Runs after every test, including failed ones, so AppStart.settle always gets its turn
     * between tests.
     */
    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    @Test
    public void job95_balanceAndRecordsFromATransfersDetail() throws Exception {
        // User 10001 opens the wallet after receiving 8.80 from 10002 (the defaults of the
        // no-argument helper).
        MyWalletActivity wallet = walletFromTransferDetail();
        ListView records = (ListView) wallet.findViewById(R.id.transaction_details);
        // The records link row must be shown before more_tv is clicked further down.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.more_ll).getVisibility());
        // Compared as exact strings, so the screen must show the balance string exactly as the
        // account holds it. The count-up animation has already been idled inside
        // walletFromTransferDetail.
        assertEquals("￥" + balance("10001"), ((TextView) wallet.findViewById(R.id.balabceTv)).getText().toString());
        // The records list is flattened row by row by text(), so one incoming record and its
        // signed amount are enough to find it.
        assertTrue(text(records).contains("收到新星科技的转账"));
        assertTrue(text(records).contains("+8.80"));

        wallet.findViewById(R.id.balance_instructions).performClick();
        // Only the target class of the started intent is checked; the instructions screen itself
        // is never built.
        assertEquals(BalanceInstructionsActivity.class.getName(), waitForNext(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.more_tv).performClick();
        MoneyRecordActivity more = next(wallet, MoneyRecordActivity.class);
        // PullToRefreshListView wraps the actual ListView, and getRefreshableView returns the
        // inner one that holds the adapter.
        ListView all = ((PullToRefreshListView) more.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The full record list fills in after the screen is built, so the test waits for at least
        // four rows before reading it.
        waitUntil(() -> all.getAdapter().getCount() >= 4);
        // The outgoing transfer is asserted only in this full list, not in the wallet's short
        // list.
        assertTrue(text(all).contains("转账给王强"));
        assertTrue(text(all).contains("-8.30"));
    }

    @Test
    public void job96_withdrawToAlipayWithinBalanceAndLimit() throws Exception {
        MyWalletActivity wallet = walletFromTransferDetail();
        // The balance is read before the withdrawal so the final assertion can subtract 50 from
        // it.
        String balance = balance("10001");
        wallet.findViewById(R.id.get_money_btn).performClick();
        GetMoneyActivity get = next(wallet, GetMoneyActivity.class);
        // The 1.0 to 200.0 limit text appears only once the screen's request has answered, so the
        // test waits for it.
        waitUntil(() -> text(get.findViewById(R.id.bottom_txt)).contains("提现额度为1.0~200.0元"));
        assertTrue(text(get.findViewById(R.id.money_show_tv)).contains("当前余额:" + balance + "元"));
        EditText money = (EditText) get.findViewById(R.id.money_et);
        View getMoney = get.findViewById(R.id.getMoney);
        // 500 is above the 200 limit, so the button is disabled on the text change alone, without
        // any click.
        money.setText("500");
        assertFalse(getMoney.isEnabled());
        // 190 is inside the limit, and the expected toast says it exceeds the balance, so this
        // test relies on user 10001 holding less than 190.
        money.setText("190");
        getMoney.performClick();
        assertEquals("提现金额不能超过当前余额！", ShadowToast.getTextOfLatestToast());

        // 50 is inside both the limit and the balance, so this attempt goes on to the password
        // dialog.
        money.setText("50");
        ((EditText) get.findViewById(R.id.alipay_account_et)).setText("zhangwei@example.com");
        ((EditText) get.findViewById(R.id.alipay_name_et)).setText("张伟");
        getMoney.performClick();
        // off both lists: the success screen comes after the server's answer, and the dialog must not stand in for it
        ShadowActivity.IntentForResult ask = LiveJobsTest.forResult(get);
        // Robolectric does not launch started activities, so the password dialog is built from the
        // captured intent.
        EditPasswordDialog psw = Robolectric.buildActivity(EditPasswordDialog.class, ask.intent).setup().get();
        ((EditText) psw.findViewById(R.id.psw_et)).setText("1357");
        // A 4-digit password is refused with a toast and the dialog stays open; the 6-digit
        // password below is then accepted.
        psw.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        ((EditText) psw.findViewById(R.id.psw_et)).setText("135790");
        psw.findViewById(R.id.confirm_tv).performClick();
        // Set only around delivering the dialog's result, because the withdraw request goes out
        // when GetMoneyActivity receives that result.
        WalletOps.paidForTests = true;
        try {
            // Hands the dialog's result code and data back to GetMoneyActivity, as the system
            // would when the dialog finishes.
            shadowOf(get).receiveResult(ask.intent, shadowOf(psw).getResultCode(), shadowOf(psw).getResultIntent());
            next(get, GetMoneySuccessActivity.class);
        } finally {
            WalletOps.paidForTests = false;
        }
        // assertEquals on BigDecimal also compares scale. For example, a stored balance of "60"
        // gives 60 - 50 = 10, and setScale(2) makes that 10.00. The stored balance string after
        // the withdrawal must therefore also carry two decimals.
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal("50")).setScale(2), new BigDecimal(balance("10001")));
    }

    @Test
    public void job97_setThePayPasswordAfterTheSmsCode() throws Exception {
        // User 10003 receives 8.30 from 10001; the assertions below expect this account to have no
        // pay password yet.
        MyWalletActivity wallet = walletFromTransferDetail("10003", "10001", "T202612010002", "8.30");
        // walletFromTransferDetail has already waited for this field to leave -1, so 0 here is the
        // value loaded from the server.
        assertEquals(0, wallet.is_password_binding);
        wallet.findViewById(R.id.ll_more).performClick();
        // The more button opens a PopupWindow rather than an activity, so its view is taken from
        // the application shadow's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // trim() removes the space that text() appends after every TextView.
        assertEquals("设置密码", text(menu.findViewById(R.id.tv_wallet)).trim());
        menu.findViewById(R.id.ll_wallet).performClick();
        WalletGetCodeActivity getCode = next(wallet, WalletGetCodeActivity.class);
        assertEquals("设置支付密码", text(getCode.findViewById(R.id.tv_page_title)).trim());
        getCode.findViewById(R.id.getCode).performClick();
        waitUntil(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = (EditText) getCode.findViewById(R.id.verify_code);
        // Types a code that always differs from the one sent to the phone: 111111 if the sent code
        // was 000000, otherwise 000000.
        code.setText("000000".equals(AppOps.codes.get("13600003333")) ? "111111" : "000000");
        getCode.findViewById(R.id.next).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code that was actually sent, as recorded in AppOps.codes for the account's phone
        // number.
        code.setText(AppOps.codes.get("13600003333"));
        getCode.findViewById(R.id.next).performClick();
        SetPayPswActivity set = next(getCode, SetPayPswActivity.class);
        ((EditText) set.findViewById(R.id.psw_et)).setText("112233");
        set.findViewById(R.id.commit_validation).performClick();
        ConfirmPswActivity confirm = next(set, ConfirmPswActivity.class);
        ((EditText) confirm.findViewById(R.id.psw_et)).setText("112234");
        confirm.findViewById(R.id.commit_validation).performClick();
        // The second entry differs from the first in its last digit, so the mismatch toast must
        // appear and the screen must stay open.
        assertEquals("两次输入的密码不一致，请重新填写", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.psw_et)).setText("112233");
        confirm.findViewById(R.id.commit_validation).performClick();
        // The confirm screen finishing is the sign that the password was saved.
        waitUntil(confirm::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // The password is read back from the PayOps account as a plain string.
        assertEquals("112233", PayOps.account("10003").get("password").getAsString());
    }

    @Test
    public void job98_transferMoneyToAChatContact() throws Exception {
        // User 10002 is the sender here.
        MainActivity main = start("10002");
        // A plain text message first, so a conversation with 10001 exists for openChat to click.
        receive("10001", "10002", "报价单发你了", null);
        ChatActivity chat = openChat(main, "10001");
        chat.findViewById(R.id.btn_transfer).performClick();
        TransferAccountsActivity transfer = next(chat, TransferAccountsActivity.class);
        ((EditText) transfer.findViewById(R.id.money_et)).setText("12.5");
        ((EditText) transfer.findViewById(R.id.memoEt)).setText("材料款");
        // 000000 is refused with the wrong-password toast while paidForTests is still false.
        pay(transfer, "000000");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Turned on only around the correct password, so the failed attempt above is not affected.
        WalletOps.paidForTests = true;
        try {
            pay(transfer, "246810");
            waitUntil(transfer::isFinishing);
        } finally {
            WalletOps.paidForTests = false;
        }
        // The sender's own chat ends with the transfer message, built from the amount and memo
        // entered above.
        assertTrue(text(lastMessage(chat)).contains("[转账]￥12.5 材料款"));

        // the receiver's chat shows it too
        ChatActivity other = openChat(start("10001"), "10002");
        // A fresh start as the receiver must show the same transfer as the last message of its
        // chat with 10002.
        assertTrue(text(lastMessage(other)).contains("[转账]￥12.5 材料款"));
    }

    @Test
    public void job99_receiveOneTransferAndRefundAnother() throws Exception {
        MainActivity main = start("10002");
        // Captured before either transfer so the later sums are relative to it.
        String balance = balance("10002");
        // Two transfers arrive in order (5.00, then 3.00), so message(chat, 1) is the 3.00 one and
        // message(chat, 2) is the 5.00 one.
        receive("10003", "10002", "[转账]￥5.00", transferExt("10003", "10002", "T202612010003", "5.00"));
        receive("10003", "10002", "[转账]￥3.00", transferExt("10003", "10002", "T202612010004", "3.00"));
        ChatActivity chat = openChat(main, "10003");

        // Receiving the 5.00 transfer appends a receipt message to the chat. The original 5.00
        // message then moves to position 3 from the end, and the 3.00 one to position 2.
        TransferDetailActivity detail = detail(chat, message(chat, 2), "待收钱");
        detail.findViewById(R.id.getMoney).performClick();
        waitUntil(detail::isFinishing);
        assertTrue(text(lastMessage(chat)).contains("[已收钱]￥5.00"));
        // the receipt is addressed to the one who sent the transfer
        assertTrue(EMChatManager.getInstance().getConversation("10003").getLastMessage()
                .getStringAttribute(Constant.MESSAGE_TRANSFER_ACCOUNTS, "").contains("\"toWkid\":\"10003\""));
        // The receiver's balance grows by exactly the received 5.00.
        assertEquals(new BigDecimal(balance).add(new BigDecimal("5.00")), new BigDecimal(balance("10002")));
        // the same transfer can't be received twice: its detail now reads 已收钱 with no receive button
        detail = detail(chat, message(chat, 3), "已收钱");
        // ll_receive is GONE once the transfer is received, which is what stops a second receive.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_receive).getVisibility());

        // Position 2 from the end is now the 3.00 transfer, still pending.
        detail = detail(chat, message(chat, 2), "待收钱");
        // The refund action is a ClickableSpan inside the text. A plain performClick on the
        // TextView would not reach it, so the first span's onClick is called directly.
        TextView refund = (TextView) detail.findViewById(R.id.refund);
        ((Spanned) refund.getText()).getSpans(0, refund.length(), ClickableSpan.class)[0].onClick(refund);
        waitUntil(detail::isFinishing);
        assertTrue(text(lastMessage(chat)).contains("[已退还]￥3.00"));
        // Refunding returns the 3.00 to the sender, so the receiver's balance stays at the earlier
        // value plus 5.00.
        assertEquals(new BigDecimal(balance).add(new BigDecimal("5.00")), new BigDecimal(balance("10002")));
    }

    @Test
    public void job100_walletNoticeShowsOnTheConversationsTabAndInItsList() throws Exception {
        MainActivity main = start("10001");
        main.findViewById(R.id.main_tab_chat).performClick();
        // The static instant field holds the conversations fragment that the tab shows.
        View tab = ChatAllHistoryFragment.instant.getView();
        // Built as a CMD message whose action and content JSON carry the notice, sent as if from
        // the admin account.
        EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.CMD);
        notice.addBody(new CmdMessageBody("money_pool_action"));
        notice.setFrom("admin");
        notice.setTo("10001");
        // send_time is the current time, so the notice is always the newest one.
        notice.setAttribute("content", "{\"send_time\":" + System.currentTimeMillis() + ",\"createtime\":\"2026-12-14 09:30\","
                + "\"payment_serial_number\":\"T202612010004\",\"cost_type\":\"转账退还\",\"total_fee\":\"3.00\","
                + "\"memo\":\"王强退还了你的转账\",\"status\":\"已退还\"}");
        EMChatManager.getInstance().sendMessage(notice, null);
        // The tab's badge must count this single unread notice.
        waitUntil(() -> "1".equals(text(tab.findViewById(R.id.wallet_unread_number)).trim()));

        tab.findViewById(R.id.ll_wallet_notice).performClick();
        WalletNoticeListActivity list = next(main, WalletNoticeListActivity.class);
        String shown = text(list.findViewById(R.id.wallet_notice_listview));
        // Every field of the notice's content must show in the list, with total_fee rendered as an
        // amount in yuan.
        for (String part : new String[]{"王强退还了你的转账", "￥3.00(元)", "转账退还", "T202612010004", "已退还"}) {
            assertTrue(shown, shown.contains(part));
        }
        // once read, the tab shows no count
        ChatAllHistoryFragment.instant.onResume();
        // text() also returns "" for a hidden view, so this passes whether the badge is emptied or
        // hidden.
        assertEquals("", text(tab.findViewById(R.id.wallet_unread_number)).trim());
    }

    @Test
    public void job118_weChatPayResultForTheLastPayType() throws Exception {
        // No login is stored here; the pay-result screen only reads the pay-type preference.
        AppStart.prepare();
        SharedPreferences payType = RuntimeEnvironment.getApplication().getSharedPreferences("pay_type", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the activity built next already sees the pay type.
        payType.edit().putString("last_pay_type", "充值").commit();
        // the WeChat stand-in answers cancelled
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // With the default result code the screen shows the cancel toast, offers no check_money
        // button and finishes at once.
        assertEquals("您已取消支付！", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.findViewById(R.id.check_money) == null);
        assertTrue(cancelled.isFinishing());

        // 0 makes the next builds report a successful payment. The finally block restores -2, the
        // value under which the first build above took the cancel path.
        PayResp.errCodeForTests = 0;
        try {
            WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // The success text has no known id, so the whole window is flattened and searched.
            assertTrue(text(paid.getWindow().getDecorView()).contains("充值成功"));
            paid.findViewById(R.id.check_money).performClick();
            assertEquals(MyWalletActivity.class.getName(), waitForNext(paid).getComponent().getClassName());

            // For this pay type the screen sends a broadcast and finishes instead of showing a
            // result page.
            payType.edit().putString("last_pay_type", "违章").commit();
            WXPayEntryActivity violation = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            // The newest broadcast is the last entry in the application shadow's list.
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                    shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
            assertEquals("com.yq.yh.violation.pay.success", sent.getAction());
            assertTrue(sent.getBooleanExtra("isPay", false));
            assertTrue(violation.isFinishing());
        } finally {
            PayResp.errCodeForTests = -2;
        }
    }

    /** Taps a transfer message and waits for its detail to show the state. */
    private static TransferDetailActivity detail(ChatActivity chat, View message, String state) throws Exception {
        message.findViewById(R.id.rl_bubble).performClick();
        TransferDetailActivity detail = next(chat, TransferDetailActivity.class);
        // The state text fills in after the detail's data loads, so the test waits until it
        // matches the expected one.
        waitUntil(() -> state.equals(((TextView) detail.findViewById(R.id.stateTv)).getText().toString()));
        return detail;
    }

    /** A transfer message's ext, as the sender's chat sends it. */
    static String transferExt(String from, String to, String serial, String money) {
        // Builds the JSON without escaping, so the arguments must not contain quotes. For example,
        // ("10001", "10002", "S", "8.80") gives
        // {"type":1,"money":"8.80","paymentSerialNumber":"S","fromWkid":"10001","toWkid":"10002"}.
        return "{\"type\":1,\"money\":\"" + money + "\",\"paymentSerialNumber\":\"" + serial
                + "\",\"fromWkid\":\"" + from + "\",\"toWkid\":\"" + to + "\"}";
    }

    /** Taps 转账 and enters the password in the dialog that it opens. */
    private static void pay(TransferAccountsActivity transfer, String password) throws Exception {
        transfer.findViewById(R.id.transfer_accounts).performClick();
        // Takes the dialog request that the transfer button started; the entry is consumed, so the
        // next call to pay sees its own request.
        ShadowActivity.IntentForResult ask = shadowOf(transfer).getNextStartedActivityForResult();
        EditPasswordDialog psw = Robolectric.buildActivity(EditPasswordDialog.class, ask.intent).setup().get();
        ((EditText) psw.findViewById(R.id.psw_et)).setText(password);
        psw.findViewById(R.id.confirm_tv).performClick();
        // The result is handed back whatever the password was, so the wrong-password toast comes
        // from the transfer screen's own handling.
        shadowOf(transfer).receiveResult(ask.intent, shadowOf(psw).getResultCode(), shadowOf(psw).getResultIntent());
    }

    static MyWalletActivity walletFromTransferDetail() throws Exception {
        // User 10001 receives 8.80 from user 10002.
        return walletFromTransferDetail("10001", "10002", "T202612010001", "8.80");
    }

    /** As user me: a transfer (of the stand-in's data) from another user arrives in the chat, its detail shows, and
     * 查看钱包 opens the loaded wallet. */
    static MyWalletActivity walletFromTransferDetail(String me, String from, String serial, String money) throws Exception {
        MainActivity main = start(me);
        receive(from, me, "[转账]￥" + money, transferExt(from, me, serial, money));
        ChatActivity chat = openChat(main, from);
        // The transfer was the message just received, so it is the last row.
        View bubble = lastMessage(chat).findViewById(R.id.rl_bubble);
        assertTrue(text(bubble).contains("[转账]￥" + money));
        bubble.performClick();
        TransferDetailActivity detail = next(chat, TransferDetailActivity.class);
        // The amount is filled in once the detail's data loads; waiting for it ensures the screen
        // is populated before the state is checked.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.moneyTv)).getText().toString().equals("￥" + money));
        // Either state is accepted, so the helper works whether or not this transfer has been
        // received. The trailing space is the one text() appends.
        assertTrue(text(detail.findViewById(R.id.stateTv)).matches("(待收钱|已收钱) "));
        detail.findViewById(R.id.check_wallet).performClick();
        MyWalletActivity wallet = next(detail, MyWalletActivity.class);
        ListView records = (ListView) wallet.findViewById(R.id.transaction_details);
        // -1 is the value this test treats as not yet loaded, so any other value means the
        // wallet's server answer has arrived.
        waitUntil(() -> wallet.is_password_binding != -1);
        // the balance counts up to its value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return wallet;
    }

    static String balance(String wkId) throws Exception {
        // Reads the account's balance as the string PayOps stores, so callers can compare it with
        // screen text or parse it into a BigDecimal.
        return PayOps.account(wkId).get("balance").getAsString();
    }

    /** The app started with the stored login of the user, on its main screen. */
    static MainActivity start(String wkId) throws Exception {
        AppStart.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // Marks the app as past its first version so SplashActivity is not in its first-run state.
        app.getSharedPreferences(Constant.VERSION_SHARED_PREFERENCES, 0).edit().putBoolean(Constant.HZD_IS_FIRST_VERSION, false).commit();
        // The stored login that SplashActivity reads to pick the user.
        SharePreferencUtils.setString(app, Constants.LOGIN_USER_WKID, wkId);
        // what the earlier screens started and the test didn't open stays out of the new start
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // SplashActivity's started intent must lead to MainActivity, which is built with that
        // intent.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    /** A message from another user to the logged-in one, as the chat server hands it on; ext: a transfer. */
    static void receive(String from, String to, String text, String transferExt) {
        // A send message with from and to set by hand, so it arrives as if the chat server had
        // delivered it to the logged-in user.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(to);
        message.addBody(new TextMessageBody(text));
        // Only transfer messages carry the ext attribute; plain text passes null.
        if (transferExt != null) {
            message.setAttribute(Constant.MESSAGE_TRANSFER_ACCOUNTS, transferExt);
        }
        EMChatManager.getInstance().sendMessage(message, null);
        // Lets the main-thread listeners that react to the new message run before the test reads
        // any screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The conversations tab, then the row of the chat with the user. */
    static ChatActivity openChat(MainActivity main, String user) throws Exception {
        main.findViewById(R.id.main_tab_chat).performClick();
        ListView list = (ListView) ChatAllHistoryFragment.instant.getView().findViewById(R.id.list);
        // Idles so the conversation list is filled before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter positions include header rows, so the search starts after them and clicks with
        // the same position.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof EMConversation && user.equals(((EMConversation) row).getUserName())) {
                // Stops at the first matching conversation; if none matches, no click happens.
                list.performItemClick(null, i, i);
                break;
            }
        }
        return next(main, ChatActivity.class);
    }

    static View lastMessage(ChatActivity chat) {
        // Position 1 counts from the end, so this is the newest message.
        return message(chat, 1);
    }

    /** The message row, counted from the last one (1). */
    static View message(ChatActivity chat, int fromEnd) {
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Unwraps the header adapter so the index counts only message rows.
        ListAdapter messages = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Builds a fresh row view (null convertView) for the message at count - fromEnd, whether
        // or not it is on screen.
        return messages.getView(messages.getCount() - fromEnd, null, list);
    }

    /** Opens the screen that the activity started, with the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The intent the activity started last; its target class must match before anything is
        // built.
        Intent intent = waitForNext(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity gets the same intent, so its extras arrive as they would on a real
        // launch.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View view) {
        // Hidden and gone views contribute nothing, so text that is laid out but not shown never
        // matches a contains check.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // ListView rows come from its adapter, so every row is included, not only those laid out.
        // Each row ends with a newline, and the early return keeps the laid-out child views from
        // being counted twice.
        if (view instanceof ListView) {
            StringBuilder rows = new StringBuilder();
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.append(text(list.getAdapter().getView(i, null, list))).append('\n');
            }
            return rows.toString();
        }
        // Each TextView adds its text plus one space, then its children follow depth-first. For
        // example, a layout holding TextViews A and B gives "A B ".
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " " : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
