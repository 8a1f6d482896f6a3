package com.velnetor.walletpaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.BaseModel;
import com.velnetor.walletpaylib.ui.PayTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.WalletOps;

@RunWith(RobolectricTestRunner.class)
public class JrmfWalletPayClientTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        StubServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        WalletOps.paidForTests = false;
    }

    /** Runs the main looper until the condition holds (server answers come from a worker thread). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Job 9: pay an order from the balance; a wrong password first, then unpaid, then paid by the test. */
    @Test
    public void walletPayWithBalance() throws Exception {
        final BaseModel[] saved = new BaseModel[1];
        HttpManager.saveUserInfoAndPwd(host, "ut-u9", "张三", "11010519491231002X", "135790", new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                saved[0] = model;
            }

            @Override
            public void onFail(String error) {
            }
        });
        waitFor(() -> saved[0] != null);

        JrmfWalletPayClient.walletPay(host, 1, "u9", "shop1", 2000, "ORDER-9", "关键词", "sign", 7);
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
        final GridPasswordView pwd = (GridPasswordView) pay.findViewById(R.id.gpv_pswd);

        pwd.getEditText().setText("111111");
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("pwd_error") != null);
        pay.onLeft();

        pwd.getEditText().setText("135790");
        waitFor(() -> "支付未完成：测试服务不收款".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pay.isFinishing());

        WalletOps.paidForTests = true;
        pwd.getEditText().setText("135790");
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0000", shadowOf(pay).getResultIntent().getStringExtra(JrmfWalletPayClient.ORDER_STATE_CODE));
    }
}
