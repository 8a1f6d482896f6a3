/*
 * Turns each incoming message into user-facing alerts: onNewMsg drops silent messages,
 * sendNotification posts one status-bar notification, and viberateAndPlayTone vibrates and rings
 * according to the HXSDKModel switches. init must run first because it fills the system-service
 * fields that every later call uses; the provider is optional and only overrides defaults.
 * notificationNum and lastNotifiyTime persist across calls: the counter grows with each notified
 * message until reset, and the timestamp throttles sound and vibration. onNewMsg is synchronized,
 * so messages arriving together update this state one at a time.
 */
package com.zj.hlj.hx.applib.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.zj.hlj.hx.applib.controller.HXSDKHelper;

/**
 * 新消息提醒：状态栏通知、震动和提示音；通知的文字与跳转由 HXNotificationInfoProvider 提供
 */
public class HXNotifier {
    /**
     * Every notification is posted under this one id, so a new message replaces the previous
     * notification instead of stacking, and reset and the foreground path cancel it by the same
     * id.
     */
    protected static final int NOTIFY_ID = 341;

    protected Context appContext;
    protected NotificationManager notificationManager;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    protected Ringtone ringtone;
    protected HXNotificationInfoProvider notificationInfoProvider;
    /**
     * 未查看的新消息数，reset 时清零
     */
    protected int notificationNum = 0;
    /**
     * Milliseconds of the last vibration or tone attempt; it starts at 0, so the first message
     * always passes the one-second check.
     */
    protected long lastNotifiyTime;

    /**
     * Returns this so creation and init can be chained; appContext and the managers stay null
     * until this has been called.
     */
    public HXNotifier init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return this;
    }

    public void setNotificationInfoProvider(HXNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * 清零计数并取消通知
     */
    public void reset() {
        notificationNum = 0;
        // The null check lets reset run even before init has set the manager.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (EMChatManager.getInstance().isSlientMessage(message)) {
            return;
        }
        // Foreground state only decides whether the posted notification is removed right away; the
        // counter still grows and vibration and tone are still tried.
        sendNotification(message, EasyUtils.isAppRunningForeground(appContext));
        viberateAndPlayTone(message);
    }

    /**
     * 发状态栏通知；应用在前台时只闪过提示文字，不留在通知栏
     */
    protected void sendNotification(EMMessage message, boolean isForeground) {
        PackageManager packageManager = appContext.getPackageManager();
        // Defaults are the app label as title, the sender id as ticker and text, the app icon and
        // the app's launch intent; provider values replace each one only when non-null, or
        // non-zero for the icon.
        String contentTitle = packageManager.getApplicationLabel(appContext.getApplicationInfo()).toString();
        String ticker = message.getFrom();
        int smallIcon = appContext.getApplicationInfo().icon;
        Intent intent = packageManager.getLaunchIntentForPackage(appContext.getPackageName());
        // Incremented before the provider is asked, so getLatestText receives a count that
        // includes this message: with two unread already, this one passes messageNum 3.
        notificationNum++;
        String contentText = ticker;
        if (notificationInfoProvider != null) {
            String displayedText = notificationInfoProvider.getDisplayedText(message);
            String title = notificationInfoProvider.getTitle(message);
            int icon = notificationInfoProvider.getSmallIcon(message);
            // fromUsersNum is always passed as 1 here.
            String latestText = notificationInfoProvider.getLatestText(message, 1, notificationNum);
            Intent launchIntent = notificationInfoProvider.getLaunchIntent(message);
            if (displayedText != null) {
                ticker = displayedText;
                contentText = displayedText;
            }
            if (title != null) {
                contentTitle = title;
            }
            if (icon != 0) {
                smallIcon = icon;
            }
            // latestText is applied after displayedText, so it wins for the content text while the
            // ticker keeps displayedText.
            if (latestText != null) {
                contentText = latestText;
            }
            if (launchIntent != null) {
                intent = launchIntent;
            }
        }
        // Reusing the same request code with FLAG_UPDATE_CURRENT updates the earlier pending
        // intent's extras, so a tap opens whatever the latest message supplied.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setTicker(ticker)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setNumber(notificationNum);
        notificationManager.notify(NOTIFY_ID, builder.build());
        if (isForeground) {
            // The notification is still posted first, so its ticker flashes, then it is removed so
            // nothing stays in the shade.
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /**
     * 按设置震动、响提示音；1秒内只提醒一次，静音模式下不提醒
     */
    public void viberateAndPlayTone(EMMessage message) {
        // A second message 400 ms after the first returns here; because the time is stored before
        // the settings check, a suppressed alert also restarts the window.
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            return;
        }
        lastNotifiyTime = System.currentTimeMillis();
        HXSDKModel model = HXSDKHelper.getInstance().getModel();
        // The master switch being off or the ringer set to silent stops both vibration and sound;
        // vibrate-only ringer mode still continues.
        if (!model.getSettingMsgNotification() || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        if (model.getSettingMsgVibrate()) {
            // Pattern is wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1 plays it once
            // without repeating.
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (model.getSettingMsgSound()) {
            if (ringtone == null) {
                // The ringtone is created once and reused; it can stay null if no default
                // notification sound resolves, which the next check handles.
                ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            // A tone still playing is left alone rather than restarted.
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

    /**
     * 由应用提供通知的标题、文字、图标和点击后打开的页面；返回 null 或 0 时用默认值
     */
    public interface HXNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        /**
         * messageNum is the running notificationNum count; returning null keeps the displayed or
         * default text.
         */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
