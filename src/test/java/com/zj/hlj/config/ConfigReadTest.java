/*
 * Loads the shipped settings through ConfigRead and checks the values that the network and
 * database code rely on: the server address, both timeouts, the database name and version, and the
 * list of table classes. parsingConfig must run before the getters, which return what it parsed.
 */
package com.zj.hlj.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.setting.SettingConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application keeps the app's own startup from running, so only the settings are read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigReadTest {

    @Test
    public void shippedSettingsPointAtTheServerAndListEveryTable() {
        ConfigRead config = ConfigRead.getInstance(RuntimeEnvironment.getApplication());
        config.parsingConfig();

        // UrlUtil picks http:// only for this host, AsyncHttpUtil and DatabaseHelper keep their
        // defaults for empty or zero values
        assertEquals("app-dev.trade-platform.example:18080", config.getAddress());
        assertEquals(24000, config.getTimeoutData());
        assertEquals(30000, config.getTimeoutFile());
        assertEquals("ydy_data", config.getDatabaseName());
        // DbUpdateControler's last step is 11; a lower version would skip it
        assertEquals(11, config.getDatabaseVersion());
        // DatabaseHelper.getClassDao returns null for a class missing here: every listed class must load
        assertEquals(29, config.getDatabaseClass().size());
        assertTrue(config.getDatabaseClass().contains(Auser.class));
        assertTrue(config.getDatabaseClass().contains(SettingConfigBean.class));
    }
}
