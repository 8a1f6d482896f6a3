/*
 * Drives the personal wallet screens under Robolectric against the test server started by
 * StubServer: it opens the wallet through the client entry point, adds a card, then withdraws from
 * the deposit screen. Each step reaches the next screen through AppStart.next. Replies from the
 * server update screens later, so the test waits on them with waitUntil. The click helper drains
 * the main looper so posted work runs before the next check. The withdrawal runs in a fixed order:
 * an amount below the fee, the fee dialog, a password the server leaves unpaid, then the same
 * password with WalletOps.paidForTests set so the payout goes through and the balance drops.
 */
package com.velnetor.walletlib;

import static com.zj.hlj.ui.AppStart.next;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.ui.AddCardFirstActivity;
import com.velnetor.walletlib.ui.AddCardSecondActivity;
import com.velnetor.walletlib.ui.GetDepositActivity;
import com.velnetor.walletlib.ui.MyWalletActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.WalletOps;

/**
 * Personal wallet (job 104's walletlib flow), started as the app starts it: JrmfWalletClient.intentWallet.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Starts the server once for the whole class, before the wallet asks it for a balance.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void job104_personalWalletWithdrawWithFee() throws Exception {
        // A bare FragmentActivity, taken through its full lifecycle, is the caller that the wallet
        // is launched from.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JrmfWalletClient.intentWallet(host, "person-ready", "tk-p", "张三", "");
        MyWalletActivity wallet = next(MyWalletActivity.class);
        // The balance arrives after a server reply, so the test waits for the text instead of
        // asserting at once.
        waitUntil(() -> "500.00".equals(text(wallet.findViewById(R.id.tv_balance))));
        // A new card's bank comes from its number.
        click(wallet.findViewById(R.id.rl_addCard));
        AddCardFirstActivity addCard = next(AddCardFirstActivity.class);
        ((EditText) addCard.findViewById(R.id.cet_bankCardNum)).setText("6217000137003451");
        click(addCard.findViewById(R.id.btn_next));
        // The bank name is read on the second add-card screen, which comes up only after the
        // number is accepted.
        assertEquals("中国建设银行", text(next(AddCardSecondActivity.class).findViewById(R.id.tv_cardName)));
        // The click goes to the wallet screen kept from before, not to the add-card screens; the
        // deposit screen is the next start taken.
        click(wallet.findViewById(R.id.rl_getDeposit));
        GetDepositActivity deposit = next(GetDepositActivity.class);
        // page 0: the fee is charged, no branch needed
        View page = deposit.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        // The page above is found by the tag FragmentPagerAdapter gives its items,
        // android:switcher:<pager id>:<position>; its card name fills in after a reply, hence the
        // wait.
        waitUntil(() -> "招商银行".equals(text(page.findViewById(R.id.tv_cardName))));
        assertEquals("尾号5678", text(page.findViewById(R.id.tv_cardType)));

        // Mistake: less than the 2.00 fee.
        ((EditText) page.findViewById(R.id.cet_get_money)).setText("1");
        // Waits over one second so a guard against quick second taps does not drop this tap.
        Thread.sleep(1100);
        click(page.findViewById(R.id.btn_next));
        // An amount of 1 is below the 2.00 fee, so the screen refuses it with a toast and opens no
        // dialog.
        assertEquals("提现金额不能低于手续费", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.cet_get_money)).setText("100");
        Thread.sleep(1100);
        click(page.findViewById(R.id.btn_next));
        // An accepted amount first shows the dialog tagged input_pwd_error; its 确定 button, found
        // by text in the dialog's view tree, leads on to the password dialog.
        DialogFragment fee = (DialogFragment) deposit.getSupportFragmentManager().findFragmentByTag("input_pwd_error");
        click(withText(fee.getDialog().getWindow().getDecorView(), "确定"));
        DialogFragment pwd = (DialogFragment) deposit.getSupportFragmentManager().findFragmentByTag("input_pwd");
        GridPasswordView grid = pwd.getDialog().findViewById(R.id.gpv_pswd);
        // Filling all six digits submits the password; the server does not pay out, so a toast
        // says so and the balance stays 500.00.
        grid.setPassword("246810");
        // The stand-in pays nothing out unless the test pays.
        waitUntil(() -> "提现未完成：测试服务不付款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500.00", text(wallet.findViewById(R.id.tv_balance)));
        // The flag is static and read by the server code, so the finally block clears it even when
        // the wait fails.
        WalletOps.paidForTests = true;
        try {
            grid.setPassword("246810");
            waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            WalletOps.paidForTests = false;
        }
        // Advancing the main looper's clock by a second runs the delayed work after the success
        // toast, which lets the deposit screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(deposit::isFinishing);
        // The wallet reloads its balance: 500.00 less the 100 withdrawn gives 400.00.
        waitUntil(() -> "400.00".equals(text(wallet.findViewById(R.id.tv_balance))));
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose whole text equals
     * the string, or null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Casts without a check, so a view that is not a TextView throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted, so callers can assert right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
