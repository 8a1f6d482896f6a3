/*
 * Robolectric tests for a contact's or a found user's page and the screens it leads to: sending a
 * message, adding a friend with or without a verification message, friend settings, the user's
 * published items, and the neighbour list. Navigation goes through helpers imported from
 * ContactJobsTest and AddFriendJobsTest, which start on the contacts tab, find a row by its text,
 * tap it and build the activity that was started. The effects are checked in the app, on the
 * server's friend lists through FriendOps, and in the chat SDK's contact manager. Where a test
 * changes state that later tests read, it undoes the change before it ends. Each test ends with
 * AppStart.settle.
 */
package com.zj.hlj.ui.homeland.neighbordetail;

import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.contacts;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.find;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.mainController;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.next;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.returnResult;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.row;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.startOnContactsTab;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.tap;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.tapText;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.contact.AddFriendJobsTest.openAddFriend;
import static com.zj.hlj.ui.contact.AddFriendJobsTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.EditActivity;
import com.zj.hlj.hx.chatuidemo.activity.NewFriendsMsgActivity;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.contact.AddFriendActivity;
import com.zj.hlj.ui.hlj.chat.NeighborActivity;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.FriendOps;

/**
 * A user's page and what leads on from it: 76 (info, tenders, latest post, send a message, add a friend), 77 (a friend
 * request with a verification message reaches the other user), 79 (friend settings), 80 (a user's published tenders),
 * 81 (neighbour users).
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobsTest {

    /**
     * Finds the row showing the name in the contacts list, taps it and builds the user page that
     * main started.
     */
    private static NeighborDetailActivity openFriend(MainActivity main, String name) throws Exception {
        ListView list = contacts(main);
        tap(list, find(list, name));
        return next(main, NeighborDetailActivity.class);
    }

    /** The page of a user found by the add-friend search. */
    private static NeighborDetailActivity openFound(MainActivity main, String phone) throws Exception {
        AddFriendActivity add = openAddFriend(main);
        search(add, phone);
        ListView results = (ListView) add.findViewById(R.id.lv_contacts);
        // Exactly one result is required, so a phone number matching several users can't lead the
        // tap to the wrong one.
        waitUntil(() -> results.getAdapter().getCount() == 1);
        tap(results, 0);
        return next(add, NeighborDetailActivity.class);
    }

    /** What the activity started last, checked to be the screen of the type. */
    private static Intent started(Activity activity, Class<?> type) {
        // The intent is taken off Robolectric's record of started activities, so each started
        // screen is checked once. A screen of another type fails the test here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    @Test
    public void userPageShowsInfoTendersAndLatestPostAndAddsFriends() throws Exception {
        MainActivity main = startOnContactsTab();
        NeighborDetailActivity page = openFriend(main, "王芳");
        // The name and the position are shown in one field, joined by a middle dot.
        assertEquals("王芳·销售经理", text(page, R.id.name_tv));
        assertEquals("示例建材有限公司", text(page, R.id.company_tv));
        assertEquals("广东 佛山", text(page, R.id.hometown_tv));
        assertEquals("专注建材二十年", text(page, R.id.grqm_tv));
        ListView tenders = (ListView) page.findViewById(R.id.lv_tender);
        // The tender rows load separately from the user's info, hence the wait before reading
        // them.
        waitUntil(() -> tenders.getAdapter().getCount() == 3);
        assertTrue(row(tenders, 0).contains("佛山商业综合体外墙石材采购"));
        // The latest-post block stays hidden until its data arrives, so the count and text below
        // are read only after that.
        waitUntil(() -> page.findViewById(R.id.ll_my_pic).getVisibility() == View.VISIBLE);
        assertEquals("3", text(page, R.id.total_count_tv));
        assertEquals("新到一批意大利进口大理石，欢迎来样品间参观", text(page, R.id.tv_txt_content));
        // no picture yet to enlarge
        page.findViewById(R.id.iv_face_img).performClick();
        assertEquals("该好友还未上传头像", ShadowToast.getTextOfLatestToast());

        // The started chat carries the user's id and display name as extras.
        tapText(page, "发送消息");
        Intent chat = started(page, ChatActivity.class);
        assertEquals("19003", chat.getStringExtra("userId"));
        assertEquals("王芳", chat.getStringExtra("showName"));

        // 吴敏 takes friends without a verification
        NeighborDetailActivity other = openFound(main, "13900000008");
        // This user takes friends without verification, so one tap adds the friend and finishes
        // the page. The add shows in the app's contact map under 19008 and on the server, where
        // 19008's friends include 10001.
        tapText(other, "加为好友");
        waitUntil(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(other.isFinishing());
        assertTrue(BaseApplication.getInstance().getContactList().containsKey("19008"));
        assertTrue(FriendOps.friendsOf("19008").contains("10001"));
    }

    @Test
    public void friendRequestWithVerificationReachesTheOtherUser() throws Exception {
        MainActivity main = startOnContactsTab();
        NeighborDetailActivity page = openFound(main, "13900000009");
        tapText(page, "加为好友");
        // This user requires verification, so the add button opens the validation screen instead
        // of adding at once.
        SendValidationActivity send = next(page, SendValidationActivity.class);
        EditText message = (EditText) send.findViewById(R.id.validation_message);
        // The field comes prefilled. The test replaces it so the other side can be checked for its
        // own text.
        assertEquals("您好！我是示例建设工程有限公司的采购经理张伟。", message.getText().toString());
        message.setText("郑经理您好，我是张伟，想了解贵司的电气设备");
        send.findViewById(R.id.send).performClick();
        waitUntil(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A sent request closes the validation screen.
        assertTrue(send.isFinishing());

        // asking again before he answered
        tapText(page, "加为好友");
        SendValidationActivity again = next(page, SendValidationActivity.class);
        again.findViewById(R.id.send).performClick();
        waitUntil(() -> "已发送过好友申请，请等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
        // While the first request is pending, a second is refused with a toast, and the validation
        // screen stays open.
        assertFalse(again.isFinishing());

        // 郑浩 (19009) logs in on his phone: his contacts are his own, and the request waits under 申请与通知
        MainActivity zheng = AppStart.login("13900000009");
        zheng.findViewById(R.id.main_tab_contact).performClick();
        waitUntil(() -> find(contacts(zheng), "申请与通知") >= 0 && find(contacts(zheng), "王芳") == -1);
        tap(contacts(zheng), find(contacts(zheng), "申请与通知"));
        NewFriendsMsgActivity requests = next(zheng, NewFriendsMsgActivity.class);
        ListView rows = (ListView) requests.findViewById(R.id.list);
        waitUntil(() -> find(rows, "张伟") >= 0);
        // ContactJobsTest.row gives the row's texts separated by spaces: sender, verification
        // message, then the view button.
        assertEquals("张伟 郑经理您好，我是张伟，想了解贵司的电气设备 查看", row(rows, find(rows, "张伟")));
    }

    @Test
    public void friendSettingsSetRemarkPermissionsBlacklistAndDelete() throws Exception {
        MainActivity main = startOnContactsTab();
        NeighborDetailActivity page = openFriend(main, "周杰");
        page.findViewById(R.id.ll_more).performClick();
        FriendSettingActivity settings = next(page, FriendSettingActivity.class);
        // The checkbox for hiding my posts from this friend starts unchecked. One click sends the
        // change, and the toast confirms it.
        CheckBox hideMine = (CheckBox) settings.findViewById(R.id.obj_my_cb);
        assertFalse(hideMine.isChecked());
        hideMine.performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.shielding).performClick();
        // The shielding switch toggles the friend in the chat SDK's blacklist: the first tap adds
        // 19007, the second removes it.
        waitUntil(() -> EMContactManager.getInstance().getBlackListUsernames().contains("19007"));
        ShadowToast.reset();
        settings.findViewById(R.id.shielding).performClick();
        waitUntil(() -> !EMContactManager.getInstance().getBlackListUsernames().contains("19007"));

        settings.findViewById(R.id.ll_change_nick).performClick();
        EditActivity edit = next(settings, EditActivity.class);
        EditText remark = (EditText) edit.findViewById(R.id.edittext);
        // The remark editor opens with the friend's current display name.
        assertEquals("周杰", remark.getText().toString());
        remark.setText("老周");
        tapText(edit, "保存");
        waitUntil(() -> "备注修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
        // Passes the editor's result back to the settings screen, as the system would when the
        // editor finishes.
        returnResult(settings, edit);

        settings.findViewById(R.id.ll_send_friend_card).performClick();
        Intent card = started(settings, PublicWebViewActivity.class);
        // The card page's address ends with the friend's id, and the intent marks it as a card
        // share.
        assertTrue(card.getStringExtra("url").endsWith("/card/card.html?wkId=19007"));
        assertTrue(card.getBooleanExtra("isCardShare", false));

        // the permission set above is read back by the next visit
        settings.findViewById(R.id.ll_back).performClick();
        // Reopening builds a new settings screen, whose checkbox shows the permission once the
        // server's value has loaded.
        page.findViewById(R.id.ll_more).performClick();
        FriendSettingActivity visit = next(page, FriendSettingActivity.class);
        waitUntil(() -> ((CheckBox) visit.findViewById(R.id.obj_my_cb)).isChecked());
        // Pausing and resuming main, then idling the main looper, lets the contacts list reload
        // and show the new remark.
        mainController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(contacts(main), "老周") > 0);
        // undone, so that later tests find 张伟's circle blacklist as a new user has it
        ShadowToast.reset();
        ((CheckBox) visit.findViewById(R.id.obj_my_cb)).performClick();
        waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // deleting asks first: cancelled, nothing happens
        visit.findViewById(R.id.btn_exit_grp).performClick();
        AlertDialog confirm = next(visit, AlertDialog.class);
        assertEquals("确定删除该好友吗？", text(confirm, R.id.alert_message));
        tapText(confirm, "取消");
        // After the cancel, the dialog's result is passed back; the settings screen stays open and
        // the friend is kept.
        returnResult(visit, confirm);
        assertFalse(visit.isFinishing());
        visit.findViewById(R.id.btn_exit_grp).performClick();
        confirm = next(visit, AlertDialog.class);
        tapText(confirm, "确定");
        // Confirming deletes the friend: the screen finishes and the server's list for 10001 no
        // longer holds 19007.
        returnResult(visit, confirm);
        waitUntil(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visit.isFinishing());
        assertFalse(FriendOps.friendsOf("10001").contains("19007"));
    }

    @Test
    public void userPublishedTendersOpenTheTenderOrRecruitment() throws Exception {
        MainActivity main = startOnContactsTab();
        // 陈刚 published nothing: no list and no link to more
        NeighborDetailActivity empty = openFriend(main, "陈刚");
        // the empty view shows from the start: the link to more goes once the server has answered
        waitUntil(() -> empty.findViewById(R.id.tv_more).getVisibility() == View.GONE);
        // For a user who published nothing, the empty view is still showing after the server's
        // answer hides the link to more.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());

        NeighborDetailActivity page = openFriend(main, "王芳");
        page.findViewById(R.id.tv_more).performClick();
        BusinessMoreActivity more = next(page, BusinessMoreActivity.class);
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list's header sits at position 0, so a found row is above 0.
        waitUntil(() -> find(list, "肇庆住宅项目铝合金门窗招标") > 0);
        // Earlier position means shown higher. This checks the order in which the two items are
        // listed.
        assertTrue(find(list, "佛山商业综合体外墙石材采购") < find(list, "华南区域瓷砖供应商招募"));

        // each opens her own record
        tap(list, find(list, "华南区域瓷砖供应商招募"));
        // Each kind of item opens its own detail screen: a recruitment opens the recruitment
        // detail, and a tender opens the tender detail below.
        ConscribeDetailActivity recruitment = next(more, ConscribeDetailActivity.class);
        waitUntil(() -> "华南区域门店与工程渠道的瓷砖供应".equals(text(recruitment, R.id.poject_introduce_et)));
        tap(list, find(list, "佛山商业综合体外墙石材采购"));
        MainToTenderDetailActivity2 tender = next(more, MainToTenderDetailActivity2.class);
        // The amount field's text includes a leading space, so the comparison keeps it.
        waitUntil(() -> " 500万".equals(text(tender, R.id.tv_tender_money)));
        assertEquals("佛山商业综合体外墙石材采购", text(tender, R.id.tv_tender_project_name));
    }

    @Test
    public void neighbourUsersAreListedSearchedAndOpened() throws Exception {
        MainActivity main = startOnContactsTab();
        tap(contacts(main), find(contacts(main), "人脉"));
        NeighborActivity neighbors = next(main, NeighborActivity.class);
        // Runs the main looper's clock forward 600 ms, so work the neighbour screen posted with a
        // delay has run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = ((PullToRefreshListView) neighbors.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> find(list, "王芳") > 0);
        assertTrue(find(list, "陈刚") > 0);
        // The logged-in user is not among his own neighbours.
        assertEquals(-1, find(list, "张伟"));

        EditText query = (EditText) neighbors.findViewById(R.id.query);
        query.setText("刘备");
        // The search runs as the text changes, with no search key. A query with no match shows a
        // toast and leaves none of the earlier rows.
        waitUntil(() -> "没有搜索到数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, find(list, "王芳"));
        query.setText("冯");
        waitUntil(() -> find(list, "冯雪") > 0);
        tap(list, find(list, "冯雪"));
        NeighborDetailActivity page = next(neighbors, NeighborDetailActivity.class);
        // A row from the search results opens that user's page, like a contact row does.
        assertEquals("冯雪·成本经理", text(page, R.id.name_tv));
    }
}
