/*
 * Runs the app in Robolectric from the splash screen to the main screen and holds the plumbing
 * that the other tests share. prepare resets process-wide state that a test would otherwise
 * inherit from an earlier one: login fields, the event bus and the device serial. It also routes
 * the app's HTTP clients through one counting thread pool, which settle waits on until every
 * request has ended and its answer has run. waitUntil, waitForNext and next all run the main
 * looper while they poll, because answers come from worker threads and are posted back to it.
 */
package com.zj.hlj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.velnetor.tools.http.OkHttpWork;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.AsyncHttpUtil;
import com.zj.ydy.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AppOps;
import stubserver.StubServer;

/**
 * The start command (README): runs the app in Robolectric as a phone would, from the launcher through the guide
 * or the ad to the main screen, against the server stand-in, and prints what each screen shows.
 * Not part of the normal test run: started with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Counted up by each prepare call, so the serials run "phone-1", "phone-2" and so on.
     */
    private static int phones;

    /** The app's requests (async-http's and the wallet SDK's), on a cached pool like their own that counts those not yet answered. */
    private static final Requests requests = new Requests();

    private static class Requests extends ThreadPoolExecutor {
        /**
         * Counts tasks handed to execute that have not finished; zero means every request has run
         * to its end.
         */
        final AtomicInteger open = new AtomicInteger();

        Requests() {
            // Zero core threads, no upper bound and a SynchronousQueue give every task a thread at
            // once, and idle threads end after 60 seconds.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable request) {
            // Counted before the hand-off, so the count is never zero while a submitted task is
            // waiting to start.
            open.incrementAndGet();
            super.execute(request);
        }

        @Override
        protected void afterExecute(Runnable request, Throwable thrown) {
            // afterExecute runs on the worker thread after the task ends, even when the task
            // threw.
            open.decrementAndGet();
        }
    }

    // a common phone's screen: on Robolectric's default one (320x470dp) the home feed's header leaves no room for a row
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void start() throws Exception {
        prepare();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Walks at most six screens, stopping early on the main screen or when a screen starts
        // nothing within waitForNext's wait.
        for (int step = 0; step < 6 && !(activity instanceof MainActivity); step++) {
            print(activity);
            // The guide screen needs its button tapped and the ad screen its skip control; any
            // other screen is expected to move on by itself.
            if (activity instanceof GuideActivity) {
                activity.findViewById(R.id.button).performClick();
            } else if (activity instanceof AdvertisingActivity) {
                activity.findViewById(R.id.rl_skip).performClick();
            }
            Intent next = waitForNext(activity);
            if (next == null) {
                break;
            }
            // Builds whatever class the intent names, as a launcher would.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs the looper again for what the last screen posts; the intent it may return is
        // ignored.
        waitForNext(activity);
        if (activity instanceof MainActivity) {
            // once the home feed's first answer is shown
            ListView feed = activity.findViewById(R.id.listview);
            // More than one item in the feed's adapter is taken as the first answer being shown.
            waitUntil(() -> feed.getAdapter().getCount() > 1);
        }
        print(activity);
    }

    /** The server stand-in, Fresco (whose native loader needs Robolectric's test mode), no login and a new event bus. */
    public static void prepare() {
        StubServer.start();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // a new process starts logged out; the login of an earlier test in this JVM stays in BaseApplication's fields
        BaseApplication.setHasLogin(false);
        BaseApplication.setAuser(null);
        // nor is a screen of an earlier test still on the event bus, where the app's events would reach it
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // and it is another phone, which the server stand-in hasn't answered yet
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "phone-" + (++phones));
        // its requests are counted, so that the test can end when they have all been answered (settle)
        ReflectionHelpers.<AsyncHttpClient>callStaticMethod(AsyncHttpUtil.class, "getInstance").setThreadPool(requests);
        // The field is replaced by reflection, so the client's own executor is never used.
        ReflectionHelpers.setField(OkHttpWork.getInstance(), "executor", requests);
    }

    /**
     * Ends a test: runs the main looper until every request that the app sent has been answered and its answer handled,
     * so that no answer reaches the next test of the class (after a test, Robolectric tears its screens down).
     */
    public static void settle() throws Exception {
        waitUntil(() -> {
            // Read before idling: if nothing is open by then, the idle runs every answer that was
            // posted.
            boolean answered = requests.open.get() == 0;
            // the answers were posted before their requests ended: handled here
            shadowOf(Looper.getMainLooper()).idle();
            // Checked again after the idle, because a handled answer can send a new request.
            return answered && requests.open.get() == 0;
        });
    }

    public static Intent waitForNext(Activity activity) throws InterruptedException {
        // Up to 100 rounds with a 50 ms pause, about five seconds, after which it returns null
        // instead of failing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the intent off the queue, so the caller owns it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Logs in on the login screen with the phone and the SMS code sent to it, as the user does; the main screen that follows. */
    public static MainActivity login(String phone) throws Exception {
        // Cleared so that the toast awaited below comes from this login.
        ShadowToast.reset();
        PhoneCodeLoginActivity login = Robolectric.buildActivity(PhoneCodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        login.findViewById(R.id.getCode).performClick();
        waitUntil(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.code_et)).setText(AppOps.codes.get(phone));
        // the screens that the test's earlier screens started and nobody took are dropped: the main screen is the login's own
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.login).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForNext(login)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen that the app started next, of the given class, opened. */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        // Polls the application's record of started screens, which covers screens started from any
        // context. peek leaves the intent in place for the line below to take.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (server answers come from a worker thread); fails after 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 15000 ms away. A condition that already holds returns before any sleep,
        // and the timeout is only checked after the condition, so the last check falls past the
        // deadline.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Prints one line in the form "=== ClassName: [text] [text]" for the whole window.
     */
    static void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("=== " + activity.getClass().getSimpleName() + ":" + text);
    }

    /**
     * Walks like ContactJobsTest's collect, skipping hidden views with their children, but puts
     * each text in brackets after a space.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
