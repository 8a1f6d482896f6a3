/*
 * Drives start-up and account flows through Robolectric activity controllers against the server in
 * stubserver.AppOps, with AppStart.prepare before and AppStart.settle after each test. Screens are
 * chained by taking the intent that each one starts, through AppStart.waitForNext, and building
 * the next activity from it, so the route asserted is the app's own navigation: splash to guide,
 * ad or main, and login to main or to the profile form. Shared preferences pick the splash route:
 * clearing the first-version flag skips the guide, and a stored wkId restores a login. Static
 * state in BaseApplication (the user and the login flag) and in AppOps is changed directly, and
 * the start ad is reset in a finally block.
 */
package com.zj.hlj.ui;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonParser;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.ui.me.setting.SettingActivity;

import com.base.android.utils.other.SharePreferencUtils;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.ydy.R;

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

/**
 * Jobs 1 to 4: start the app (guide, then the main screen with its tabs); log in with phone and SMS code; complete the
 * required profile; log out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void server() {
        AppStart.prepare();
    }

    /**
     * JUnit runs this even when the test fails, so settling still happens after an assertion
     * error.
     */
    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    @Test
    public void freshInstallShowsGuideThenMainScreenWithTabs() throws Exception {
        // No preferences have been written, so this is a first start and the splash must route to
        // the guide.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppStart.waitForNext(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.button).performClick();
        next = AppStart.waitForNext(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs the fragment transactions that MainActivity queued, so all tab fragments
        // exist before they are counted; the filter keeps only the app's own com.zj classes.
        shadowOf(Looper.getMainLooper()).idle();
        // the five tabs (an image loader may add a fragment of its own)
        assertEquals(5, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getClass().getName().startsWith("com.zj")).count());
        // Clicking the me tab must leave its button selected once the looper has run the switch.
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.main_tab_me).isSelected());
    }

    @Test
    public void startAdShowsBeforeTheMainScreen() throws Exception {
        // Clearing the first-version flag makes the splash skip the guide and go on to check for a
        // start ad.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.VERSION_SHARED_PREFERENCES, 0).edit()
                .putBoolean(Constant.HZD_IS_FIRST_VERSION, false).commit();
        // The ad that the server returns; its two fields must reach the ad screen as the bitmapUrl
        // and url extras.
        AppOps.startAd = new JsonParser().parse("{imgurl:'ad/start.png',jumpurl:'http://example.org/offer'}").getAsJsonObject();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = AppStart.waitForNext(splash);
            assertEquals(AdvertisingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("ad/start.png", next.getStringExtra("bitmapUrl"));
            assertEquals("http://example.org/offer", next.getStringExtra("url"));
            Activity ad = Robolectric.buildActivity(AdvertisingActivity.class, next).setup().get();
            // Skipping the ad must lead on to the main screen.
            ad.findViewById(R.id.rl_skip).performClick();
            assertEquals(MainActivity.class.getName(), AppStart.waitForNext(ad).getComponent().getClassName());
        } finally {
            // AppOps.startAd is static, so it is cleared even on failure; otherwise later tests in
            // the same JVM would see the ad.
            AppOps.startAd = null;
        }
    }

    @Test
    public void loginWithPhoneAndSmsCodeReachesMainScreen() throws Exception {
        PhoneCodeLoginActivity login = Robolectric.buildActivity(PhoneCodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13912345678");
        // With the code field empty, login stops at a local check and toasts the code_empty
        // string.
        login.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.code_empty), ShadowToast.getTextOfLatestToast());

        // Requesting a code makes the server store it in AppOps.codes under the phone number; the
        // toast that confirms the send is polled for, because the request does not finish on the
        // click.
        login.findViewById(R.id.getCode).performClick();
        waitUntil(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.code_et)).setText("000000".equals(AppOps.codes.get("13912345678")) ? "111111" : "000000");
        // The code typed before this click is picked to differ from the stored one: "111111" if
        // the server stored "000000", otherwise "000000". This makes the wrong-code path certain.
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.code_et)).setText(AppOps.codes.get("13912345678"));
        // Only now is the code the server issued typed in, so this login must succeed.
        login.findViewById(R.id.login).performClick();
        Intent next = AppStart.waitForNext(login);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server maps phone 13912345678 to wkId 10001, the same user the stored-login test
        // restores.
        assertEquals("10001", BaseApplication.getAuser().getWkId());
    }

    @Test
    public void newUserCompletesTheRequiredProfileAfterLogin() throws Exception {
        // This number belongs to user 10002, whose profile is not complete, so login routes to
        // EditPersonMsgActivity instead of the main screen.
        PhoneCodeLoginActivity login = Robolectric.buildActivity(PhoneCodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800001111");
        login.findViewById(R.id.getCode).performClick();
        waitUntil(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.code_et)).setText(AppOps.codes.get("13800001111"));
        login.findViewById(R.id.login).performClick();
        Intent next = AppStart.waitForNext(login);
        assertEquals(EditPersonMsgActivity.class.getName(), next.getComponent().getClassName());

        EditPersonMsgActivity edit = Robolectric.buildActivity(EditPersonMsgActivity.class, next).setup().get();
        // The back button is hidden, so the required profile cannot be left unfilled.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_back).getVisibility());
        // A commit with an empty name is refused with a toast, and nothing is sent.
        edit.findViewById(R.id.commit_tv).performClick();
        assertEquals("姓名不能为空哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name_tv)).setText("李娜");
        ((EditText) edit.findViewById(R.id.duties_tv)).setText("销售总监");
        edit.findViewById(R.id.commit_tv).performClick();
        next = AppStart.waitForNext(edit);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(edit.isFinishing());
        // The name is checked on the server's own record for 10002, and the position is checked on
        // the first company relation of the in-memory user.
        assertEquals("李娜", AppOps.users().get("10002").get("name").getAsString());
        assertEquals("销售总监", BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition());
    }

    @Test
    public void logoutReturnsTheMeTabToItsLoggedOutState() throws Exception {
        // The user is set straight from the server's record through a fastjson round trip, so the
        // login screen is skipped.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wallet row shows on the me tab only while the user is logged in.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.wallet_ll).getVisibility());

        // The main screen is paused as the settings screen opens over it, so resuming it later
        // runs its refresh.
        controller.pause();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_exit_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first item of the confirm dialog is the one that logs out and finishes the settings
        // screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        assertFalse(BaseApplication.getHasLogin());

        // On resume, the me tab has to read the login state again and hide the wallet row.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, controller.get().findViewById(R.id.wallet_ll).getVisibility());
    }

    @Test
    public void storedLoginIsRestoredAtTheNextStart() throws Exception {
        // With the guide skipped and wkId 10001 stored, the splash restores that user's login, as
        // found by the server's record, before going to main.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.VERSION_SHARED_PREFERENCES, 0).edit()
                .putBoolean(Constant.HZD_IS_FIRST_VERSION, false).commit();
        SharePreferencUtils.setString(RuntimeEnvironment.getApplication(), Constants.LOGIN_USER_WKID, "10001");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppStart.waitForNext(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BaseApplication.getHasLogin());
        assertEquals("13912345678", BaseApplication.getAuser().getMobile());
    }
}
