/*
 * Builds every activity declared for the app's package through create, start and resume, with
 * Fresco set up, the stub server running and user 10001 logged in. Failures are sorted by cause:
 * only a missing resource, a failed inflation, a wrong cast or an unknown class counts as broken,
 * and any other exception is ignored. All broken activities are gathered into one list so a single
 * run reports them together.
 */
package com.zj.ydy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppOps;
import stubserver.StubServer;

/**
 * Every activity of the manifest is created, started and resumed, with a logged-in user, without a missing
 * resource, layout or view class (a screen that needs its caller's extras may still stop for want of them).
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Test
    public void everyActivityHasItsResourcesAndViews() throws Exception {
        StubServer.start();
        // Test mode is switched on before Fresco.initialize so that initialization runs under the
        // JVM without loading native libraries.
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The stored user record is turned into a JSON string and parsed into an Auser, so the
        // activities see a logged-in user.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.zj.ydy", PackageManager.GET_ACTIVITIES).activities;
        List<String> broken = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
            } catch (Throwable e) {
                // Exceptions from setup usually arrive wrapped, so the whole cause chain is
                // searched. The first matching cause is recorded once and the walk stops.
                for (Throwable t = e; t != null; t = t.getCause()) {
                    if (t instanceof Resources.NotFoundException || t instanceof InflateException
                            || t instanceof ClassCastException || t instanceof ClassNotFoundException) {
                        broken.add(info.name + ": " + t);
                        break;
                    }
                }
            }
        }
        // Guards against the package manager returning only a few activities, which would let the
        // loop pass while checking almost nothing.
        assertTrue(activities.length > 200);
        // The failure message lists every broken activity as "class: cause".
        assertTrue(broken.toString(), broken.isEmpty());
    }
}
