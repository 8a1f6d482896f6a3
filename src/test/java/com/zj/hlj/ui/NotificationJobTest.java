package com.zj.hlj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.DemoHXSDKHelper;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.adapter.MessageAdapter;
import com.zj.hlj.util.MyNotifier;
import com.zj.ydy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * Job 5: a chat message that arrives while the app runs in the background posts a notification that opens its chat;
 * while one of its screens shows, or in the do-not-disturb period, none is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Test
    public void incomingMessageNotificationOpensItsChat() throws Exception {
        AppStart.prepare();
        // a new process starts with no visible screen and no notifier; earlier tests in this JVM leave both behind
        toBackground();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // a login stored by an earlier run
        app.getSharedPreferences(Constant.VERSION_SHARED_PREFERENCES, 0).edit().putBoolean(Constant.HZD_IS_FIRST_VERSION, false).commit();
        SharePreferencUtils.setString(app, Constants.LOGIN_USER_WKID, "10001");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppStart.waitForNext(splash.get());
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();

        receive("10002", "在吗");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        main.pause().stop();
        receive("10002", "明天见");
        receive("10002", "别忘了带合同");
        receive("10003", "报价单已发");

        // one notification a sender, each opening its own sender's chat
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Intent open = null;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            if ("10002".equals(opens.getStringExtra("userId"))) {
                open = opens;
            }
        }
        assertNotNull(open);

        // a quiet period that runs over midnight (it starts now and ends a minute before): a new sender posts none
        SettingConfigBean setting = BaseApplication.getSettingConfigBean();
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        setting.setDistrict(1);
        setting.setStartTime(minute);
        setting.setEndTime((minute + 1439) % 1440);
        try {
            receive("10004", "周五开会");
        } finally {
            setting.setDistrict(0);
        }
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        MessageAdapter adapter = (MessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("别忘了带合同", ((TextMessageBody) adapter.getItem(adapter.getCount() - 1).getBody()).getMessage());
    }

    /** A message from another user to the logged-in 10001, as the chat server hands it on. */
    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo("10001");
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().sendMessage(message, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app in the background: no screen of it shows, and its notifier starts anew. */
    public static void toBackground() throws Exception {
        Field visible = DemoHXSDKHelper.class.getDeclaredField("activityList");
        visible.setAccessible(true);
        ((List<?>) visible.get(BaseApplication.hxSDKHelper)).clear();
        Field notifier = MyNotifier.class.getDeclaredField("instance");
        notifier.setAccessible(true);
        notifier.set(null, null);
    }
}
