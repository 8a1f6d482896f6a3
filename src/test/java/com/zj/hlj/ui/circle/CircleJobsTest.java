/*
 * Drives the circle features end to end under Robolectric. Each test logs a user in through
 * BaseApplication, opens the real screens and taps their views. It then checks both what the
 * screens show and the post records that CircleOps returns as JSON. openCircleTab fills the shared
 * fields main, circle and feed, which row(int) and rowWith(String) use, so those helpers need it
 * called first. Because screens load on other threads and on the main looper, checks poll with
 * waitUntil and frame. The text helper flattens a view's visible texts into one string joined by
 * '|'. AppStart.prepare runs before every test and AppStart.settle after it.
 */
package com.zj.hlj.ui.circle;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonElement;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.velnetor.rplib.ui.SendGroupEnvelopesActivity;
import com.velnetor.rplib.widget.OpenRpDialog;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.activity.GroupPickContactsActivity;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.fragment.DynamicCommentFrament;
import com.zj.hlj.ui.circle.fragment.MultiStyleCircleFragment;
import com.zj.hlj.ui.me.setting.CircleBlacklistActivity;
import com.zj.hlj.ui.me.setting.PrivateInfoActivity;
import com.zj.hlj.ui.me.setting.SettingActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest;
import com.zj.ydy.ui.search.IndexSearchActivity;
import com.zj.ydy.ui.search.SearchAllTypeActivity;
import com.zj.ydy.ui.search.SearchJobsTest;
import com.zj.ydy.ui.topic.EditTopicIntroActivity;
import com.zj.ydy.ui.topic.SearchTopicActivity;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.ui.topic.TopicListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.AppOps;
import stubserver.CircleOps;
import stubserver.WalletOps;

/** Jobs 58 to 71: the circle tab, its posts and topics, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    /**
     * Set by openCircleTab and by tests that build the main screen themselves. Results of
     * activities started from the feed are delivered to it.
     */
    private MainActivity main;
    /**
     * The circle tab fragment found in main; its showList holds the loaded feed entries.
     */
    private MultiStyleCircleFragment circle;
    /**
     * The feed's RecyclerView; scrolling it past the end loads the next page.
     */
    private RecyclerView feed;

    @Before
    public void server() {
        AppStart.prepare();
    }

    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    /** Job 58: the circle tab shows topics, posts, a live and an article; scrolling loads older posts until the end. */
    @Test
    public void circleTabShowsTheFeedAndMoreOnScrolling() throws Exception {
        openCircleTab("10001");
        assertTrue(text(row(0)).contains("#绿色建材#"));
        // The size before scrolling, so the wait below proves that a second page arrived.
        int first = circle.showList.size();
        // 100000 px is beyond any feed height, so the last row comes into view and the next page
        // loads.
        feed.scrollBy(0, 100000);
        waitUntil(() -> circle.showList.size() > first);
        // Keeps loading pages until the end toast appears. Each wait ends on either more entries
        // or that toast, so the loop cannot hang on the last page.
        while (!"没有更多数据".equals(ShadowToast.getTextOfLatestToast())) {
            int loaded = circle.showList.size();
            feed.scrollBy(0, 100000);
            waitUntil(() -> circle.showList.size() > loaded || "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        }
        // rowWith scrolls further if a text is not loaded yet. Each check pairs a post with the
        // author line or label its card shows.
        assertTrue(text(rowWith("今天工地验收顺利完成")).contains("王强 | 总经理"));
        assertTrue(text(rowWith("新到一批环保板材")).contains("赵敏 | 经理"));
        assertTrue(text(rowWith("工厂直播")).contains("正在直播"));
        assertTrue(text(rowWith("2027年建材采购趋势解读")).contains("深圳市恒通工程有限公司"));
        assertTrue(text(rowWith("智能工地系统上线试用")).contains("李娜"));
    }

    /** Job 59: an empty comment is refused; a comment, a reply and a like show on the card; my post is deleted. */
    @Test
    public void commentReplyLikeAndDeleteOnTheCards() throws Exception {
        openCircleTab("10001");
        View card = rowWith("今天工地验收顺利完成");
        card.findViewById(R.id.tv_comment).performClick();
        // The comment input is a fragment that the card's comment button adds to main.
        View input = commentInput();
        input.findViewById(R.id.btn_send).performClick();
        // Sending with nothing typed is refused with a toast, before any request.
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_sendmessage)).setText("验收辛苦了");
        input.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> text(rowWith("今天工地验收顺利完成")).contains("张伟：验收辛苦了"));

        // a tap on someone else's comment answers them
        ListView comments = (ListView) rowWith("今天工地验收顺利完成").findViewById(R.id.nlv_comment_list);
        // The comment row is built straight from the adapter. Tapping the text of another user's
        // comment switches the input to a reply.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_content).performClick();
        input = commentInput();
        // The hint names the comment's author, which shows that the input now replies.
        assertEquals("回复 赵敏：", ((EditText) input.findViewById(R.id.et_sendmessage)).getHint().toString());
        ((EditText) input.findViewById(R.id.et_sendmessage)).setText("谢谢支持");
        input.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> text(rowWith("今天工地验收顺利完成")).contains("张伟回复赵敏：谢谢支持"));

        rowWith("今天工地验收顺利完成").findViewById(R.id.tv_praise).performClick();
        // Likers are listed by name, with the new like after the existing one.
        waitUntil(() -> text(rowWith("今天工地验收顺利完成")).contains("赵敏，张伟"));
        // After liking, the like button offers to take the like back.
        assertEquals("取消", ((TextView) rowWith("今天工地验收顺利完成").findViewById(R.id.tv_praise)).getText().toString());
        // the picture post counts its comments and likes
        rowWith("新到一批环保板材").findViewById(R.id.tv_praise).performClick();
        // The picture post's like button shows a count instead, 1 after this like.
        waitUntil(() -> "1".contentEquals(((TextView) rowWith("新到一批环保板材").findViewById(R.id.tv_praise)).getText()));

        // Loads older pages so that the user's own post p104 is in the feed.
        feed.scrollBy(0, 100000);
        rowWith("本周招募幕墙分包").findViewById(R.id.tv_delete).performClick();
        // Runs the main looper so the confirm dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.public_exit_submit).performClick();
        waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The deleted post, id p104, is gone from every feed entry.
        for (MultiStyleCircleBean bean : circle.showList) {
            assertTrue(bean.getNeighborCircle() == null || !"p104".equals(bean.getNeighborCircle().getId()));
        }
    }

    /** Job 60: an empty post is refused; text with a topic and two pictures is posted and leads the feed. */
    @Test
    public void postTextTopicAndPicturesToTheCircle() throws Exception {
        openCircleTab("10001");
        circle.getView().findViewById(R.id.ll_items_add).performClick();
        // The + button opens a popup window; its create entry starts the post screen for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.create_dynamic_tv).performClick();
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        // 101 is the request code main uses for a new post; the result is delivered to main
        // further down.
        assertEquals(101, create.requestCode);
        CreateDynamicActivity post = Robolectric.buildActivity(CreateDynamicActivity.class, create.intent).setup().get();
        post.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.et_content)).setText("新项目开工 ");
        ViewGroup topics = (ViewGroup) post.findViewById(R.id.flowLayout);
        // Topic chips load asynchronously, so the test waits for at least one.
        waitUntil(() -> topics.getChildCount() > 0);
        TextView topic = (TextView) topics.getChildAt(0).findViewById(R.id.textView);
        topic.performClick();
        String text = "新项目开工 " + topic.getText();
        // Tapping a chip appends its topic text to what was typed.
        assertEquals(text, ((EditText) post.findViewById(R.id.et_content)).getText().toString());

        // two pictures on the phone, picked in the picture screen
        ShadowContentResolver.registerProviderInternal("media", new Pictures(picture("site1.png"), picture("site2.png")));
        // With Pictures registered for the media authority, the picker's queries return the two
        // files just written. The picker also needs storage and camera permissions before it lists
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = (GridView) post.findViewById(R.id.image_gridview);
        // The last grid cell is the add-picture cell, which starts the picker for a result.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        SelectPicMainActivity picker = Robolectric.buildActivity(SelectPicMainActivity.class, pick.intent).setup().get();
        GridView pictures = (GridView) picker.findViewById(R.id.gridView);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 0);
        picker.findViewById(R.id.done_tv).performClick();
        // Hands the picker's result back to the post screen, as the framework would.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        post.findViewById(R.id.tv_send).performClick();
        waitUntil(post::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        // Main receives the post screen's result and puts the new post into the feed.
        shadowOf(main).receiveResult(create.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        // Row 0 holds the topics, so the new post leads at row 1.
        View first = row(1);
        assertTrue(text(first).contains(text));
        assertTrue(text(first).contains("张伟 | 采购经理"));
        assertEquals(2, circle.showList.get(1).getNeighborCircle().getNeighborCircleContents().size());
        // Pictures keep the order in which they were picked.
        assertTrue(circle.showList.get(1).getNeighborCircle().getNeighborCircleContents().get(1).getPicUrl().endsWith("site2.png"));
    }

    /** Job 61: the seeded red packet is grabbed from the feed, not twice; a paid one, posted from the + menu, leads the feed and another user grabs it. */
    @Test
    public void redPacketInTheCircle() throws Exception {
        openCircleTab("10001");
        grab(rowWith("年底感恩红包"));
        // Opening the packet a second time shows no open button, so the same user cannot grab it
        // twice.
        assertEquals(View.GONE, openRp(rowWith("年底感恩红包")).findViewById(com.velnetor.rplib.R.id.tv_open).getVisibility());

        // An empty summary leaves the envelope's default greeting, which the card then shows.
        sendRedPacket("");
        waitUntil(() -> text(row(1)).contains("恭喜发财，大吉大利"));
        String post = circle.showList.get(1).getNeighborCircle().getId();

        // another user grabs it from the feed
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10002").toString(), Auser.class));
        // The signed-in user was switched to 10002 just above without rebuilding the screen, so
        // this grab is made as that user.
        grab(row(1));
        waitUntil(() -> CircleOps.post(post).has("redPacketTakers"));
        // Only that user appears among the takers.
        assertEquals("[\"10002\"]", CircleOps.post(post).get("redPacketTakers").toString());
    }

    /** Job 61: a red-packet post that could not be sent is sent again from its card, which then shows as sent. */
    @Test
    public void redPacketPostSentAgainAfterAFailure() throws Exception {
        openCircleTab("10001");
        String address = BaseApplication.getConfig().getAddress();
        // Points requests at a path that fails, so the post cannot be sent. The finally block
        // restores the address before the resend and for any later test.
        ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address + "/offline");
        try {
            sendRedPacket("工地开工红包");
            // A post that failed to send shows the failure marker on its card.
            assertEquals(View.VISIBLE, rowWith("工地开工红包").findViewById(R.id.tv_send_fail).getVisibility());
        } finally {
            ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address);
        }
        rowWith("工地开工红包").findViewById(R.id.tv_send_fail).performClick();
        // A visible like button means the card now shows a sent post.
        waitUntil(() -> rowWith("工地开工红包").findViewById(R.id.tv_praise).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rowWith("工地开工红包").findViewById(R.id.tv_send_fail).getVisibility());
        for (MultiStyleCircleBean bean : circle.showList) {
            if (bean.getNeighborCircle() != null && "工地开工红包".equals(bean.getNeighborCircle().getContent())) {
                // The resent post is stored on the server under the card's sign, with the same
                // content.
                assertEquals("工地开工红包", CircleOps.post(bean.getSign()).get("content").getAsString());
            }
        }
    }

    /** The red-packet dialog that a card's red packet opens. */
    private static Dialog openRp(View card) throws Exception {
        // Remembers the dialog shown before, so a stale red-packet dialog cannot satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.redPicIv).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof OpenRpDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens and grabs a card's red packet. */
    private static void grab(View card) throws Exception {
        openRp(card).findViewById(com.velnetor.rplib.R.id.tv_open).performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so that a later wait for the same text needs a new grab.
        ShadowToast.reset();
    }

    /** The signed-in user sends a red packet of 2.00 to the circle from the + menu through the red-packet SDK, paid by this test's own call. */
    private void sendRedPacket(String summary) throws Exception {
        // Set only for this send; the finally block clears it even when a step fails.
        WalletOps.paidForTests = true;
        try {
            circle.getView().findViewById(R.id.ll_items_add).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.create_red_pack_tv).performClick();
            ShadowActivity.IntentForResult send = shadowOf(main).getNextStartedActivityForResult();
            // 1000 is the request code main uses for the envelope screen.
            assertEquals(1000, send.requestCode);
            SendGroupEnvelopesActivity envelope = Robolectric.buildActivity(SendGroupEnvelopesActivity.class, send.intent).setup().get();
            ((EditText) envelope.findViewById(com.velnetor.rplib.R.id.cet_summary)).setText(summary);
            // Enters 2.00 and 1 through the live tests' helper, then waits for the password panel.
            LiveJobsTest.putIn(envelope, "2.00", "1");
            waitUntil(() -> envelope.findViewById(com.velnetor.rplib.R.id.ll_pay).getVisibility() == View.VISIBLE);
            GridPasswordView password = (GridPasswordView) envelope.findViewById(com.velnetor.rplib.R.id.gpv_pswd);
            // the user's one pay password (the live tests' too): the SDK sets it the first time and asks for it again
            String set = "支付密码设置成功，请输入支付密码";
            password.getEditText().setText("135790");
            // Either the SDK asks for the password again after setting it, or it accepted the
            // first entry and finished.
            waitUntil(() -> ShadowToast.showedToast(set) || envelope.isFinishing());
            if (ShadowToast.showedToast(set)) {
                password.getEditText().setText("135790");
            }
            waitUntil(envelope::isFinishing);
            // Main receives the envelope result and posts the red packet to the circle.
            shadowOf(main).receiveResult(send.intent, Activity.RESULT_OK, shadowOf(envelope).getResultIntent());
        } finally {
            WalletOps.paidForTests = false;
        }
    }

    /** Job 64: my circle from the me tab holds only my posts and takes a comment, not an empty one. */
    @Test
    public void myCircleFromTheMeTab() throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10002").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        // Built fresh after the login, so the screen starts as user 10002.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_my_circle).performClick();
        MultiStylePersonCircleActivity mine = Robolectric.buildActivity(MultiStylePersonCircleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // frame() lets the list lay out; more than one row means the posts have loaded.
        waitUntil(() -> frame() && list.getAdapter().getItemCount() > 1);
        View post = rowWith(list, "智能工地系统上线试用");
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            // No row except the last names either of the other two users, so the list holds only
            // this user's posts.
            assertTrue(!text(row(list, i)).contains("王强") && !text(row(list, i)).contains("赵敏"));
        }

        // an empty comment is not sent: the comment bar stays open
        post.findViewById(R.id.tv_comment).performClick();
        mine.findViewById(R.id.btn_send).performClick();
        // An empty send leaves the comment bar open instead of sending.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bar_bottom).getVisibility());
        ((EditText) mine.findViewById(R.id.et_sendmessage)).setText("欢迎试用反馈");
        mine.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server record of p106 holds the new comment.
        assertTrue(CircleOps.post("p106").get("neighborCircleComs").toString().contains("欢迎试用反馈"));

        // another user's comment, handed on by the chat, shows on the card
        NeighborCircleCom com = new NeighborCircleCom();
        com.setWId("p106");
        com.setId("c-chat-1");
        com.setComId("10003");
        com.setName("李娜");
        com.setText("期待正式版");
        com.setType(0);
        // Action 1, with the comment in the com extra, is how the chat passes on a new comment.
        // The card must show it without reloading.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.CMD_TOAST_BROADCAST).putExtra("action", "1").putExtra("com", com));
        waitUntil(() -> frame() && text(rowWith(list, "智能工地系统上线试用")).contains("李娜：期待正式版"));
    }

    /** Job 66: from a card's menu, stop seeing one person's circle; the setting shows when reopened; then undo it. */
    @Test
    public void circleVisibilityTowardOnePerson() throws Exception {
        openCircleTab("10001");
        rowWith("今天工地验收顺利完成").findViewById(R.id.iv_face).performLongClick();
        // Long-pressing the author's face opens a menu; item 0 opens the visibility setting for
        // that person.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent qx = shadowOf(main).getNextStartedActivity();
        // objId is the post author's id.
        assertEquals("10003", qx.getStringExtra("objId"));
        CircleQXSettingActivity setting = Robolectric.buildActivity(CircleQXSettingActivity.class, qx).setup().get();
        CheckBox theirs = (CheckBox) setting.findViewById(R.id.my_obj_cb);
        // Not set yet, so tapping it turns it on.
        assertTrue(!theirs.isChecked());
        theirs.performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        CircleQXSettingActivity again = Robolectric.buildActivity(CircleQXSettingActivity.class, qx).setup().get();
        CheckBox theirsAgain = (CheckBox) again.findViewById(R.id.my_obj_cb);
        // The reopened screen loads the saved setting asynchronously; only the box that was tapped
        // is on.
        waitUntil(theirsAgain::isChecked);
        assertTrue(!((CheckBox) again.findViewById(R.id.obj_my_cb)).isChecked());
        // Cleared so that the next wait needs a new success toast.
        ShadowToast.reset();
        theirsAgain.performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        CircleQXSettingActivity third = Robolectric.buildActivity(CircleQXSettingActivity.class, qx).setup().get();
        // No toast marks the end of this load, so the test allows 300 ms of real time and runs the
        // main looper before checking that the setting was undone.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!((CheckBox) third.findViewById(R.id.my_obj_cb)).isChecked());
    }

    /** Job 67: settings → privacy → "don't let them see my circle": picking nobody is refused; a friend is added and saved. */
    @Test
    public void circleBlacklistFromTheSettings() throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        HXFriend friend = new HXFriend();
        friend.setWkId("10002");
        friend.setUsername("10002");
        friend.setName("李娜");
        friend.setShowName("李娜");
        friend.setMobile("13800001111");
        Map<String, HXFriend> contacts = new HashMap<>();
        // Held until the picker opens; see the comment at that step.
        contacts.put("10002", friend);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.ll_private_person_info).performClick();
        PrivateInfoActivity privacy = Robolectric.buildActivity(PrivateInfoActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        privacy.findViewById(R.id.ll_refuse_see).performClick();
        Intent open = shadowOf(privacy).getNextStartedActivity();
        CircleBlacklistActivity blacklist = Robolectric.buildActivity(CircleBlacklistActivity.class, open).setup().get();
        assertEquals("不让TA看我的粤地圈", ((TextView) blacklist.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = (GridView) blacklist.findViewById(R.id.circle_blacklist_gridview);
        // Before any pick, the grid shows two cells.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // Tapping the first cell's picture starts the contact picker for a result.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(blacklist).getNextStartedActivityForResult();
        // the friends that login loads (set once the main screen has loaded the contacts tab's own)
        BaseApplication.getInstance().setContactList(contacts);
        GroupPickContactsActivity picker = Robolectric.buildActivity(GroupPickContactsActivity.class, pick.intent).setup().get();
        // Saving with nobody picked is refused with a toast and returns no result.
        picker.save(null);
        assertEquals("未新增用户", ShadowToast.getTextOfLatestToast());
        ListView friends = (ListView) picker.findViewById(R.id.list);
        // Picks the first friend, the only one in contacts.
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        picker.save(null);
        shadowOf(blacklist).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked friend now takes the first cell.
        waitUntil(() -> text(grid.getAdapter().getView(0, null, grid)).contains("李娜"));
        blacklist.findViewById(R.id.btn_save).performClick();
        // Saving closes the screen once the list is stored.
        waitUntil(blacklist::isFinishing);

        CircleBlacklistActivity again = Robolectric.buildActivity(CircleBlacklistActivity.class, open).setup().get();
        GridView saved = (GridView) again.findViewById(R.id.circle_blacklist_gridview);
        // On reopening, the saved friend adds a third cell.
        waitUntil(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 3);
        // the friend's cell shows the name alone
        assertEquals("李娜|", text(saved.getAdapter().getView(0, null, saved)));
    }

    /** Job 68: all topics from the circle tab, hottest then newest; the list ends after its one page. */
    @Test
    public void topicsHottestAndNewest() throws Exception {
        openCircleTab("10001");
        // Row 0's more button opens the list of all topics.
        row(0).findViewById(R.id.rl_topic_more).performClick();
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) topics.findViewById(R.id.mRecyclerView);
        waitUntil(() -> frame() && list.getAdapter().getItemCount() > 3);
        // text joins the row's visible texts with '|', so this checks name, introduction and
        // counts in that order.
        assertTrue(text(row(list, 0)).contains("#绿色建材#|聊聊绿色建材的选用与认证|阅读 120 · 置顶 1 · 评论 8"));
        assertTrue(text(row(list, 1)).contains("#智慧工地#"));
        // A topic without an introduction shows the placeholder.
        assertTrue(text(row(list, 2)).contains("#装配式建筑#|暂无话题描述"));
        list.scrollBy(0, 10000);
        // All topics fit on one page, so scrolling down shows the end text in the last row.
        waitUntil(() -> frame() && text(row(list, list.getAdapter().getItemCount() - 1)).contains("没有更多了"));

        topics.findViewById(R.id.tv_newest).performClick();
        waitUntil(() -> {
            // Looked up on each poll in case switching tabs replaced the list view.
            RecyclerView newest = (RecyclerView) topics.findViewById(R.id.mRecyclerView);
            return frame() && newest.getAdapter().getItemCount() > 3 && text(row(newest, 0)).contains("#智慧工地#");
        });
        assertTrue(topics.findViewById(R.id.tv_newest).isSelected());
    }

    /** Job 69: a topic's feed from the circle tab; report, share, like and pin a post; delete mine. */
    @Test
    public void topicFeedPinReportShareDelete() throws Exception {
        openCircleTab("10001");
        // Row 0 holds a horizontal list of fixed topics; its first entry opens that topic's feed.
        RecyclerView fixed = (RecyclerView) row(0).findViewById(R.id.rvTopicFixed);
        row(fixed, 0).performClick();
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.mRecyclerView);
        waitUntil(() -> frame() && list.getAdapter().getItemCount() > 3);
        assertTrue(text(row(list, 0)).contains("#绿色建材#"));
        // Row 0 is the topic header and row 1 its rules, so posts start at row 2.
        assertTrue(text(row(list, 1)).contains("话题规则：请发布与绿色建材相关的内容"));

        cardMenu(rowWith(list, "新到一批环保板材")).findViewById(R.id.cardReportTv).performClick();
        // Reporting answers with a toast at once, with nothing to wait for.
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
        // liked, the card counts the like, and a second tap takes it back
        rowWith(list, "再生骨料混凝土").findViewById(R.id.tv_praise).performClick();
        // Liked, the card's like button shows the count 1.
        waitUntil(() -> frame() && "1".contentEquals(((TextView) rowWith(list, "再生骨料混凝土").findViewById(R.id.tv_praise)).getText()));
        rowWith(list, "再生骨料混凝土").findViewById(R.id.tv_praise).performClick();
        // The second tap takes the like back, and the button shows its label again.
        waitUntil(() -> frame() && "赞".contentEquals(((TextView) rowWith(list, "再生骨料混凝土").findViewById(R.id.tv_praise)).getText()));
        // After the undo, the server record holds no likes for p107.
        assertEquals("[]", CircleOps.post("p107").get("neighborCirclePraises").toString());
        // Read before sharing, so the check below needs exactly one more.
        int shared = CircleOps.post("p102").get("sharingNum").getAsInt();
        cardMenu(rowWith(list, "新到一批环保板材")).findViewById(R.id.shareTv).performClick();
        waitUntil(() -> CircleOps.post("p102").get("sharingNum").getAsInt() == shared + 1);
        TextView pin = (TextView) cardMenu(rowWith(list, "新到一批环保板材")).findViewById(R.id.totopTv);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();
        // Once pinned, the post moves to row 1, right under the topic header.
        waitUntil(() -> frame() && text(row(list, 1)).contains("新到一批环保板材"));

        int count = list.getAdapter().getItemCount();
        cardMenu(rowWith(list, "再生骨料混凝土")).findViewById(R.id.cardDeleteTv).performClick();
        // Deleting the user's own post removes exactly one row.
        waitUntil(() -> list.getAdapter().getItemCount() == count - 1);
        assertTrue(CircleOps.post("p107") == null);
    }

    /** Job 62: a post's page from its card: an empty comment is refused; comment, reply, like, share, report; pin and delete mine; the page turned or left early. */
    @Test
    public void postPageCommentReplyLikeShareReportPinDelete() throws Exception {
        openCircleTab("10001");
        // Loads older pages so the post opened below is in the feed.
        feed.scrollBy(0, 100000);
        DynamicDetailsActivity page = openPost("塔吊监测系统安装完成");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listview);
        // Row 0 is the post and row 1 its comments; the text checks author, company, count and
        // comment in that order.
        waitUntil(() -> frame() && list.getAdapter().getItemCount() == 2 && text(row(list, 1)).contains("王强 | 总经理|深圳市安居建材有限公司|0| 用的哪家的设备？"));
        assertTrue(text(row(list, 0)).contains("赵敏| | 经理|"));

        page.findViewById(R.id.fl_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The comment input is the fragment tagged custom; the looper was run so that it is
        // attached.
        View input = page.getSupportFragmentManager().findFragmentByTag("custom").getView();
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_sendmessage)).setText("效果怎么样？");
        input.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> frame() && text(row(list, 1)).contains("张伟 | 采购经理|示例建设工程有限公司|0| 效果怎么样？"));

        // an answer to 王强's comment shows below it
        rowWith((RecyclerView) row(list, 1).findViewById(R.id.listview), "用的哪家的设备？").findViewById(R.id.iv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input = page.getSupportFragmentManager().findFragmentByTag("custom").getView();
        // The comment list nested in row 1 was answered through its comment button, so the hint
        // names that comment's author.
        assertEquals("回复 王强：", ((EditText) input.findViewById(R.id.et_sendmessage)).getHint().toString());
        ((EditText) input.findViewById(R.id.et_sendmessage)).setText("本地厂家的");
        input.findViewById(R.id.btn_send).performClick();
        // The answer is listed under the comment it replies to.
        waitUntil(() -> frame() && text(row(list, 1)).contains("用的哪家的设备？|张伟：|本地厂家的"));

        page.findViewById(R.id.fl_praise).performClick();
        // The page's like button likes the post on the server.
        waitUntil(() -> CircleOps.post("p108").get("neighborCirclePraises").toString().contains("10001"));
        row(list, 1).findViewById(R.id.ll_praise).performClick();
        // The likes part of the comments section lists the user.
        waitUntil(() -> frame() && text(row(list, 1)).contains("张伟|示例建设工程有限公司|赞了这条动态"));

        page.findViewById(R.id.fl_zhuanfa).performClick();
        // p108 had been shared once before, so forwarding makes 2.
        waitUntil(() -> CircleOps.post("p108").get("sharingNum").getAsInt() == 2);
        page.findViewById(R.id.fl_share).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Another user's post offers no delete in its menu.
        assertEquals(View.GONE, menu.findViewById(R.id.cardDeleteTv).getVisibility());
        menu.findViewById(R.id.cardReportTv).performClick();
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());

        DynamicDetailsActivity mine = openPost("人员定位手环试用中");
        waitUntil(() -> frame() && text(row((RecyclerView) mine.findViewById(R.id.listview), 0)).contains("人员定位手环试用中"));
        mine.findViewById(R.id.fl_share).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The user's own post offers pinning, labelled as not yet pinned.
        assertEquals("置顶", ((TextView) menu.findViewById(R.id.totopTv)).getText().toString());
        menu.findViewById(R.id.totopTv).performClick();
        waitUntil(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        mine.findViewById(R.id.fl_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cardDeleteTv).performClick();
        // Deleting from the menu removes p109 from the server.
        waitUntil(() -> CircleOps.post("p109") == null);

        // turned, the post's page is made again with its comments
        ActivityController<DynamicDetailsActivity> turned = Robolectric.buildActivity(DynamicDetailsActivity.class, page.getIntent()).setup();
        waitUntil(() -> frame() && text(turned.get().findViewById(R.id.listview)).contains("效果怎么样？"));
        // recreate destroys and rebuilds the activity as a configuration change does; the rebuilt
        // page must show the comment again.
        turned.recreate();
        waitUntil(() -> frame() && text(turned.get().findViewById(R.id.listview)).contains("效果怎么样？"));

        // left before its comments come, the page closes quietly
        ActivityController<DynamicDetailsActivity> left = Robolectric.buildActivity(DynamicDetailsActivity.class, page.getIntent()).create();
        // Not recursive: only fragments held directly by the activity's manager are watched.
        left.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof DynamicCommentFrament) {
                    // Once the comments fragment has its view, the activity is closed at the front
                    // of the queue, before the comments load.
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> left.pause().stop().destroy());
                }
            }
        }, false);
        // The rest of the lifecycle runs only after the callback is registered, so the closing
        // happens during this start.
        left.start().postCreate(null).resume().visible();
        AppStart.settle();
        // After the pending work settles, the page is destroyed.
        assertTrue(left.get().isDestroyed());
    }

    /** Job 63: a circle post found by search: an empty comment is not sent; a comment and a like show when reopened; its picture is forwarded; a like that comes while it loads; a comment after an answer stays a comment. */
    @Test
    public void circlePostFoundBySearch() throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10002").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        IndexSearchActivity search = SearchJobsTest.openSearch().get();
        EditText query = search.findViewById(R.id.query);
        query.setText("幕墙");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllTypeActivity all = SearchJobsTest.open(search, SearchAllTypeActivity.class);
        ListView suppliers = all.findViewById(R.id.supplier_lv);
        waitUntil(() -> suppliers.getAdapter() != null && suppliers.getAdapter().getCount() > 0);
        // The first supplier's circle entry opens the post it shows.
        suppliers.getAdapter().getView(0, null, suppliers).findViewById(R.id.circle_ll).performClick();
        Intent open = shadowOf(all).getNextStartedActivity();
        Intent updates = new Intent(Constant.CMD_TOAST_BROADCAST);
        // The number of receivers for the update broadcast before the page exists; closing the
        // page must bring the count back to this.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(updates).size();
        // Only created, so the broadcast below arrives while the page is still loading.
        ActivityController<CircleDetailActivity> page = Robolectric.buildActivity(CircleDetailActivity.class, open).create();
        // a like of the post, handed on by the chat, that comes while the page is still loading
        NeighborCirclePraise like = new NeighborCirclePraise();
        like.setWId(open.getStringExtra("dynamicId"));
        like.setZId("10003");
        // Action 3 with the circlePraise extra is how the chat passes on a like; the page must
        // cope with it before its post has loaded.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.CMD_TOAST_BROADCAST).putExtra("action", "3").putExtra("circlePraise", like));
        page.start().postCreate(null).resume().visible();
        CircleDetailActivity post = page.get();
        // The post loaded despite the early like.
        waitUntil(() -> "幕墙施工现场分享".contentEquals(((TextView) post.findViewById(R.id.tv_content)).getText()));
        assertEquals("张伟", ((TextView) post.findViewById(R.id.tv_name)).getText().toString());

        post.findViewById(R.id.tv_comment).performClick();
        post.findViewById(R.id.btn_send).performClick();
        // An empty send keeps the comment bar open.
        assertEquals(View.VISIBLE, post.findViewById(R.id.bar_bottom).getVisibility());
        ((EditText) post.findViewById(R.id.et_sendmessage)).setText("现场很规范");
        post.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        post.findViewById(R.id.tv_praise).performClick();
        waitUntil(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        // closed, the page no longer listens for the circle's updates
        page.pause().stop().destroy();
        // Closing the page unregisters its receiver.
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(updates).size());
        CircleDetailActivity again = Robolectric.buildActivity(CircleDetailActivity.class, open).setup().get();
        waitUntil(() -> frame() && text(again.findViewById(R.id.nlv_comment_list)).contains("现场很规范"));
        // On reopening, the like shows as the user's own and the button offers to take it back.
        assertEquals("取消", ((TextView) again.findViewById(R.id.tv_praise)).getText().toString());

        // the picture, shown large and pressed long, is forwarded to a chat
        ViewGroup pictures = again.findViewById(R.id.l_pictures);
        // Tapping the first picture opens the large viewer, whose first child is its pager.
        pictures.getChildAt(0).performClick();
        ViewGroup watcher = again.findViewById(R.id.v_image_watcher);
        ViewGroup pager = (ViewGroup) watcher.getChildAt(0);
        waitUntil(() -> frame() && pager.getChildCount() > 0);
        pager.getChildAt(0).performLongClick();
        // Item 1 of the long-press menu is forward.
        assertEquals("转发", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent forward = shadowOf(again).getNextStartedActivity();
        assertEquals(ForwardMessageActivity.class.getName(), forward.getComponent().getClassName());
        // Forwarding first saves the picture to a file, whose path the forward screen receives.
        assertTrue(new File(forward.getStringExtra("imgFileAbsolutePath")).exists());

        // the author answers the comment, then comments on the post: the comment is not a second answer
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        // The post's author, 10001, opens the same page.
        CircleDetailActivity author = Robolectric.buildActivity(CircleDetailActivity.class, open).setup().get();
        ListView comments = author.findViewById(R.id.nlv_comment_list);
        waitUntil(() -> frame() && text(comments).contains("现场很规范"));
        // Tapping the comment starts a reply; tapping the post's comment button next must switch
        // back to a plain comment.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.ll_relay_item).performClick();
        author.findViewById(R.id.tv_comment).performClick();
        ((EditText) author.findViewById(R.id.et_sendmessage)).setText("欢迎来工地参观");
        // Cleared so an earlier success toast cannot satisfy the wait.
        ShadowToast.reset();
        author.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        for (JsonElement com : CircleOps.post(open.getStringExtra("dynamicId")).getAsJsonArray("neighborCircleComs")) {
            // Every stored comment has type 0, so the last one was not saved as a reply.
            assertEquals(0, com.getAsJsonObject().get("type").getAsInt());
        }
    }

    /** Job 63: 王强's red-packet post, found by 李娜's search under his company, opens on its page, where she grabs it. */
    @Test
    public void redPacketPostFoundBySearch() throws Exception {
        // 10003 posts the red packet that the search will find.
        openCircleTab("10003");
        sendRedPacket("新楼盘开盘红包");
        waitUntil(() -> text(row(1)).contains("新楼盘开盘红包"));
        // Row 1 is the new post, so its id is read from the same entry.
        String id = circle.showList.get(1).getNeighborCircle().getId();

        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10002").toString(), Auser.class));
        IndexSearchActivity search = SearchJobsTest.openSearch().get();
        EditText query = search.findViewById(R.id.query);
        query.setText("开盘红包");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllTypeActivity all = SearchJobsTest.open(search, SearchAllTypeActivity.class);
        ListView developers = all.findViewById(R.id.develop_lv);
        waitUntil(() -> developers.getAdapter() != null && developers.getAdapter().getCount() > 0);
        View result = developers.getAdapter().getView(0, null, developers);
        // The search result shows the post's summary under the author's company.
        assertEquals("新楼盘开盘红包", ((TextView) result.findViewById(R.id.circle_tv)).getText().toString());
        result.findViewById(R.id.circle_ll).performClick();
        CircleDetailActivity post = Robolectric.buildActivity(CircleDetailActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        waitUntil(() -> post.findViewById(R.id.redPicIv).getVisibility() == View.VISIBLE);
        assertEquals("王强", ((TextView) post.findViewById(R.id.tv_name)).getText().toString());
        post.findViewById(R.id.redPicIv).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenRpDialog);
        // The dialog shows the post's summary as its tip.
        assertEquals("新楼盘开盘红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.velnetor.rplib.R.id.tv_tips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(com.velnetor.rplib.R.id.tv_open).performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> CircleOps.post(id).has("redPacketTakers"));
        assertEquals("[\"10002\"]", CircleOps.post(id).get("redPacketTakers").toString());
    }

    /** Job 65: 张伟 comments on and likes 王强's post; at 王强's next login the circle tab's message button shows them and opens their list. */
    @Test
    public void circleNotificationsOfCommentsAndLikes() throws Exception {
        // 10001 logs in to chat, then comments on and likes 10003's post.
        chatLogin("10001");
        openCircleTab("10001");
        rowWith("年底感恩红包").findViewById(R.id.tv_comment).performClick();
        View input = commentInput();
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_sendmessage)).setText("感谢王总");
        input.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> text(rowWith("年底感恩红包")).contains("张伟：感谢王总"));
        rowWith("年底感恩红包").findViewById(R.id.tv_praise).performClick();
        waitUntil(() -> CircleOps.post("p103").get("neighborCirclePraises").toString().contains("10001"));

        // Logging 10003 in delivers the waiting command messages that feed the circle tab's
        // counter.
        chatLogin("10003");
        openCircleTab("10003");
        View button = circle.getView().findViewById(R.id.ll_msg);
        waitUntil(() -> button.getVisibility() == View.VISIBLE);
        // The counter reads a count of at least one new message.
        assertTrue(((TextView) circle.getView().findViewById(R.id.tv_msg_count)).getText().toString().matches("[1-9][0-9]*条新消息"));
        circle.getView().findViewById(R.id.ll_msg_list).performClick();
        CircleMsgActivity messages = Robolectric.buildActivity(CircleMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = messages.findViewById(R.id.listView);
        StringBuilder shown = new StringBuilder();
        boolean liked = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(text(row));
            // A row that starts with the commenter's name and shows the like icon marks the like.
            liked |= text(row).startsWith("张伟|") && row.findViewById(R.id.iv_praise).getVisibility() == View.VISIBLE;
        }
        // The joined rows include the commenter's name followed by the comment text.
        assertTrue(shown.toString().contains("张伟|感谢王总|"));
        assertTrue(liked);
    }

    /** The chat login that the app's login makes (a command message waiting for this user arrives then). */
    private static void chatLogin(String wkId) throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        // The results are ignored; the test relies on what the login delivers afterwards.
        EMChatManager.getInstance().login(wkId, "pw", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
    }

    /** The page of the feed card that shows this text. */
    private DynamicDetailsActivity openPost(String text) throws Exception {
        rowWith(text).performClick();
        // Tapping the card starts the post page; the test builds it from main's started intent.
        return Robolectric.buildActivity(DynamicDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Job 70: the topic's publisher edits its introduction; past 50 characters the input is cut back. */
    @Test
    public void publisherEditsTheTopicIntroduction() throws Exception {
        openCircleTab("10001");
        RecyclerView fixed = (RecyclerView) row(0).findViewById(R.id.rvTopicFixed);
        // The third fixed topic is one this user published, so it can be edited.
        row(fixed, 2).performClick();
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.mRecyclerView);
        waitUntil(() -> frame() && list.getAdapter().getItemCount() > 1 && text(row(list, 0)).contains("工地数字化管理经验交流"));
        // The introduction area starts the edit screen for a result.
        row(list, 0).findViewById(R.id.fl_intro).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(topic).getNextStartedActivityForResult();
        EditTopicIntroActivity intro = Robolectric.buildActivity(EditTopicIntroActivity.class, edit.intent).setup().get();
        EditText input = (EditText) intro.findViewById(R.id.et_intro);
        assertEquals("工地数字化管理经验交流", input.getText().toString());
        input.setText("智慧工地：塔吊监测、扬尘监测、人员定位、视频巡检、进度管理、质量验收、安全隐患排查、材料进场与结算。");
        // The cursor is at 50, so the appended character would be the 51st.
        input.setSelection(50);
        input.append("等"); // one character too many, typed at the end
        assertEquals("不得超过50字", ShadowToast.getTextOfLatestToast());
        // The input is cut back to 50 characters, and a toast says so.
        assertEquals(50, input.getText().length());

        input.setText("智慧工地的数字化管理与设备选型经验交流");
        intro.findViewById(R.id.tv_save).performClick();
        waitUntil(intro::isFinishing);
        // The topic screen receives the edit result and shows the new introduction.
        shadowOf(topic).receiveResult(edit.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        waitUntil(() -> frame() && text(row(list, 0)).contains("智慧工地的数字化管理与设备选型经验交流"));
    }

    /** Job 71: search inside a topic; a word no post holds says so; a found post opens its page. */
    @Test
    public void searchInsideATopic() throws Exception {
        openCircleTab("10001");
        RecyclerView fixed = (RecyclerView) row(0).findViewById(R.id.rvTopicFixed);
        row(fixed, 0).performClick();
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.mRecyclerView);
        waitUntil(() -> frame() && list.getAdapter().getItemCount() > 2);
        topic.findViewById(R.id.iv_search).performClick();
        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        EditText query = (EditText) search.findViewById(R.id.query);
        query.setText("钢结构");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word that no post holds shows the empty view, with the query quoted.
        waitUntil(() -> search.findViewById(R.id.ll_search_empty).getVisibility() == View.VISIBLE);
        assertEquals("抱歉,找不到任何与\"钢结构\" 相关的内容", ((TextView) search.findViewById(R.id.tv_search_empty)).getText().toString());

        query.setText("环保板材");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recyclerView);
        // Exactly one post matches.
        waitUntil(() -> frame() && found.getAdapter().getItemCount() == 1);
        View post = row(found, 0);
        assertTrue(text(post).contains("赵敏 | 经理"));
        assertTrue(text(post).contains("新到一批环保板材"));
        post.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The found post opens its page with id p102.
        assertEquals("p102", page.getStringExtra("dynamicId"));
    }

    /** The menu that a topic feed card's options button opens. */
    private static View cardMenu(View card) {
        // The options button shows the card's popup menu, whose content view is returned.
        card.findViewById(R.id.optionsView).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row of a list that shows this text. */
    private static View rowWith(RecyclerView list, String text) throws Exception {
        // Scrolls to each row in turn until one's visible texts contain the text, and fails the
        // test if none does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    public static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 20 PNG is written to the app's external files directory; its path is
            // returned.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The phone's picture store, holding the given files. */
    public static class Pictures extends ContentProvider {
        /**
         * The paths are returned as the rows of every query, in the order given.
         */
        private final String[] paths;

        public Pictures(String... paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row holds one value, the path, so the projection must name exactly one column;
            // the first file passed in becomes the first row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready; it needs no setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The comment input that a card's comment button or a comment opened. */
    private View commentInput() {
        // Runs the main looper so the fragment added by the click is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("custom").getView();
    }

    private void openCircleTab(String wkId) throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        // Logs in through BaseApplication directly, without the login screen.
        BaseApplication.setHasLogin(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_circle).performClick();
        // Takes the circle fragment that the tab click added; if several match, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiStyleCircleFragment) {
                circle = (MultiStyleCircleFragment) f;
            }
        }
        feed = (RecyclerView) circle.getView().findViewById(R.id.recyclerView);
        // Waits until the feed holds more than its first entry.
        waitUntil(() -> circle.showList.size() > 1);
    }

    /** The row at a position of the feed, scrolled into view. */
    private View row(int position) throws Exception {
        return row(feed, position);
    }

    /** The row at a position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) throws Exception {
        // Brings the position into view first, then polls in 20 ms steps of the main looper until
        // the layout manager has a view there.
        list.scrollToPosition(position);
        // A one-slot array lets the lambda pass out the view it found.
        View[] found = new View[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found[0] = list.getLayoutManager().findViewByPosition(position);
            return found[0] != null;
        });
        return found[0];
    }

    /** The first row that shows this text (the feed scrolls to it, loading older pages until it has it). */
    private View rowWith(String text) throws Exception {
        waitUntil(() -> {
            for (MultiStyleCircleBean bean : circle.showList) {
                // && binds tighter than ||, so an entry matches if its JSON holds the text or its
                // post content does.
                if (bean.getJsonStr() != null && bean.getJsonStr().contains(text) || bean.getNeighborCircle() != null
                        && bean.getNeighborCircle().getContent() != null && bean.getNeighborCircle().getContent().contains(text)) {
                    return true;
                }
            }
            // If the text is not loaded yet, each failed poll scrolls to the end to load the next
            // page.
            feed.scrollBy(0, 100000); // not loaded yet: the next page
            return false;
        });
        // The matching row is then found on screen by its visible texts.
        for (int i = 0; i < circle.showList.size(); i++) {
            View row = row(i);
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Lets the screen draw a frame (lists lay out their rows then). */
    private static boolean frame() {
        // Returns true so it can lead a && in a wait condition, letting the list lay out before
        // the rest is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** The texts that a view shows, in order. */
    static String text(View view) {
        StringBuilder text = new StringBuilder();
        // A hidden view, and everything inside it, adds nothing.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Each TextView, including buttons and edit fields, adds its text and a '|'. For
                // example, a cell whose only visible text is a name gives that name followed by
                // '|'.
                text.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                // Children are visited depth first in their order, so the texts come out in layout
                // order.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }
}
