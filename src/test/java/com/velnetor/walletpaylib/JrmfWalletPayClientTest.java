/*
 * Runs the wallet pay client's flows as a user meets them: adding a bank card from the pay screen,
 * setting a pay password through the real-name check, and paying from the balance. Each test calls
 * JrmfWalletPayClient.walletPay on a bare host activity and waits for the activity it starts. It
 * then builds that screen from the started intent so its extras arrive intact; next does the same
 * for each later screen and checks its class. Opening a later order for the same user reads the
 * server's order model from the temp extra, which shows what the earlier steps saved.
 */
package com.velnetor.walletpaylib;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.BaseModel;
import com.velnetor.walletpaylib.model.CreateOrderModel;
import com.velnetor.walletpaylib.ui.AddCardActivity;
import com.velnetor.walletpaylib.ui.AddCardSecondActivity;
import com.velnetor.walletpaylib.ui.CertificationActivity;
import com.velnetor.walletpaylib.ui.PayTypeActivity;
import com.velnetor.walletpaylib.ui.SetPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.WalletOps;

@RunWith(RobolectricTestRunner.class)
public class JrmfWalletPayClientTest {

    /**
     * A fresh host per test, so the start queue read in openPayScreen holds only this test's
     * starts.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Server state lasts across tests, so each test below uses its own user id and order
        // numbers.
        StubServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The flag is static, so it is cleared after every test, passed or failed.
        WalletOps.paidForTests = false;
    }

    /** Pays through the client and opens the pay screen it starts. */
    private PayTypeActivity openPayScreen(String userId, String orderNo) throws Exception {
        JrmfWalletPayClient.walletPay(host, 1, userId, "shop1", 2000, orderNo, "关键词", "sign", 7);
        // The pay screen is started only after the order is created, so the test waits until a
        // start is queued, then takes it off the queue.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
    }

    /**
     * Takes the next queued start of from, fails unless it targets cls, and builds that screen;
     * with nothing queued the intent is null and this throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Job 10: add a bank card from the pay screen; a wrong card number first. */
    @Test
    public void addCardFromPayScreen() throws Exception {
        PayTypeActivity pay = openPayScreen("u10", "ORDER-10");
        pay.findViewById(R.id.layout_paytype).performClick();
        // Tapping the pay type opens a popup whose items sit in ll_conent.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_conent);
        items.getChildAt(items.getChildCount() - 1).performClick(); // 添加新卡支付
        AddCardActivity addCard = next(pay, AddCardActivity.class);

        // This number differs from the accepted one only in its last digit; the toast is checked
        // right after the tap, so the refusal comes at once.
        type(addCard, R.id.cet_bankCardNum, "6225880137003711");
        addCard.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(addCard, R.id.cet_bankCardNum, "6225880137003712");
        addCard.findViewById(R.id.btn_next).performClick();
        // The accepted number moves on only after a reply, so the test waits for the next start.
        waitUntil(() -> shadowOf(addCard).peekNextStartedActivity() != null);

        AddCardSecondActivity second = next(addCard, AddCardSecondActivity.class);
        type(second, R.id.cet_name, "张三");
        type(second, R.id.cet_idCardNum, "11010519491231002X");
        type(second, R.id.cet_phone, "13800138000");
        second.findViewById(R.id.tv_send_code).performClick();
        // showedToast looks at every toast shown, not only the latest.
        waitUntil(() -> ShadowToast.showedToast("验证码已发送"));
        // WalletOps.SMS_CODE is the code the server side accepts.
        type(second, R.id.cet_code, WalletOps.SMS_CODE);
        second.findViewById(R.id.btn_confirm).performClick();
        waitUntil(second::isFinishing);
        assertTrue(ShadowToast.showedToast("银行卡添加成功"));
        assertEquals(SetPwdActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        PayTypeActivity again = openPayScreen("u10", "ORDER-10b");
        // A new order for the same user carries the server's card list, so one card here shows the
        // add was stored, not just shown.
        CreateOrderModel order = (CreateOrderModel) again.getIntent().getSerializableExtra("temp");
        assertEquals(1, order.myBankcards.size());
        assertEquals("招商银行", order.myBankcards.get(0).bankName);
    }

    /** Job 11: first pay without a password goes through the real-name check to set one; a bad ID number first. */
    @Test
    public void setPasswordWithRealName() throws Exception {
        PayTypeActivity pay = openPayScreen("u11", "ORDER-11");
        // With no password set, paying leads to the real-name check.
        pay.findViewById(R.id.btn_pay).performClick();
        CertificationActivity certification = next(pay, CertificationActivity.class);

        type(certification, R.id.cet_name, "王五");
        // A six-digit id number is refused at once with a toast.
        type(certification, R.id.cet_idCardNum, "123456");
        certification.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(certification, R.id.cet_idCardNum, "11010519491231002X");
        certification.findViewById(R.id.btn_next).performClick();

        SetPwdActivity setPwd = next(certification, SetPwdActivity.class);
        type(setPwd, R.id.cet_pwd, "246810");
        type(setPwd, R.id.cet_confirm_pwd, "246810");
        Thread.sleep(1100); // NoDoubleClickUtils drops a second tap within a second
        setPwd.findViewById(R.id.btn_confirm).performClick();
        waitUntil(setPwd::isFinishing);
        assertTrue(ShadowToast.showedToast("支付密码设置成功"));
        // Setting the password also closes the pay screen that began the flow.
        assertTrue(pay.isFinishing());

        CreateOrderModel order = (CreateOrderModel) openPayScreen("u11", "ORDER-11b").getIntent().getSerializableExtra("temp");
        // Both flags read 1 on the next order, after the name check and the password.
        assertEquals(1, order.isVailPwd);
        assertEquals(1, order.isComplete);
    }

    /** Job 9: pay an order from the balance; a wrong password first, then unpaid, then paid by the test. */
    @Test
    public void walletPayWithBalance() throws Exception {
        // A one-element array lets the anonymous callback hand back its result, since a local it
        // captures must be effectively final.
        final BaseModel[] saved = new BaseModel[1];
        // Saves the name and pay password directly, so this user's pay screen asks for the
        // password instead of the real-name check.
        HttpManager.saveUserInfoAndPwd(host, "ut-u9", "张三", "11010519491231002X", "135790", new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                saved[0] = model;
            }

            // A failure leaves saved[0] null, so the wait below never sees a result.
            @Override
            public void onFail(String error) {
            }
        });
        waitUntil(() -> saved[0] != null);

        PayTypeActivity pay = openPayScreen("u9", "ORDER-9");
        final GridPasswordView pwd = (GridPasswordView) pay.findViewById(R.id.gpv_pswd);

        // Filling the six-digit grid through its edit text submits the password; a wrong one
        // brings up the dialog tagged pwd_error.
        pwd.getEditText().setText("111111");
        waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("pwd_error") != null);
        // onLeft answers the error dialog before the retry.
        pay.onLeft();

        pwd.getEditText().setText("135790");
        // The right password reaches the server, which does not collect while the flag is off; the
        // toast says so and the screen stays open.
        waitUntil(() -> "支付未完成：测试服务不收款".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pay.isFinishing());

        WalletOps.paidForTests = true;
        pwd.getEditText().setText("135790");
        // With the flag on, the same password pays and the screen finishes with RESULT_OK and the
        // state code 0000 under ORDER_STATE_CODE.
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0000", shadowOf(pay).getResultIntent().getStringExtra(JrmfWalletPayClient.ORDER_STATE_CODE));
    }
}
