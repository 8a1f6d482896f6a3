package com.velnetor.rplib;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetor.rplib.bean.EnvelopeBean;
import com.velnetor.rplib.ui.SendGroupEnvelopesActivity;
import com.velnetor.rplib.widget.OpenRpDialog;
import com.velnetor.tools.view.passwordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.WalletOps;

@RunWith(RobolectricTestRunner.class)
public class JrmfRpClientTest {

    private FragmentActivity host;
    private final List<Integer> grabbed = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        WalletOps.paidForTests = false;
    }

    /** Opens the send screen through the client, as the live / article / circle screens do. */
    private SendGroupEnvelopesActivity openSendScreen(String groupId, String userId) throws Exception {
        JrmfRpClient.sendGroupEnvelopeForResult(host, groupId, userId, 0, "发送人" + userId, "", 1000);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SendGroupEnvelopesActivity send = Robolectric.buildActivity(SendGroupEnvelopesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        return send;
    }

    private static void putIn(SendGroupEnvelopesActivity send, String amount, String number) throws Exception {
        ((EditText) send.findViewById(R.id.cet_amount)).setText(amount);
        ((EditText) send.findViewById(R.id.cet_number)).setText(number);
        Thread.sleep(1100); // NoDoubleClickUtils drops a second tap within a second
        send.findViewById(R.id.btn_putin).performClick();
    }

    private static void typePassword(SendGroupEnvelopesActivity send, String pwd) {
        ((GridPasswordView) send.findViewById(R.id.gpv_pswd)).getEditText().setText(pwd);
    }

    /** Sends a paid red packet of the given size and returns it as the caller gets it back. */
    private EnvelopeBean sendPaid(String userId, String amount, String number) throws Exception {
        WalletOps.paidForTests = true;
        SendGroupEnvelopesActivity send = openSendScreen("circle", userId);
        putIn(send, amount, number);
        waitUntil(() -> send.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
        typePassword(send, "123456");
        waitUntil(() -> ShadowToast.showedToast("支付密码设置成功，请输入支付密码"));
        typePassword(send, "123456");
        waitUntil(send::isFinishing);
        return JrmfRpClient.getEnvelopeInfo(shadowOf(send).getResultIntent());
    }

    private Dialog openRp(String userId, EnvelopeBean envelope) throws Exception {
        ShadowDialog.reset();
        JrmfRpClient.openGroupRp(host, userId, "领取人" + userId, "", envelope.getEnvelopesID(), rpStatus -> grabbed.add(rpStatus));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenRpDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** Job 49: a promotion red packet for a new live; an empty amount first, then unpaid, then paid by the test. */
    @Test
    public void sendLiveRedPacket() throws Exception {
        SendGroupEnvelopesActivity send = openSendScreen("live_red_pack", "u49");
        putIn(send, "", "5");
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());

        putIn(send, "10", "5");
        waitUntil(() -> send.findViewById(R.id.ll_pay).getVisibility() == View.VISIBLE);
        typePassword(send, "135790");
        waitUntil(() -> ShadowToast.showedToast("支付密码设置成功，请输入支付密码"));
        typePassword(send, "135790");
        waitUntil(() -> ShadowToast.showedToast("支付未完成：测试服务不收款"));
        assertFalse(send.isFinishing());

        WalletOps.paidForTests = true;
        typePassword(send, "135790");
        waitUntil(send::isFinishing);
        EnvelopeBean envelope = JrmfRpClient.getEnvelopeInfo(shadowOf(send).getResultIntent());
        assertNotNull(envelope.getEnvelopesID());
        assertEquals("恭喜发财，大吉大利", envelope.getEnvelopeMessage());
    }

    /** Job 52: grab a red packet in a live room; opening it a second time only tells it was taken. */
    @Test
    public void grabLiveRedPacket() throws Exception {
        EnvelopeBean envelope = sendPaid("u52", "6", "2");

        Dialog dialog = openRp("v52", envelope);
        dialog.findViewById(R.id.tv_open).performClick();
        waitUntil(() -> !grabbed.isEmpty());
        assertEquals(Integer.valueOf(1), grabbed.get(0));

        dialog = openRp("v52", envelope);
        assertEquals("你已领取过这个红包", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_open).getVisibility());
        assertEquals(1, grabbed.size());
    }
}
