package com.zj.hlj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.ydy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppOps;

/** Jobs 1 and 2: start the app (guide, then the main screen with its tabs); log in with phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void server() {
        AppStart.prepare();
    }

    @Test
    public void freshInstallShowsGuideThenMainScreenWithTabs() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppStart.waitForNext(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.button).performClick();
        next = AppStart.waitForNext(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.main_tab_me).isSelected());
    }

    @Test
    public void loginWithPhoneAndSmsCodeReachesMainScreen() throws Exception {
        PhoneCodeLoginActivity login = Robolectric.buildActivity(PhoneCodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13912345678");
        login.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.code_empty), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.getCode).performClick();
        for (int i = 0; i < 100 && !AppOps.codes.containsKey("13912345678"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ((EditText) login.findViewById(R.id.code_et)).setText("000000".equals(AppOps.codes.get("13912345678")) ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        for (int i = 0; i < 100 && !"验证码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.code_et)).setText(AppOps.codes.get("13912345678"));
        login.findViewById(R.id.login).performClick();
        Intent next = AppStart.waitForNext(login);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", BaseApplication.getAuser().getWkId());
    }
}
