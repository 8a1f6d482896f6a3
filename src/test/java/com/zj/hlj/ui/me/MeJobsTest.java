/*
 * Robolectric tests for the me tab: the user's own page, profile editing, name card sharing,
 * customer service and the settings screens. Each test logs in a user whose record comes from
 * AppOps.users(), through mainAs, and tap opens whatever screen a tapped view starts. Checks read
 * both the screens and that same user map, which the app's requests change. Tests that edit a user
 * deep-copy the record first and put the copy back in a finally block, so later tests see the
 * original data. pickTime, receive and popupButton drive time pickers, incoming chat messages and
 * popup windows.
 */
package com.zj.hlj.ui.me;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zj.hlj.db.SettingConfigDBHelper;
import com.zj.hlj.ringsound.RingSoundActivity;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.ui.me.setting.AboutHljActivity;
import com.zj.hlj.ui.me.setting.AccountBindingActivity;
import com.zj.hlj.ui.me.setting.ChatSettingActivity;
import com.zj.hlj.ui.me.setting.NewMsgSettingActivity;
import com.zj.hlj.ui.me.setting.PrivateInfoActivity;
import com.zj.hlj.ui.me.setting.NoDisturbSettingActivity;
import com.zj.hlj.ui.me.setting.SettingActivity;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.chat.CardExt;
import com.zj.hlj.hx.applib.controller.HXSDKHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.BlacklistActivity;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.NotificationJobTest;
import com.zj.hlj.ui.circle.CircleJobsTest;
import com.zj.hlj.ui.circle.fragment.MultiStyleCircleFragment;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.ui.me.myinfo.MyInfoDetailActivity;
import com.zj.hlj.ui.me.myinfo.PersonCardCameraActivity;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.AppOps;

/** Jobs 105 to 113: my profile, its page and name card, customer service and the settings, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Kept in fields by mainAs, so a test can later pause, resume or destroy the same main screen
     * through its controller.
     */
    private MainActivity main;
    private ActivityController<MainActivity> mainController;

    @Before
    public void server() {
        AppStart.prepare();
    }

    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    /** Logs the user in as a restored login does and opens the main screen on the given tab. */
    private MainActivity mainAs(String wkId, int tab) throws Exception {
        // The stored user record is parsed into an Auser and set, together with the login flag,
        // before MainActivity is built, so the activity starts as a restored login would.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // After the tab tap the main looper is idled, so the work the tab posts runs before the
        // test reads its views.
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a view and opens the screen that it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tap(Activity from, View view) throws Exception {
        view.performClick();
        // waitForNext returns the intent the tapped view started; its class name is loaded by
        // reflection and asSubclass fails unless it names an Activity.
        Intent next = AppStart.waitForNext(from);
        // The unchecked cast to T happens at the caller's assignment, so a screen other than the
        // one the caller declared throws ClassCastException there.
        return (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    public static String text(Activity activity, int id) {
        // EditText is a TextView too, so this also reads the editable fields.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 105: my avatar on my own circle post opens my page with my info, my tenders and my latest post. */
    @Test
    public void job105_myOwnAvatarOpensMyProfilePage() throws Exception {
        mainAs("10003", R.id.main_tab_circle);
        MultiStyleCircleFragment circle = null;
        // If several fragments match, the last one in the fragment manager's list is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiStyleCircleFragment) {
                circle = (MultiStyleCircleFragment) f;
            }
        }
        // The fragment is copied into a local that is never reassigned, so the wait's lambda can
        // use it.
        MultiStyleCircleFragment tab = circle;
        RecyclerView feed = (RecyclerView) circle.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> tab.showList.size() > 1);
        View card = null;
        // The feed is scrolled one position at a time, with the looper idled 20 ms so the row is
        // laid out; the loop stops at the first row whose content holds the given text.
        for (int i = 0; card == null; i++) {
            feed.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = feed.getLayoutManager().findViewByPosition(i);
            // Rows of some styles have no content view, hence the null check before reading it.
            TextView content = row.findViewById(R.id.tv_content);
            if (content != null && content.getText().toString().contains("今天工地验收顺利完成")) {
                card = row;
            }
        }
        MyInfoDetailActivity page = tap(main, card.findViewById(R.id.iv_face));
        assertEquals(MyInfoDetailActivity.class, page.getClass());
        assertEquals("王强", text(page, R.id.name_tv));
        assertEquals("招采经理", text(page, R.id.position_tv));
        assertEquals("宏远地产开发有限公司", text(page, R.id.company_tv));
        ListView tenders = (ListView) page.findViewById(R.id.lv_tender);
        // Both the tender list and the total count fill in after the page opens, so the wait
        // covers both.
        waitUntil(() -> tenders.getAdapter().getCount() == 3 && "2".equals(text(page, R.id.total_count_tv)));
        assertEquals(View.GONE, page.findViewById(R.id.tv_business_empty).getVisibility());
        assertTrue(text(page, R.id.tv_txt_content).contains("今天工地验收顺利完成"));
        // fewer than five tenders: no "more"
        assertEquals(View.GONE, page.findViewById(R.id.tv_more).getVisibility());
        // the newest opens on its own record
        shadowOf(tenders).performItemClick(0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainToTenderDetailActivity2.class.getName(), next.getComponent().getClassName());
        MainToTenderDetailActivity2 detail = Robolectric.buildActivity(MainToTenderDetailActivity2.class, next).setup().get();
        // The amount text starts with a space, and the wait needs that exact text, so the detail
        // record has loaded.
        waitUntil(() -> " 380万".equals(text(detail, R.id.tv_tender_money)));
        assertEquals("滨江商业中心景观绿化工程", text(detail, R.id.tv_tender_project_name));
    }

    /** Job 106: an unchanged form is refused; avatar, name card (gallery and camera), name, gender and position are saved and the me tab shows them. */
    @Test
    public void job106_editMyProfileFromTheMeTab() throws Exception {
        // A deep copy is taken so that the finally block can put back the record as it was,
        // undoing every change this test makes.
        JsonObject saved = AppOps.users().get("10003").deepCopy();
        try {
            // a company without an introduction: the position still shows
            AppOps.users().get("10003").getAsJsonArray("providerList").get(0).getAsJsonObject().remove("introduction");
            mainAs("10003", R.id.main_tab_me);
            main.findViewById(R.id.edit_icon).performClick();
            // The controller is kept so the edit screen can be paused, stopped and restarted
            // around the gallery.
            ActivityController<EditPersonMsgActivity> editing = Robolectric.buildActivity(EditPersonMsgActivity.class, AppStart.waitForNext(main)).setup();
            EditPersonMsgActivity edit = editing.get();
            assertEquals("招采经理", text(edit, R.id.duties_tv));
            // Committing the form without changes must be refused with a toast.
            edit.findViewById(R.id.commit_tv).performClick();
            assertEquals("您没有修改任何资料哟～", ShadowToast.getTextOfLatestToast());

            // Storage and camera permissions are granted first, so the picture actions start their
            // pickers.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            // avatar: a picture from the gallery, then the crop's picture, kept on the storage card
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Environment.getExternalStorageDirectory().mkdirs();
            // A 60 by 40 JPEG in a temporary file plays the picture the gallery returns.
            File photo = File.createTempFile("photo", ".jpg");
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
            // a name typed before the gallery opens is still there when it closes
            ((EditText) edit.findViewById(R.id.name_tv)).setText("王强强");
            edit.findViewById(R.id.ll_person_info).performClick();
            popupButton(R.id.btn_pick_photo_1);
            // The edit screen is paused and stopped before the gallery's result and restarted
            // after it, as when the gallery covers it; the typed name must survive that.
            editing.pause().stop();
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            editing.restart().start().resume();
            assertEquals("王强强", text(edit, R.id.name_tv));
            // After the gallery pick the screen asks for the crop action.
            Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop returns its picture as a 40 by 40 bitmap in the "data" extra, which the
            // screen uploads.
            shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
            waitUntil(() -> "更换头像成功".equals(ShadowToast.getTextOfLatestToast()));
            // The avatar address kept for the logged-in user now points into the server's image
            // path.
            assertTrue(BaseApplication.getAuser().getBigPicUrl().contains("/img/"));

            // name card: a picture from the gallery
            edit.findViewById(R.id.iv_name_card).performClick();
            popupButton(R.id.btn_pick_photo_1);
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            waitUntil(() -> "修改名片成功".equals(ShadowToast.getTextOfLatestToast()));
            // The card's picture is stored on the server as frontPic of the user's first company
            // relationship.
            assertTrue(AppOps.str(AppOps.users().get("10003").getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject(), "frontPic").contains("/img/"));

            // name card: a photo from the app's card camera, which hands the camera's file back
            edit.findViewById(R.id.iv_name_card).performClick();
            popupButton(R.id.btn_take_photo_1);
            Intent toCamera = shadowOf(edit).getNextStartedActivityForResult().intent;
            // MediaScanner is registered under the media store's authority before the camera
            // screen is built, so the capture can resolve its file.
            Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
            PersonCardCameraActivity camera = Robolectric.buildActivity(PersonCardCameraActivity.class, toCamera).setup().get();
            Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                    new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
            // On the capture's result the camera screen finishes, and its result code and intent
            // are passed on to the edit screen.
            assertTrue(camera.isFinishing());
            shadowOf(edit).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            // the card shows the uploaded photo (the loader's key holds its address)
            ImageView card = edit.findViewById(R.id.iv_name_card);
            // String.valueOf turns a null loading address into "null", so the wait simply
            // continues until the uploaded card is loading.
            waitUntil(() -> String.valueOf(ImageLoader.getInstance().getLoadingUriForView(card)).contains("name_card_"));
            assertTrue(AppOps.str(AppOps.users().get("10003").getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject(), "frontPic").contains("name_card_"));

            ((EditText) edit.findViewById(R.id.name_tv)).setText("王强强");
            ((EditText) edit.findViewById(R.id.duties_tv)).setText("总经理");
            edit.findViewById(R.id.sex_ll).performClick();
            // The first gender item is 女, which the server stores as sex 0.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals("女", text(edit, R.id.sex_tv));
            edit.findViewById(R.id.commit_tv).performClick();
            waitUntil(edit::isFinishing);
            // Pausing and resuming main makes the me tab show the saved name and position.
            mainController.pause().resume();
            assertEquals("王强强", text(main, R.id.name_tv));
            assertEquals("总经理", text(main, R.id.position_tv));
            assertEquals(0, AppOps.users().get("10003").get("sex").getAsInt());
        } finally {
            // Putting back the copy restores the user's record even when an assertion fails.
            AppOps.users().put("10003", saved);
        }
    }

    /** Job 107: the me tab's name card opens its page with my card, which I share to WeChat friends. */
    @Test
    public void job107_shareMyNameCard() throws Exception {
        mainAs("10001", R.id.main_tab_me);
        PublicWebViewActivity page = tap(main, main.findViewById(R.id.person_card_ll));
        // The card page is opened on the logged-in user's card and receives that user's card data
        // as a serialized extra.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("card.html?wkId=10001"));
        assertEquals("张伟", ((CardExt) page.getIntent().getSerializableExtra("cardExt")).getName());
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_tv).getVisibility());
        ForwardMessageActivity forward = tap(page, page.findViewById(R.id.share_tv));
        ListView list = (ListView) forward.findViewById(R.id.listView);
        // the search bar heads the list, then WeChat friends, friends and groups
        assertEquals("wechat", ((EMConversation) list.getAdapter().getItem(1)).getUserName());
        shadowOf(list).performItemClick(1);
        // the card's share is fetched, then handed to the share service (a stand-in that shares nothing)
        waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 108: customer service shows the server's phone number and opens a chat with the service account. */
    @Test
    public void job108_customerServiceFromTheMeTab() throws Exception {
        // The stored phone is cleared first, so the number shown must come from the server's
        // answer.
        BaseApplication.setServerPhone("");
        mainAs("10001", R.id.main_tab_me);
        main.findViewById(R.id.ll_server).performClick();
        // The popup appears only after the answer arrives, so the test waits for it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("客服电话：400-860-1234", ((TextView) popup.findViewById(R.id.service_phone_tv)).getText().toString());
        popup.findViewById(R.id.service_chat_tv).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the service account's id in the "userId" extra.
        assertEquals("kf10086", chat.getStringExtra("userId"));

        // asked without a network as the app is closed: the failure comes after it
        AppStart.settle();
        String address = BaseApplication.getConfig().getAddress();
        // With the address made unreachable, the request is made while main is stopped and main is
        // destroyed before the answer; settle lets the failure arrive after that, and the address
        // is restored in the finally block.
        ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address + "/offline");
        try {
            BaseApplication.setServerPhone("");
            mainController.pause().stop();
            main.findViewById(R.id.ll_server).performClick();
            mainController.destroy();
            AppStart.settle();
        } finally {
            ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address);
        }
    }

    /** Job 109: message details off, the sound, and quiet hours from the settings; the notifier of job 5 honours them. */
    @Test
    public void job109_newMessageNoticesSoundAndQuietHours() throws Exception {
        mainAs("10001", R.id.main_tab_me);
        // The chat client is logged in, with a callback that ignores every outcome, so that
        // messages can be received later in the test.
        EMChatManager.getInstance().login("10001", "pw", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
        SettingActivity setting = tap(main, main.findViewById(R.id.ll_setting));
        NewMsgSettingActivity newMsg = tap(setting, setting.findViewById(R.id.ll_new_msg));
        RingSoundActivity ring = tap(newMsg, newMsg.findViewById(R.id.ll_new_msg_sound));
        // Picking the first sound closes the sound list and shows the name 跟随系统 on the settings
        // screen.
        shadowOf((ListView) ring.findViewById(R.id.listView)).performItemClick(0);
        assertTrue(ring.isFinishing());
        assertEquals("跟随系统", text(newMsg, R.id.tv_sound_name));
        CheckBox detail = (CheckBox) newMsg.findViewById(R.id.show_msg_detial_cb);
        // The box is set checked first so that the click turns it off, whatever its stored value
        // was; the database then keeps 0.
        detail.setChecked(true);
        detail.performClick();
        // kept in the settings database
        assertEquals(0, SettingConfigDBHelper.getInstance(newMsg).getSettingConfigBeanByUserId(
                BaseApplication.getSettingConfigBean().getUserId()).getReceiveMsgDetail());

        NoDisturbSettingActivity quiet = tap(setting, setting.findViewById(R.id.ll_no_disturb));
        // The time rows stay hidden until the quiet-hours switch is turned on.
        assertEquals(View.GONE, quiet.findViewById(R.id.no_disturb_lin).getVisibility());
        quiet.findViewById(R.id.no_disturb_cb).performClick();
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.no_disturb_lin).getVisibility());
        // A quiet window from 0:00 to 23:59 covers the whole day save its last minute.
        pickTime(quiet, R.id.time_start, 0, 0);
        pickTime(quiet, R.id.time_end, 23, 59);
        // Hours and minutes are shown without zero padding, as "0:0".
        assertEquals("0:0", text(quiet, R.id.tv_start));
        assertEquals("23:59", text(quiet, R.id.tv_end));

        // the app goes to the background: no screen shows, a new notifier starts
        NotificationJobTest.toBackground();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A message received in the quiet window raises no notification.
        receive("10002", "10001", "在吗");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // With quiet hours off the next message notifies once, and since details are off it shows
        // the generic text, not the message.
        quiet.findViewById(R.id.no_disturb_cb).performClick();
        receive("10002", "10001", "明天见");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("发来一条新消息", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Message details are switched back on.
        detail.performClick();
    }

    /** Job 110: the speaker and enter-to-send switches are kept, handed to the chat SDK and shown again. */
    @Test
    public void job110_chatSettingsAreKept() throws Exception {
        mainAs("10001", R.id.main_tab_me);
        SettingActivity setting = tap(main, main.findViewById(R.id.ll_setting));
        ChatSettingActivity chat = tap(setting, setting.findViewById(R.id.ll_chat_setting));
        CheckBox speaker = (CheckBox) chat.findViewById(R.id.new_tz_cb);
        CheckBox enter = (CheckBox) chat.findViewById(R.id.enter_send_cb);
        // Both boxes are unchecked first so the clicks switch them on; the speaker then reaches
        // the chat SDK's options and both values are kept as 1.
        speaker.setChecked(false);
        enter.setChecked(false);
        speaker.performClick();
        enter.performClick();
        assertTrue(EMChatManager.getInstance().getChatOptions().getUseSpeaker());
        SettingConfigBean kept = SettingConfigDBHelper.getInstance(chat).getSettingConfigBeanByUserId(
                BaseApplication.getSettingConfigBean().getUserId());
        assertEquals(1, kept.getUseTt());
        assertEquals(1, kept.getEnterMsg());
        // A newly opened settings screen reads the kept values and shows both boxes checked.
        ChatSettingActivity again = tap(setting, setting.findViewById(R.id.ll_chat_setting));
        assertTrue(((CheckBox) again.findViewById(R.id.new_tz_cb)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.enter_send_cb)).isChecked());
        ((CheckBox) again.findViewById(R.id.new_tz_cb)).performClick();
        assertEquals(false, EMChatManager.getInstance().getChatOptions().getUseSpeaker());
        assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker());
        // switched on again, the speaker is what the next start reads
        ((CheckBox) again.findViewById(R.id.new_tz_cb)).performClick();
        assertTrue(HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker());
    }

    /** Job 111: a privacy switch reaches the server and shows again; the chat blacklist lists a blocked user and removes him. */
    @Test
    public void job111_privacySwitchesAndTheChatBlacklist() throws Exception {
        JsonObject saved = AppOps.users().get("10001").deepCopy();
        try {
            mainAs("10001", R.id.main_tab_me);
            SettingActivity setting = tap(main, main.findViewById(R.id.ll_setting));
            PrivateInfoActivity privacy = tap(setting, setting.findViewById(R.id.ll_private_person_info));
            CheckBox byName = (CheckBox) privacy.findViewById(R.id.search_name_cb);
            assertTrue(byName.isChecked());
            // Unchecking the search-by-name box sends the change to the server, which stores
            // nameAddFriend as 0.
            byName.performClick();
            waitUntil(() -> "修改设置成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, AppOps.users().get("10001").getAsJsonObject("usetting").get("nameAddFriend").getAsInt());
            PrivateInfoActivity again = tap(setting, setting.findViewById(R.id.ll_private_person_info));
            assertFalse(((CheckBox) again.findViewById(R.id.search_name_cb)).isChecked());

            // The blacklist is set directly on the contact manager, so the screen lists exactly
            // one blocked user.
            EMContactManager.getInstance().saveBlackList(new ArrayList<>(Arrays.asList("u10")));
            BlacklistActivity blacklist = tap(again, again.findViewById(R.id.ll_black_list));
            ListView list = (ListView) blacklist.findViewById(R.id.list);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("u10", list.getAdapter().getItem(0));
            // The long click is sent straight to the list's listener, with no row view, for the
            // first entry.
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            ShadowActivity.IntentForResult confirm = shadowOf(blacklist).getNextStartedActivityForResult();
            // Removal is confirmed through an AlertDialog activity started for a result; returning
            // OK removes the user, and the list empties.
            assertEquals(AlertDialog.class.getName(), confirm.intent.getComponent().getClassName());
            shadowOf(blacklist).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent());
            waitUntil(() -> list.getAdapter().getCount() == 0);
        } finally {
            AppOps.users().put("10001", saved);
        }
    }

    /** Job 112: the channel account name is read, bound and read back. */
    @Test
    public void job112_bindAChannelAccountName() throws Exception {
        mainAs("10003", R.id.main_tab_me);
        SettingActivity setting = tap(main, main.findViewById(R.id.ll_setting));
        AccountBindingActivity binding = tap(setting, setting.findViewById(R.id.account_binding_ll));
        // the "please wait" dialog closes with the server's answer
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertEquals("", text(binding, R.id.editText));
        ((EditText) binding.findViewById(R.id.editText)).setText("hongyuan_wq");
        binding.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful binding closes the screen, and reopening it reads the bound name back from
        // the server.
        assertTrue(binding.isFinishing());
        AccountBindingActivity again = tap(setting, setting.findViewById(R.id.account_binding_ll));
        waitUntil(() -> "hongyuan_wq".equals(text(again, R.id.editText)));
    }

    /** Job 113: about the app shows its version, reads the agreement and finds a newer version, whose update can wait. */
    @Test
    public void job113_aboutTheAppAgreementAndUpdate() throws Exception {
        mainAs("10001", R.id.main_tab_me);
        SettingActivity setting = tap(main, main.findViewById(R.id.ll_setting));
        AboutHljActivity about = tap(setting, setting.findViewById(R.id.ll_about_hlj));
        assertEquals("粤地云1.9.0", text(about, R.id.tv_versionName));
        PublicWebViewActivity agreement = tap(about, about.findViewById(R.id.html));
        assertTrue(agreement.getIntent().getStringExtra("url").endsWith("/html/agreement.html"));

        // Storage permissions are granted before the version check, so the update dialog can be
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        about.findViewById(R.id.ll_version).performClick();
        waitUntil(() -> about.findViewById(R.id.tv_have_new_version).getVisibility() == View.VISIBLE);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("粤地云 2.0.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("名片分享到微信好友"));
        update.findViewById(R.id.tv_cancle).performClick();
        assertFalse(update.isShowing());
        // Cancelling leaves the offered version's code in these preferences; 0 is read back if
        // nothing was stored.
        assertEquals(20, about.getSharedPreferences("version_shared_preferences", 0).getInt("versionCode", 0));
    }

    private static void pickTime(Activity activity, int row, int hour, int minute) {
        // The tapped row opens a time picker, taken as the latest dialog; its time is set and
        // confirmed, and the looper idled so the screen updates.
        activity.findViewById(row).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A chat message as the chat server hands it on. */
    static void receive(String from, String to, String text) {
        // The message is made with the send factory, but its sender and recipient are set so the
        // logged-in user is the recipient; sending it with no callback and idling the looper makes
        // it arrive as received.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(to);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().sendMessage(message, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The phone's media store, which Android asks to scan a camera's file:// output (apps aiming below API 30);
     * Robolectric has none. This one hands the file's own Uri back, so the camera writes to the file.
     */
    public static class MediaScanner extends CircleJobsTest.Pictures {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The returned Bundle carries the file Uri built from the path in arg as its
            // EXTRA_STREAM; method and extras are ignored.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** Taps a button of the latest popup window. */
    public static void popupButton(int id) {
        // Idling first lets the popup show; the button must exist in the latest popup, and the
        // second idle runs the work its click posts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
