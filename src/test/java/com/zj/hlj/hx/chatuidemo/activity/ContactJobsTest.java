/*
 * Drives the app's contacts screens in Robolectric the way a user would. startOnContactsTab goes
 * through the splash screen with a stored user id, opens the contacts tab and waits for the friend
 * rows. The other helpers read what a row or view shows, tap texts and rows, long-press rows for
 * their menus and build the screen a tap started. Server answers arrive on worker threads, so
 * every wait runs the main looper through AppStart.waitUntil. The static mainController lets a
 * test pause and resume the main screen. Results of screens started for a result are handed back
 * by hand with returnResult.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.http.committee.CommitteeApi;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.Constants;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.SplashActivity;
import com.zj.hlj.ui.circle.NewCircleMainActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.ui.me.setting.SettingActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FriendOps;

/**
 * Contacts jobs: 72 (my friends, sorted and indexed by pinyin, open a friend's page), 73 (delete or block a friend by
 * long press), 78 (a friend request and a request to join my committee arrive under 申请与通知; accepting the friend request
 * makes us friends on both sides).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /**
     * Set by startOnContactsTab and shared by the tests, which pause and resume it so the main
     * screen runs that handling after a logout or a new friend.
     */
    public static ActivityController<MainActivity> mainController;

    /** The app started with the stored login of user 10001 (张伟), on the contacts tab once its friends arrived. */
    public static MainActivity startOnContactsTab() throws Exception {
        AppStart.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // Written before SplashActivity is built, so the splash screen reads the flag as false
        // when it decides where to go.
        app.getSharedPreferences(Constant.VERSION_SHARED_PREFERENCES, 0).edit().putBoolean(Constant.HZD_IS_FIRST_VERSION, false).commit();
        // Written before the splash screen is built, like the flag above; the test then waits for
        // whatever screen the splash starts rather than naming it.
        SharePreferencUtils.setString(app, Constants.LOGIN_USER_WKID, "10001");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the loop stores the one it
        // found instead of asking twice.
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.main_tab_contact).performClick();
        // Waits until the adapter holds more than seven rows, which the test takes as the friends
        // having arrived.
        waitUntil(() -> contacts(main).getCount() > 7);
        return main;
    }

    public static ListView contacts(Activity main) {
        // Goes through the fragment's static intance field, so it reads the fragment last created;
        // the activity argument is not used.
        return ((PullToRefreshListView) ContactlistFragment.intance.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The texts that a list row shows, in order. */
    public static String row(ListView list, int position) {
        // Asks the adapter for a fresh row view, with a null convertView, so the text follows the
        // adapter's current data even for rows that are off screen.
        return shown(list.getAdapter().getView(position, null, list));
    }

    /** The texts that a view shows, in order. */
    public static String shown(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        // trim drops the space that collect leaves after the last text.
        return text.toString().trim();
    }

    /** The position of the first row showing the text, or -1. */
    public static int find(ListView list, String text) {
        // Matches with contains, so a text inside a longer one also counts. Positions are those of
        // the list's adapter, so header rows are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks depth-first and skips a view that is not visible together with all its children. Each
     * non-empty text is followed by one space, so texts "A" and "B" around a hidden badge give "A
     * B ".
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Taps the view that shows the text (a button, a row), as the user does. */
    public static void tapText(Activity activity, String text) {
        // Searches the whole window of the activity, not just its content view.
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text inside the view: the tap goes to the text's first clickable view, itself or around it. */
    public static void tapText(View root, String text) {
        // Unlike find, the text must equal the whole text of a TextView.
        View view = findText(root, text);
        assertTrue("no view shows " + text, view != null);
        // Climbs to the nearest clickable ancestor, because a label inside a row or button is
        // often not clickable itself. The climb stops at the root, whose parent is not a View.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick returns false when no click listener ran, which the assertion reports as
        // the text doing nothing.
        assertTrue(text + " does nothing", view.performClick());
        // Runs what the click posted to the main looper before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first match in depth-first child order, or null when no TextView's text equals
     * the given one exactly.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that the activity started last, set up, once it started one. */
    public static <T extends Activity> T next(Activity activity, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        // The intent is taken off the queue, so a later call only sees screens started after this
        // one.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup brings the new screen through create, start and resume until it is visible, with
        // the started intent as its own.
        T started = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Taps a list row as the user does. */
    public static void tap(ListView list, int position) {
        // Passes a fresh row view and the adapter's item id, the same arguments a real tap gives
        // the item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row: the list's context menu, as a dialog of its items; null when the row has none. */
    private static ShadowAlertDialog longPress(ListView list, int position) {
        // A list that is not attached is never laid out and has no child views to press. Measuring
        // it 1080 pixels wide and tall enough for every row gives each row a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        // Clearing the recorded dialog lets a null result show that this long press opened none.
        ShadowAlertDialog.reset();
        // Turns the adapter position into the index of the child view.
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Types into the contacts search until the rows show the result (the friend list's answer empties the search). */
    private static void search(String text, Callable<Boolean> shown) throws Exception {
        // The query field sits in the contacts fragment's view, so it is looked up through the
        // same static fragment as the list.
        EditText query = (EditText) ContactlistFragment.intance.getView().findViewById(R.id.query);
        waitUntil(() -> {
            // The text is typed again only when it differs, which happens after the friend list's
            // answer empties the field. Setting it every round would restart the filter each time.
            if (!text.equals(query.getText().toString())) {
                query.setText(text);
            }
            return shown.call();
        });
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, passed or failed.
        AppStart.settle();
    }

    @Test
    public void contactsTabListsMyFriendsByPinyinAndOpensOne() throws Exception {
        MainActivity main = startOnContactsTab();
        ListView list = contacts(main);
        // the fixed rows first, then 陈刚 (chen) before 王芳 (wang), each under its letter
        int chen = find(list, "陈刚");
        int wang = find(list, "王芳");
        assertTrue(find(list, "申请与通知") < find(list, "群聊") && find(list, "群聊") < find(list, "人脉"));
        assertTrue(find(list, "人脉") < chen && chen < wang);
        assertEquals("C 陈刚  | 项目经理 华南装饰工程有限公司", row(list, chen));
        assertTrue(row(list, wang).startsWith("W 王芳"));
        // above them the header shows the neighbour row alone, which opens the circle
        int header = list.getHeaderViewsCount() - 1;
        assertEquals("邻居", row(list, header));
        tapText(list.getAdapter().getView(header, null, list), "邻居");
        // Only the class of the started screen is checked; the circle screen itself is never
        // built.
        assertEquals(NewCircleMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a name nobody has leaves no friend row; a friend's phone number finds that friend alone
        search("刘备", () -> find(list, "王芳") == -1 && find(list, "陈刚") == -1);
        search("13900000004", () -> find(list, "陈刚") >= 0 && find(list, "王芳") == -1);
        // With the query cleared, the full list is back: the second friend again sits after the
        // first one's original position.
        search("", () -> find(list, "王芳") > chen);

        // Looked up again, because the searches rebuilt the rows.
        tap(list, find(list, "王芳"));
        NeighborDetailActivity page = next(main, NeighborDetailActivity.class);
        assertEquals("王芳·销售经理", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("发送消息", ((TextView) page.findViewById(R.id.add_friend_bt)).getText().toString());

        // logged out, the tab shows 登录 and 注册 alone, and each opens its screen
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        tapText(setting, "退出登录");
        // Takes the logout dialog's first item; the tab shown below proves the logout happened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Lets the main screen run its pause and resume handling with the new login state before
        // the tab is opened again.
        mainController.pause().resume();
        main.findViewById(R.id.main_tab_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read again from the static field after the resume.
        View tab = ContactlistFragment.intance.getView();
        assertEquals("登录 注册", shown(tab));
        tapText(tab, "登录");
        // The login screen is only checked by class; the register screen is then built through
        // next, which checks its class too.
        assertEquals(PhoneCodeLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapText(tab, "注册");
        next(main, ApplyFirstActivity.class);
    }

    @Test
    public void longPressDeletesOrBlocksAFriend() throws Exception {
        MainActivity main = startOnContactsTab();
        // a chat with 孙丽 (19006) that blocking her removes
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("报价单发你了"));
        message.setFrom("19006");
        message.setTo("10001");
        EMChatManager.getInstance().sendMessage(message, null);
        assertTrue(EMChatManager.getInstance().getAllConversations().containsKey("19006"));
        ListView list = contacts(main);

        // the fixed rows have no menu
        assertNull(longPress(list, find(list, "群聊")));

        // In a friend's menu, item 0 deletes and item 1 blocks, as the checks after each one
        // require.
        ShadowAlertDialog menu = longPress(list, find(list, "赵磊"));
        menu.clickOnItem(0);
        // The deletion ends after a server answer, so the test waits for its toast.
        waitUntil(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, find(list, "赵磊"));
        // FriendOps reads the friend lists on the server, checked in both directions.
        assertFalse(FriendOps.friendsOf("10001").contains("19005"));
        assertFalse(FriendOps.friendsOf("19005").contains("10001"));

        longPress(list, find(list, "孙丽")).clickOnItem(1);
        waitUntil(() -> find(list, "孙丽") == -1);
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains("19006"));
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("19006"));
        // After two rows go, the remaining friend still sits below the first four rows.
        assertTrue(find(list, "王芳") > 3);
    }

    @Test
    public void acceptedFriendRequestMakesUsFriendsOnBothSides() throws Exception {
        MainActivity main = startOnContactsTab();
        // 冯雪 (19010) asks from her phone, as in job 77
        boolean[] sent = new boolean[2];
        CMDMessageApi.sendContactMessages(main, "AddContactApply", "10001", "19010", "我是海岸地产的冯雪，想和您聊聊合作",
                (url, response, code) -> sent[0] = true);
        // and 何平 (19011) asks to join my committee
        CommitteeApi.joinCommittee(main, "19011", "c101", (url, response, code) -> sent[1] = true);
        waitUntil(() -> sent[0] && sent[1]);
        ListView list = contacts(main);
        tap(list, find(list, "申请与通知"));
        NewFriendsMsgActivity requests = next(main, NewFriendsMsgActivity.class);
        ListView rows = (ListView) requests.findViewById(R.id.list);
        // The rows load asynchronously, so the test waits for them.
        waitUntil(() -> find(rows, "冯雪") >= 0);
        assertEquals("冯雪 我是海岸地产的冯雪，想和您聊聊合作 查看", row(rows, find(rows, "冯雪")));

        // clearing asks first; cancelled, the request stays
        tapText(requests, "清空");
        // The dialog has its own layout, so its text and buttons are reached by id rather than
        // through the shadow.
        assertEquals("是否清空所有通知？", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tip_content_tv)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.false_tv).performClick();
        // Read after the cancel and reused below, so the checks look at the same row before and
        // after agreeing.
        int position = find(rows, "冯雪");
        assertTrue(position >= 0);

        tap(rows, position);
        InviteMsgDetailActivity detail = next(requests, InviteMsgDetailActivity.class);
        assertEquals("我是海岸地产的冯雪，想和您聊聊合作", ((TextView) detail.findViewById(R.id.reason)).getText().toString());
        // agree finishes the detail page and hands its result to the list, which then shows the
        // same row as agreed.
        agree(requests, detail);
        assertEquals("冯雪 我是海岸地产的冯雪，想和您聊聊合作 已同意", row(rows, position));
        assertTrue(FriendOps.friendsOf("10001").contains("19010"));
        assertTrue(FriendOps.friendsOf("19010").contains("10001"));

        // Pausing and resuming lets the contacts tab take up the new friend.
        mainController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(list, "冯雪") > 0);

        int notice = find(rows, "何平申请加入示例建设业主委员会");
        assertEquals("何平 何平申请加入示例建设业主委员会 查看", row(rows, notice));
        tap(rows, notice);
        // A committee join opens its own detail screen, which agree handles the same way as a
        // friend request.
        InviteMsgDetailOfCommitteeActivity join = next(requests, InviteMsgDetailOfCommitteeActivity.class);
        agree(requests, join);
        assertEquals("何平 何平申请加入示例建设业主委员会 已同意", row(rows, notice));
    }

    /** Taps 同意 on a request's page and hands its answer back to the list of requests. */
    private static void agree(Activity requests, Activity request) throws Exception {
        tapText(request, "同意");
        // The page finishes only after the server answers, so the test waits for that before
        // taking its result.
        waitUntil(request::isFinishing);
        returnResult(requests, request);
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    public static void returnResult(Activity parent, Activity child) {
        // getNextStartedActivityForResult takes the latest screen that the parent started for a
        // result, so the child must be that screen. Its request code and intent go to
        // receiveResult along with the child's result code and result intent.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
