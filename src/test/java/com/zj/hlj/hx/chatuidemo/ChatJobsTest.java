/*
 * Drives the app's chat screens under Robolectric as the signed-in user "me", through the chat SDK
 * classes and the test server's ChatOps records. Before each test the static group-save flag is
 * reset and every test account is logged in and emptied, ending on "me"; after each,
 * AppStart.settle runs. Tests move between screens with next, and pick runs any screen started for
 * a result and feeds its result back, so menus, pickers and confirmations go through the same
 * calls the app makes. Helpers read lists through their adapters, build rows afresh and idle the
 * main looper after each action so posted work shows before assertions.
 */
package com.zj.hlj.hx.chatuidemo;

import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.contacts;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.find;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.next;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.row;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.shown;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.startOnContactsTab;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.tap;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.tapText;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.circle.CircleJobsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.activity.AddMsgActivity;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.zj.hlj.hx.chatuidemo.activity.ChatShowTextActivity;
import com.zj.hlj.hx.chatuidemo.activity.ContextMenu;
import com.zj.hlj.hx.chatuidemo.activity.EditActivity;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageToFriendActivity;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageToGroupActivity;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMsgAlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.GroupDetailsActivity;
import com.zj.hlj.hx.chatuidemo.activity.GroupPickContactsActivity;
import com.zj.hlj.hx.chatuidemo.activity.GroupSimpleDetailActivity;
import com.zj.hlj.hx.chatuidemo.activity.bg.NetBgSelectActivity;
import com.zj.hlj.hx.chatuidemo.activity.bg.SettingBgActivity;
import com.zj.hlj.hx.chatuidemo.activity.GroupsActivity;
import com.zj.hlj.hx.chatuidemo.activity.MapWithPoiActivity;
import com.zj.hlj.hx.chatuidemo.activity.SelectSpecialReplyActivity;
import com.zj.hlj.hx.chatuidemo.adapter.MessageAdapter;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.CircleJobsTest.Pictures;
import com.zj.hlj.ui.group.accounts.AccountsActivity;
import com.zj.hlj.ui.group.accounts.AccountsAdministrationActivity;
import com.zj.hlj.ui.group.accounts.AccountsDetailsActivity;
import com.zj.hlj.ui.group.accounts.GroupAllMemberActivity;
import com.zj.hlj.ui.hlj.chat.ChatFindMessageActivity;
import com.zj.hlj.ui.hlj.chat.ChatJumpMessageActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.me.setting.ChatSettingActivity;
import com.zj.hlj.ui.me.setting.SettingActivity;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.usedInChat.WalletNoticeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.ChatOps;

/**
 * Chat jobs: 82 (send and receive in a chat; a group's name after a login), 84 (@ a group member), 85 (revoke from the message menu),
 * 86 (a forwarded message arrives in the chosen chat), 87 (jump to a searched message), 93 (manage a group), 94 (the group
 * fund ledger), 100 (wallet notice row),
 * 111 (chat blacklist) and the conversation list tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatJobsTest {

    @Before
    public void login() throws Exception {
        // the group list's save flag is static: a save cut off by the end of an earlier test would leave it set
        Field saving = GroupsActivity.class.getDeclaredField("isDataBaseWorking");
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        saving.setAccessible(true);
        saving.set(null, false);
        Auser me = new Auser();
        me.setWkId("me");
        me.setName("我");
        BaseApplication.setAuser(me);
        // the chat SDK stand-in keeps every user's conversations across tests
        for (String user : new String[]{"10001", "19003", "19004", "me"}) {
            // Each login switches the SDK to that user so the next line clears that user's
            // conversations; "me" comes last, so every test starts logged in as it.
            chatLogin(user);
            EMChatManager.getInstance().getAllConversations().clear();
        }
        // as LoginUtil.loginChatServer does after the chat login
        BaseApplication.getInstance().setUserName("me");
        BaseApplication.getInstance().setPassword("pw");
    }

    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    /**
     * The callbacks are empty, so a failed login is not reported here and only shows in later
     * steps that need it.
     */
    private static void chatLogin(String wkId) {
        EMChatManager.getInstance().login(wkId, "pw", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
    }

    /**
     * Delivers a text to "me" as if from another user: the message is built as outgoing with its
     * from and to set, and its senderName attribute is the name the conversation row shows.
     */
    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setFrom(from);
        message.setTo("me");
        message.setAttribute("senderName", "老王");
        EMChatManager.getInstance().sendMessage(message, null);
        // Idling runs the listeners that the delivery posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The chat's messages as the user sees them. */
    private static MessageAdapter messages(Activity chat) {
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter to add a header, so the MessageAdapter is
        // unwrapped to index messages from 0.
        return (MessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String message(Activity chat, int position) {
        // Builds the row afresh, with no recycled view, and reads the bubble's text.
        return text(messages(chat).getView(position, null, null), R.id.tv_chatcontent);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        // The input is set, not typed, then sent by the button; an empty input sends nothing, as
        // the first test shows.
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView conversations() {
        // Reads the conversation fragment through its static instant field, so the chat tab must
        // have been shown first.
        return (ListView) ChatAllHistoryFragment.instant.getView().findViewById(R.id.list);
    }

    @Test
    public void job82_sendToAFriendAndInAGroupFromTheContactsAndConversationsTabs() throws Exception {
        MainActivity main = startOnContactsTab();
        ListView contacts = contacts(main);
        // find gives the list position of the row whose text contains the name; tap clicks that
        // position.
        tap(contacts, find(contacts, "王芳"));
        NeighborDetailActivity page = next(main, NeighborDetailActivity.class);
        tapText(page, "发送消息");
        ChatActivity chat = next(page, ChatActivity.class);
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        // an empty message is not sent
        send(chat, "");
        assertEquals(0, messages(chat).getCount());
        send(chat, "王经理，样品收到了吗");
        assertEquals("王经理，样品收到了吗", message(chat, 0));
        // A sent message clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        // a group of mine from 群聊
        ChatActivity groupChat = groupChat(main, "装饰材料交流群");
        assertEquals("装饰材料交流群", ((TextView) groupChat.findViewById(R.id.name)).getText().toString());
        send(groupChat, "周五开协调会");

        // both show in the conversations tab, the latest first; a row reopens its chat
        main.findViewById(R.id.main_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Conversation rows start at position 1, below a row at 0; each row's text begins with the
        // name and the last message, and the group, sent to last, is on top.
        assertTrue(row(conversations(), 1).startsWith("装饰材料交流群 周五开协调会"));
        assertTrue(row(conversations(), 2).startsWith("王芳 王经理，样品收到了吗"));
        tap(conversations(), 2);
        ChatActivity again = next(main, ChatActivity.class);
        send(again, "下周安排发货");
        assertEquals("下周安排发货", message(again, 1));

        // on 王芳's phone: the chat from 张伟 with two unread, the group with one
        AppStart.login("13900000003").findViewById(R.id.main_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(conversations(), 1).startsWith("张伟 下周安排发货"));
        // Two messages reached the friend, since the empty one was never sent, so the unread count
        // ending the row is 2; the group got one.
        assertTrue(row(conversations(), 1).endsWith(" 2"));
        assertTrue(row(conversations(), 2).contains("周五开协调会"));
        assertTrue(row(conversations(), 2).endsWith(" 1"));
    }

    /** Job 82 after the start restores a login (job 1): a message from before it, in a group I was added to, shows under the group's name, before 群聊 is opened. */
    @Test
    public void job82_aGroupMessageFromBeforeMyLoginShowsUnderTheGroupsNameAfterTheStart() throws Exception {
        // AppStart.prepare comes before the send, so the group message is already stored when the
        // start below restores the login.
        AppStart.prepare();
        EMChatManager.getInstance().sendMessage(fromChenGang("g1002", "明天来看样品"), null);

        // the start restores my login (saving my groups as a login does), then I open the chat tab
        MainActivity main = startOnContactsTab();
        main.findViewById(R.id.main_tab_chat).performClick();
        // A position above 0 means the row shows the group's name with the message.
        waitUntil(() -> find(conversations(), "华南项目对接群 明天来看样品") > 0);
    }

    /** A text from 陈刚 (19004) in one of his groups. */
    private static EMMessage fromChenGang(String group, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // Group chat type with the group id as the recipient, so it lands in the group
        // conversation, not a private one.
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom("19004");
        message.setTo(group);
        return message;
    }

    /** From the contacts tab: 群聊, then one of the groups listed. */
    private static ChatActivity groupChat(MainActivity main, String name) throws Exception {
        GroupsActivity groups = groups(main);
        tap(groupList(groups), find(groupList(groups), name));
        return next(groups, ChatActivity.class);
    }

    /** The contacts tab's "群聊" row: the group list, once my groups and the public ones have come. */
    private static GroupsActivity groups(MainActivity main) throws Exception {
        ListView contacts = contacts(main);
        tap(contacts, find(contacts, "群聊"));
        GroupsActivity groups = next(main, GroupsActivity.class);
        // The public group's row is awaited as the sign that both lists have loaded.
        waitUntil(() -> find(groupList(groups), "建材采购联盟") > 0);
        return groups;
    }

    private static ListView groupList(GroupsActivity groups) {
        return ((PullToRefreshListView) groups.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** What the user does on a screen. */
    private interface Act<T> {
        /**
         * Unlike Consumer, the method may throw checked exceptions, so the lambdas in the tests
         * can call the helpers directly.
         */
        void on(T screen) throws Exception;
    }

    /** From the contacts tab: a friend's page, then 发送消息. */
    private static ChatActivity chatWith(MainActivity main, String name) throws Exception {
        ListView contacts = contacts(main);
        tap(contacts, find(contacts, name));
        NeighborDetailActivity page = next(main, NeighborDetailActivity.class);
        tapText(page, "发送消息");
        return next(page, ChatActivity.class);
    }

    /** Opens a screen that the chat starts for a result, lets the user act on it, and hands its result back. */
    private static <T extends Activity> void pick(Activity chat, Class<T> type, Act<T> act) throws Exception {
        // Takes the next start made for a result, fails unless it is the expected class, and
        // builds that screen from its intent.
        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(type.getName(), open.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, open.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The lambda acts on the screen before its result is read.
        act.on(screen);
        // receiveResult hands the screen's code and intent to the chat's onActivityResult under
        // the request code it was started with; a screen that set no result passes
        // RESULT_CANCELED.
        shadowOf(chat).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows that a message's long-press menu offers. */
    private static String menuOf(Activity chat, int position) throws Exception {
        // A long press on the bubble starts the menu screen for a result.
        messages(chat).getView(position, null, null).findViewById(R.id.rl_bubble).performLongClick();
        StringBuilder offered = new StringBuilder();
        pick(chat, ContextMenu.class, menu -> {
            // Rows are read in this fixed order and only visible ones count; the first child of
            // each holds its label, so a text message gives 复制 转发 撤回 删除.
            for (int id : new int[]{R.id.copy_ll, R.id.forward_ll, R.id.revoke_ll, R.id.delete_ll, R.id.resend_ll}) {
                View row = menu.findViewById(id);
                if (row.getVisibility() == View.VISIBLE) {
                    offered.append(((TextView) ((ViewGroup) row).getChildAt(0)).getText()).append(' ');
                }
            }
            // Finishing without a result leaves the chat unchanged.
            menu.finish();
        });
        // trim drops the space after the last label; with no visible row the result is an empty
        // string.
        return offered.toString().trim();
    }

    @Test
    public void job83_sendALocationAndAPictureEachShownAndOfferedAsItsKind() throws Exception {
        MainActivity main = startOnContactsTab();
        ChatActivity chat = chatWith(main, "陈刚");

        // no location: the map has no place to send, and the chat says so
        AMapLocationClient.location = null;
        chat.findViewById(R.id.btn_location).performClick();
        pick(chat, MapWithPoiActivity.class, map -> map.findViewById(R.id.sendButton).performClick());
        assertEquals("无法获取到您的位置信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages(chat).getCount());

        AMapLocation here = new AMapLocation("test");
        here.setLatitude(23.13);
        here.setLongitude(113.32);
        here.setCity("广州");
        here.setCityCode("020");
        here.setStreet("天河路");
        AMapLocationClient.location = here;
        chat.findViewById(R.id.btn_location).performClick();
        pick(chat, MapWithPoiActivity.class, map -> map.findViewById(R.id.sendButton).performClick());
        // A location message shows as [位置] then the street and the city joined by a slash.
        assertEquals("[位置]天河路/广州", message(chat, 0));
        LocationMessageBody sent = (LocationMessageBody) messages(chat).getItem(0).getBody();
        assertEquals(23.13, sent.getLatitude(), 0.001);
        // A location message offers neither copy nor forward.
        assertEquals("撤回 删除", menuOf(chat, 0));

        // Registers a provider under the media authority that serves the one picture, so the
        // picker's grid lists it.
        ShadowContentResolver.registerProviderInternal("media", new Pictures(picture("site.png")));
        chat.findViewById(R.id.btn_picture).performClick();
        pick(chat, SelectPicMainActivity.class, picker -> {
            ((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
            picker.findViewById(R.id.done_tv).performClick();
        });
        assertEquals("[图片]", message(chat, 1));
        assertTrue(((ImageMessageBody) messages(chat).getItem(1).getBody()).getLocalUrl().endsWith("site.png"));
        // A picture can be forwarded but not copied.
        assertEquals("转发 撤回 删除", menuOf(chat, 1));
        // a text message also offers copy
        send(chat, "位置和图片发你了");
        assertEquals("复制 转发 撤回 删除", menuOf(chat, 2));

        // 陈刚 gets both as their kinds
        AppStart.login("13900000004");
        EMConversation received = EMChatManager.getInstance().getConversation("10001");
        assertEquals(EMMessage.Type.LOCATION, received.getAllMessages().get(0).getType());
        // Both arrive in the order sent and keep their types.
        assertEquals(EMMessage.Type.IMAGE, received.getAllMessages().get(1).getType());
    }

    /** Long-presses a message and taps a row of its menu. */
    private static void menuAct(Activity chat, int position, int rowId) throws Exception {
        messages(chat).getView(position, null, null).findViewById(R.id.rl_bubble).performLongClick();
        // Tapping a row lets the menu set the result that the chat then acts on.
        pick(chat, ContextMenu.class, menu -> menu.findViewById(rowId).performClick());
    }

    @Test
    public void job85_copyForwardRevokeDeleteResendAndReadALongText() throws Exception {
        MainActivity main = startOnContactsTab();
        ChatActivity chat = chatWith(main, "王芳");
        send(chat, "报价单已发邮箱");
        String terms = "合同条款：一、供货范围为外墙石材及辅材；二、交货期为合同签订后三十日内；三、付款方式为货到验收合格后支付百分之九十，余款一年后付清。";
        send(chat, terms);

        menuAct(chat, 0, R.id.copy_ll);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message's text on the clipboard as the first item of the primary clip.
        assertEquals("报价单已发邮箱", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a tap on a text shows it full screen
        messages(chat).getView(1, null, null).findViewById(R.id.rl_bubble).performClick();
        ChatShowTextActivity full = next(chat, ChatShowTextActivity.class);
        // The full-screen view holds the text as the first child of the content root.
        assertEquals(terms, ((TextView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        // offline the message fails and its menu offers 重发; back online it goes
        EMChatManager.getInstance().logout();
        send(chat, "在吗");
        // Sent while logged out, the message is marked FAIL, and its menu offers resend in place
        // of revoke.
        assertEquals(EMMessage.Status.FAIL, messages(chat).getItem(2).status);
        assertEquals("复制 转发 删除 重发", menuOf(chat, 2));
        // Logging back in as 10001 lets the resend succeed.
        chatLogin("10001");
        menuAct(chat, 2, R.id.resend_ll);
        assertEquals(EMMessage.Status.SUCCESS, messages(chat).getItem(2).status);

        menuAct(chat, 2, R.id.revoke_ll);
        // A revoked message stays in the list as a notice in tv_revoke instead of a bubble.
        assertEquals("你撤回了一条消息", text(messages(chat).getView(2, null, null), R.id.tv_revoke));

        menuAct(chat, 0, R.id.delete_ll);
        // Deleting position 0 leaves 2 of the 3 rows and moves the long text to position 0.
        assertEquals(2, messages(chat).getCount());
        assertEquals(terms, message(chat, 0));

        menuAct(chat, 0, R.id.forward_ll);
        Intent forward = shadowOf(chat).getNextStartedActivity();
        assertEquals(ForwardMessageActivity.class.getName(), forward.getComponent().getClassName());
        // Forward starts the forward screen with the message's id in forward_msg_id.
        assertEquals(messages(chat).getItem(0).getMsgId(), forward.getStringExtra("forward_msg_id"));
    }

    @Test
    public void job84_mentionAGroupMemberAndSeeMyselfMentioned() throws Exception {
        MainActivity main = startOnContactsTab();
        ChatActivity chat = groupChat(main, "装饰材料交流群");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).append("@");
        pick(chat, SelectSpecialReplyActivity.class, select -> {
            ListView members = (ListView) select.findViewById(R.id.listView);
            // the other two members, without me, below the search bar
            assertEquals(2, members.getAdapter().getCount() - 1);
            // a name that no member has leaves none
            ((EditText) select.findViewById(R.id.query)).setText("刘备");
            // Only the search row is left, hence the count of 1.
            waitUntil(() -> members.getAdapter().getCount() == 1);
            ((EditText) select.findViewById(R.id.query)).setText("陈");
            // The search leaves the search row and the one match, so position 1 is that member.
            waitUntil(() -> members.getAdapter().getCount() == 2);
            tap(members, 1);
        });
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // The input now reads @, the member's name and a space.
        assertEquals("@陈刚 ", input.getText().toString());
        input.append("明天带样品来");
        chat.findViewById(R.id.btn_send).performClick();
        EMMessage sent = messages(chat).getItem(0);
        assertEquals("@陈刚 明天带样品来", ((TextMessageBody) sent.getBody()).getMessage());
        // The mention also travels as a replyMember attribute holding a JSON array of the
        // mentioned ids.
        assertEquals("[\"19004\"]", sent.getStringAttribute("replyMember", null));

        // 陈刚 mentions me back: the group's row says so
        EMMessage reply = fromChenGang("g1001", "@张伟 好的");
        // The reply lists 10001, my chat id, so my conversation row gets the mention prefix.
        reply.setAttribute("replyMember", "[\"10001\"]");
        chat.finish();
        EMChatManager.getInstance().sendMessage(reply, null);
        main.findViewById(R.id.main_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(conversations(), 1).startsWith("装饰材料交流群 [有人@我]@张伟 好的"));
    }

    @Test
    public void job87_searchAGroupsHistoryAndJumpToAMessage() throws Exception {
        MainActivity main = startOnContactsTab();
        ChatActivity chat = groupChat(main, "华南项目对接群");
        send(chat, "样板间周三验收");
        send(chat, "报价明天发群里");
        send(chat, "收到");
        // A message from another member that also matches the search below.
        EMChatManager.getInstance().sendMessage(fromChenGang("g1002", "报价单已更新"), null);
        chat.findViewById(R.id.title_more).performClick();
        GroupDetailsActivity details = next(chat, GroupDetailsActivity.class);
        details.findViewById(R.id.ll_chat_history).performClick();
        ChatFindMessageActivity search = next(details, ChatFindMessageActivity.class);
        EditText input = (EditText) search.findViewById(R.id.input);
        ListView found = (ListView) search.findViewById(R.id.history_list);

        // a word never sent finds nothing
        input.setText("合同");
        // No match shows the no_history view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_history).getVisibility());
        input.setText("报价");
        assertEquals(2, found.getAdapter().getCount());
        // The two results may come in either order, so mine is the index whose text is my message
        // and the other member's is 1 - mine.
        int mine = "报价明天发群里".equals(text(found.getAdapter().getView(0, null, found), R.id.msg)) ? 0 : 1;
        assertEquals("报价单已更新", text(found.getAdapter().getView(1 - mine, null, found), R.id.msg));
        // each sender by name, myself too
        waitUntil(() -> "张伟".equals(text(found.getAdapter().getView(mine, null, found), R.id.name)));
        waitUntil(() -> "陈刚".equals(text(found.getAdapter().getView(1 - mine, null, found), R.id.name)));

        tap(found, mine);
        ChatJumpMessageActivity jump = next(search, ChatJumpMessageActivity.class);
        // The jump view hides the input bar.
        assertEquals(View.GONE, jump.findViewById(R.id.bar_bottom).getVisibility());
        // The chosen message, the second one sent, is at position 1.
        assertEquals("报价明天发群里", message(jump, 1));
    }

    /** Picks a background in the network background screen that a background setting opened. */
    private static void pickBackground(Activity setting, int position) throws Exception {
        // The setting opens the background screen, whose network choice lists the server's
        // backgrounds.
        SettingBgActivity bg = next(setting, SettingBgActivity.class);
        bg.findViewById(R.id.ll_net_bg).performClick();
        NetBgSelectActivity select = next(bg, NetBgSelectActivity.class);
        GridView grid = (GridView) select.findViewById(R.id.gv_bg);
        // The grid gets its adapter after a reply; four backgrounds are expected.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // A negative position leaves by the back button without choosing; otherwise the cell is
        // chosen and a toast confirms it. Either way the selection screen finishes.
        if (position < 0) {
            select.findViewById(R.id.ll_back).performClick();
        } else {
            grid.performItemClick(null, position, 0);
            assertEquals("已设置为背景", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(select.isFinishing());
    }

    /** The picture that the chat's background loads (the loader's key: its address and size). */
    private static String background(ChatActivity chat) {
        String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) chat.findViewById(R.id.iv_chat_bg));
        // The loader's key is the address, an underscore and the target size, so everything from
        // the last underscore on is cut; null means nothing was loaded.
        return key == null ? null : key.substring(0, key.lastIndexOf('_'));
    }

    @Test
    public void job88_chatBackgroundFromSettingsAndFromAGroupShowsInThatChat() throws Exception {
        MainActivity main = startOnContactsTab();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.ll_chat_setting).performClick();
        ChatSettingActivity chatSettings = next(settings, ChatSettingActivity.class);

        // leaving the backgrounds without a choice changes nothing
        chatSettings.findViewById(R.id.choice_chat_bg).performClick();
        // Leaving without a choice: a chat opened afterwards loads no background.
        pickBackground(chatSettings, -1);
        assertEquals(null, background(chatWith(main, "王芳")));

        chatSettings.findViewById(R.id.choice_chat_bg).performClick();
        // A choice made in the chat settings applies to every chat.
        pickBackground(chatSettings, 1);
        assertEquals("http://127.0.0.1:18080/img/bg-sea.png", background(chatWith(main, "王芳")));

        // a group's own background, from its details, shows in that group only
        ChatActivity group = groupChat(main, "装饰材料交流群");
        group.findViewById(R.id.title_more).performClick();
        GroupDetailsActivity details = next(group, GroupDetailsActivity.class);
        details.findViewById(R.id.ll_chat_bg).performClick();
        // A choice made in a group's details shows in that group, while another friend's chat
        // keeps the background set for all chats.
        pickBackground(details, 2);
        assertEquals("http://127.0.0.1:18080/img/bg-forest.png", background(groupChat(main, "装饰材料交流群")));
        assertEquals("http://127.0.0.1:18080/img/bg-sea.png", background(chatWith(main, "陈刚")));
    }

    /**
     * The listener field is read untyped and cast to the generic listener type, hence the
     * suppression.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void job90_myGroupsThenPublicGroupsAndAGroupSearch() throws Exception {
        MainActivity main = startOnContactsTab();
        ListView contacts = contacts(main);
        tap(contacts, find(contacts, "群聊"));
        GroupsActivity groups = next(main, GroupsActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) groups.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        // A public group's row is awaited as the sign that the lists have loaded.
        waitUntil(() -> find(list, "钢构技术讨论") > 0);
        // above them the search bar, which shows no word
        assertEquals("", row(list, list.getHeaderViewsCount() - 1));
        // mine first, then the public groups I am not in
        assertTrue(find(list, "装饰材料交流群") < find(list, "建材采购联盟"));
        assertTrue(find(list, "华南项目对接群") < find(list, "建材采购联盟"));

        // pulling up for more (what the list's drag gesture ends in): there are no more public groups
        Field pulled = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        pulled.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) pulled.get(pull)).onPullUpToRefresh(pull);
        waitUntil(() -> "没有更多群组".equals(ShadowToast.getTextOfLatestToast()));

        EditText query = (EditText) groups.findViewById(R.id.query);
        query.setText("钢构");
        // Enter starts the search, which updates the list later, so the test waits for the change.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // find returns a negative position once no row holds the name.
        waitUntil(() -> find(list, "装饰材料交流群") < 0);
        assertTrue(find(list, "钢构技术讨论") > 0);
        // clearing the search shows all again
        query.setText("");
        // Clearing the text restores the full list at once, without a wait.
        assertTrue(find(list, "装饰材料交流群") > 0);
    }

    @Test
    public void job91_askToJoinAPublicGroup() throws Exception {
        GroupsActivity groups = groups(startOnContactsTab());
        ListView list = groupList(groups);
        tap(list, find(list, "建材采购联盟"));
        GroupSimpleDetailActivity detail = next(groups, GroupSimpleDetailActivity.class);
        assertEquals("建材采购联盟", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("建材集中采购，欢迎供应商加入", ((TextView) detail.findViewById(R.id.tv_introduction)).getText().toString());

        tapText(detail, "加入群聊");
        AddMsgActivity ask = next(detail, AddMsgActivity.class);
        EditText reason = (EditText) ask.findViewById(R.id.add_msg);
        // The request text starts from a greeting built from my profile; the test replaces it.
        assertEquals("您好！我是示例建设工程有限公司的采购经理张伟。", reason.getText().toString());
        reason.setText("想加入采购联盟");
        tapText(ask, "发送");
        waitUntil(ask::isFinishing);
        assertEquals("发送请求成功，等待对方验证", ShadowToast.getTextOfLatestToast());
        // The server records each join request; the last one is this test's.
        JsonObject request = ChatOps.joinRequests.get(ChatOps.joinRequests.size() - 1);
        assertEquals("g1003", request.get("groupId").getAsString());
        assertEquals("想加入采购联盟", request.get("reason").getAsString());
    }

    @Test
    public void job92_createAGroupWithTwoFriendsAndChatInIt() throws Exception {
        GroupsActivity groups = groups(startOnContactsTab());
        groups.findViewById(R.id.ll_add).performClick();
        GroupPickContactsActivity pick = next(groups, GroupPickContactsActivity.class);
        ListView friends = (ListView) pick.findViewById(R.id.list);
        tap(friends, find(friends, "王芳"));
        // one friend is not enough for a group
        tapText(pick, "确定");
        // With one friend chosen, confirming is refused and the picker stays open.
        assertEquals("至少选择2个好友", ShadowToast.getTextOfLatestToast());
        tap(friends, find(friends, "陈刚"));
        tapText(pick, "确定");
        waitUntil(pick::isFinishing);
        assertEquals("创建群聊成功", ShadowToast.getTextOfLatestToast());

        ChatActivity chat = next(pick, ChatActivity.class);
        // A new group is named after its members, joined with 、 and starting with me.
        assertEquals("张伟、陈刚、王芳", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        send(chat, "新项目群，大家好");
        // 陈刚 gets it in the new group
        String groupId = chat.getToChatUsername();
        AppStart.login("13900000004");
        // The other member's account has the message waiting as one unread in that group.
        assertEquals(1, EMChatManager.getInstance().getConversation(groupId).getUnreadMsgCount());
    }

    /** A group of me and the friends picked, made from the group list: its chat. */
    private static ChatActivity newGroup(MainActivity main, String... friends) throws Exception {
        GroupsActivity groups = groups(main);
        groups.findViewById(R.id.ll_add).performClick();
        GroupPickContactsActivity pick = next(groups, GroupPickContactsActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.list);
        for (String friend : friends) {
            tap(list, find(list, friend));
        }
        tapText(pick, "确定");
        waitUntil(pick::isFinishing);
        return next(pick, ChatActivity.class);
    }

    @Test
    public void job93_renameDescribeMyCardClearAndDissolveMyGroup() throws Exception {
        MainActivity main = startOnContactsTab();
        // This group is made before the other group is dissolved; the end checks it is still
        // listed.
        newGroup(main, "赵磊", "孙丽");
        ChatActivity chat = groupChat(main, "工程协调群");
        send(chat, "本周材料到货");
        chat.findViewById(R.id.title_more).performClick();
        GroupDetailsActivity details = next(chat, GroupDetailsActivity.class);
        TextView name = (TextView) details.findViewById(R.id.tv_group_name);

        details.findViewById(R.id.rl_change_group_name).performClick();
        pick(details, EditActivity.class, edit -> {
            EditText input = (EditText) edit.findViewById(R.id.edittext);
            input.setText("");
            tapText(edit, "保存");
            // An empty name is refused with a toast and the editor stays open for the retry.
            assertEquals("没有输入名称,请重新填写", ShadowToast.getTextOfLatestToast());
            input.setText("工程材料协调群");
            tapText(edit, "保存");
        });
        // The name on the details changes after the server replies, so it is waited for.
        waitUntil(() -> "工程材料协调群".equals(name.getText().toString()));
        details.findViewById(R.id.ll_change_group_doc).performClick();
        pick(details, EditActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.edittext)).setText("石材、瓷砖、门窗的到货协调");
            tapText(edit, "保存");
        });
        TextView doc = (TextView) details.findViewById(R.id.tv_group_doc);
        waitUntil(() -> "石材、瓷砖、门窗的到货协调".equals(doc.getText().toString()));

        // my card in the group
        details.findViewById(R.id.ll_change_myname).performClick();
        pick(details, EditActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.edittext)).setText("采购张工");
            tapText(edit, "保存");
        });
        TextView card = (TextView) details.findViewById(R.id.tv_myname);
        waitUntil(() -> "采购张工".equals(card.getText().toString()));
        // The server keeps my card for this group under my chat id in cards.
        assertEquals("采购张工", ChatOps.groups.get("g1005").getAsJsonObject("cards").get("10001").getAsString());

        // clearing the history asks first
        details.findViewById(R.id.clear_all_history).performClick();
        // Clearing and dissolving each ask through the AlertDialog screen; btn_ok confirms.
        pick(details, AlertDialog.class, alert -> alert.findViewById(R.id.btn_ok).performClick());
        assertEquals("已清空该群所有聊天记录", ShadowToast.getTextOfLatestToast());
        // The local conversation has no messages left.
        assertEquals(0, EMChatManager.getInstance().getConversation("g1005").getAllMsgCount());

        tapText(details, "解散群聊");
        pick(details, AlertDialog.class, alert -> alert.findViewById(R.id.btn_ok).performClick());
        waitUntil(details::isFinishing);
        // Dissolving deletes the group on the server.
        assertFalse(ChatOps.groups.containsKey("g1005"));
        // a group made after it gets an id of its own: the group made before stays
        assertEquals("张伟、赵磊、周杰", ((TextView) newGroup(main, "赵磊", "周杰").findViewById(R.id.name)).getText().toString());
        ListView list = groupList(groups(main));
        // Both groups are listed by their member names.
        assertTrue(find(list, "张伟、孙丽、赵磊") > 0 && find(list, "张伟、赵磊、周杰") > 0);
    }

    /** A cell of the group details' member grid: the members, then add (and, for the owner, remove). */
    private static View cell(GroupDetailsActivity details, int position) {
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static GroupDetailsActivity details(MainActivity main, String group) throws Exception {
        ChatActivity chat = groupChat(main, group);
        chat.findViewById(R.id.title_more).performClick();
        return next(chat, GroupDetailsActivity.class);
    }

    @Test
    public void job93_changeTheAvatarAddAndRemoveAMemberAndLeaveAGroup() throws Exception {
        MainActivity main = startOnContactsTab();
        GroupDetailsActivity details = details(main, "装饰材料交流群");

        // the avatar: a picture from the phone, cropped, uploaded and shown
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        details.findViewById(R.id.ll_change_group_face).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo_1).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(details).getNextStartedActivityForResult();
        // The popup's pick-photo button started the gallery; its result is a file uri, after which
        // the screen asks for a crop of it.
        shadowOf(details).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture("face.png")))));
        ShadowActivity.IntentForResult crop = shadowOf(details).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop returns a 32 by 32 bitmap in data, which becomes the new avatar.
        shadowOf(details).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> "修改群头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server now holds the new head's address; the image loader's key for the avatar view
        // begins with it, followed by a size suffix.
        String head = ChatOps.groups.get("g1001").get("groupHead").getAsString();
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) details.findViewById(R.id.img_group_img)).startsWith(head));

        // add 周杰 with the grid's add button: three members, add, remove
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        assertEquals(5, grid.getAdapter().getCount());
        // Cell 3, the first after the members, is the add button.
        cell(details, 3).findViewById(R.id.iv_avatar).performClick();
        pick(details, GroupPickContactsActivity.class, pick -> {
            ListView friends = (ListView) pick.findViewById(R.id.list);
            tap(friends, find(friends, "周杰"));
            tapText(pick, "确定");
        });
        // Adding one member makes six cells, with add at 4 and remove at 5.
        waitUntil(() -> grid.getAdapter().getCount() == 6);
        // a member's cell shows the name alone, the add and remove cells no word
        assertEquals("周杰", shown(cell(details, 3)));
        assertEquals("", shown(cell(details, 4)) + shown(cell(details, 5)));
        details.findViewById(R.id.rl_group_all_member).performClick();
        pick(details, GroupAllMemberActivity.class, all -> {
            // Four members after the add.
            assertEquals("全部群成员(4)", ((TextView) all.findViewById(R.id.tv_all_member_title)).getText().toString());
            assertTrue(find((ListView) all.findViewById(R.id.lv_all_group_member), "周杰") > 0);
            all.findViewById(R.id.ll_back).performClick();
        });

        // remove: the remove button, then a member; I can't remove myself
        cell(details, 5).findViewById(R.id.iv_avatar).performClick();
        cell(details, 0).findViewById(R.id.iv_avatar).performClick();
        Intent refused = shadowOf(details).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), refused.getComponent().getClassName());
        assertEquals("不能删除自己", refused.getStringExtra("msg"));
        // Tapping cell 3 removes the added member on the server, and the grid shrinks back to
        // five.
        cell(details, 3).findViewById(R.id.iv_avatar).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        assertFalse(ChatOps.groups.get("g1001").getAsJsonArray("members").contains(new JsonPrimitive("19007")));

        // leave a group of another owner: its chat closes and the server lists me no more
        GroupDetailsActivity other = details(main, "门窗安装协调群");
        assertEquals(View.GONE, other.findViewById(R.id.btn_exitdel_grp).getVisibility());
        other.findViewById(R.id.btn_exit_grp).performClick();
        pick(other, AlertDialog.class, alert -> alert.findViewById(R.id.btn_ok).performClick());
        waitUntil(other::isFinishing);
        // Leaving also finishes the open group chat, reached through ChatActivity's static
        // activityInstance.
        assertTrue(ChatActivity.activityInstance.isFinishing());
        assertFalse(ChatOps.groups.get("g1006").getAsJsonArray("members").contains(new JsonPrimitive("10001")));
    }

    /** The texts of a ledger tab's rows. */
    private static String entries(Activity accounts) {
        ListView list = ((PullToRefreshListView) accounts.findViewById(R.id.books_fragment_listview)).getRefreshableView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Row texts joined with '|' so contains and indexOf can check entries and their order.
            rows.append(row(list, i)).append('|');
        }
        return rows.toString();
    }

    @Test
    public void job94_aLedgerEntryShowsInItsTabAndInTheBalance() throws Exception {
        MainActivity main = startOnContactsTab();
        GroupDetailsActivity details = details(main, "装饰材料交流群");
        details.findViewById(R.id.accounts).performClick();
        // The controller is kept so the ledger can be paused and resumed around the entry screen.
        ActivityController<AccountsActivity> books = Robolectric.buildActivity(AccountsActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        AccountsActivity accounts = books.get();
        TextView balance = (TextView) accounts.findViewById(R.id.committee_books_money);
        // The balance and the entries arrive after replies, so each is waited for.
        waitUntil(() -> "654.50".equals(balance.getText().toString()));
        // expenses first, the latest on top
        waitUntil(() -> entries(accounts).contains("交流会场地"));
        // An earlier index in the joined text means a higher row.
        assertTrue(entries(accounts).indexOf("交流会场地") < entries(accounts).indexOf("样品快递费"));
        assertTrue(entries(accounts).contains("-45.50元"));
        // The income tab lists income only.
        accounts.findViewById(R.id.committee_books_income).performClick();
        waitUntil(() -> entries(accounts).contains("群成员会费"));
        assertFalse(entries(accounts).contains("样品快递费"));

        accounts.findViewById(R.id.committee_books_administration).performClick();
        // Paused while the entry screen is open, as when another activity covers it; the resume
        // below brings the ledger back with the new entry.
        books.pause();
        pick(accounts, AccountsAdministrationActivity.class, add -> {
            ((EditText) add.findViewById(R.id.accounts_project)).setText("展会摊位分摊");
            ((EditText) add.findViewById(R.id.accounts_pepole)).setText("王芳");
            // no amount
            add.findViewById(R.id.accounts_preservation).performClick();
            // Saving without an amount is refused with a toast.
            assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.accounts_money)).setText("800");
            add.findViewById(R.id.ll_type).performClick();
            // Item 1 in the type dialog is income.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            assertEquals("收入", ((TextView) add.findViewById(R.id.accounts_type)).getText().toString());
            add.findViewById(R.id.accounts_preservation).performClick();
            waitUntil(add::isFinishing);
            assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        });
        books.resume();
        // 654.50 plus the 800 of income gives 1454.50.
        waitUntil(() -> "1454.50".equals(balance.getText().toString()));
        waitUntil(() -> entries(accounts).contains("展会摊位分摊"));
        ListView list = ((PullToRefreshListView) accounts.findViewById(R.id.books_fragment_listview)).getRefreshableView();
        // Income rows end with a plus sign and the amount to two decimals.
        assertTrue(row(list, find(list, "展会摊位分摊")).endsWith(" +800.00元"));
        // The new entry is the latest, so it sits above an older income entry.
        assertTrue(find(list, "展会摊位分摊") < find(list, "展会赞助"));
        tap(list, find(list, "展会摊位分摊"));
        AccountsDetailsActivity entry = next(accounts, AccountsDetailsActivity.class);
        // The detail screen shows the amount unformatted, 800.0.
        assertEquals("800.0", ((TextView) entry.findViewById(R.id.accounts_details_money)).getText().toString());
        assertEquals("王芳", ((TextView) entry.findViewById(R.id.accounts_details_managers)).getText().toString());
    }

    @Test
    public void incomingMessageAndWalletNoticeShowInConversationList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list exists before the messages arrive.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatAllHistoryFragment()).commitNow();

        receive("u3", "在吗");
        // Both messages come from one sender, so they share one row with unread 2 and the latest
        // text.
        receive("u3", "[e1]明天见");

        ListView list = (ListView) host.findViewById(R.id.list);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, list);
        // The row's name is the senderName attribute, not the sender id.
        assertEquals("老王", text(row, R.id.name));
        assertEquals("2", text(row, R.id.unread_msg_number));
        assertEquals("[e1]明天见", text(row, R.id.message));

        // job 100: a wallet notice (pass-through message) counts on the notice row above the chats
        EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // A CMD message with this action is counted on the wallet notice row instead of making a
        // conversation.
        notice.addBody(new CmdMessageBody("money_pool_action"));
        notice.setFrom("admin");
        notice.setTo("me");
        notice.setAttribute("content", "{}");
        EMChatManager.getInstance().sendMessage(notice, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) host.findViewById(R.id.wallet_unread_number)).getText().toString());
        host.findViewById(R.id.ll_wallet_notice).performClick();
        // Tapping the notice row opens the wallet notice list.
        assertEquals(WalletNoticeListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job86_forwardAMessageToAGroupAndShareMyCardWithAFriend() throws Exception {
        MainActivity main = startOnContactsTab();
        // the group list saves my groups
        groupChat(main, "华南项目对接群").finish();
        ChatActivity chat = chatWith(main, "王芳");
        send(chat, "项目资料在群文件里");
        menuAct(chat, 0, R.id.forward_ll);
        ForwardMessageActivity forward = next(chat, ForwardMessageActivity.class);
        ListView targets = (ListView) forward.findViewById(R.id.listView);
        // The targets list 好友 and 群聊 above the recent chats.
        assertTrue(find(targets, "好友") < find(targets, "群聊") && find(targets, "群聊") < find(targets, "王芳"));

        // the recent chat asks first; cancelled, nothing is sent
        tap(targets, find(targets, "王芳"));
        pick(forward, ForwardMsgAlertDialog.class, alert -> {
            assertEquals("王芳", ((TextView) alert.findViewById(R.id.name)).getText().toString());
            tapText(alert, "取消");
        });
        // Cancelling leaves the forward screen open.
        assertFalse(forward.isFinishing());

        tap(targets, find(targets, "群聊"));
        // 群聊 starts a group picker for a result; the tap chooses the group.
        pick(forward, ForwardMessageToGroupActivity.class, groups -> tap((ListView) groups.findViewById(R.id.list),
                find((ListView) groups.findViewById(R.id.list), "装饰材料交流群")));
        // A short clock advance runs the delayed start of the confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pick(forward, ForwardMsgAlertDialog.class, alert -> {
            // The confirmation names the group with its member count.
            assertEquals("装饰材料交流群(3)", ((TextView) alert.findViewById(R.id.name)).getText().toString());
            tapText(alert, "发送");
        });
        // Sending opens the chosen chat with the forwarded text as its first message.
        ChatActivity groupChat = next(forward, ChatActivity.class);
        assertEquals("装饰材料交流群", ((TextView) groupChat.findViewById(R.id.name)).getText().toString());
        assertEquals("项目资料在群文件里", message(groupChat, 0));

        // my card from the me tab, to a friend picked from the list
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The me tab's card row opens the card page, whose share button starts the forward screen.
        main.findViewById(R.id.person_card_ll).performClick();
        PublicWebViewActivity card = next(main, PublicWebViewActivity.class);
        card.findViewById(R.id.share_tv).performClick();
        ForwardMessageActivity share = next(card, ForwardMessageActivity.class);
        ListView shareTargets = (ListView) share.findViewById(R.id.listView);
        // a card share also offers WeChat friends, first
        assertEquals("好友", row(shareTargets, find(shareTargets, "微信好友") + 1));
        // The row after that first target is 好友, which starts the friend picker.
        tap(shareTargets, find(shareTargets, "微信好友") + 1);
        pick(share, ForwardMessageToFriendActivity.class, friends -> tap((ListView) friends.findViewById(R.id.list),
                find((ListView) friends.findViewById(R.id.list), "陈刚")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pick(share, ForwardMsgAlertDialog.class, alert -> tapText(alert, "发送"));
        ChatActivity cardChat = next(share, ChatActivity.class);
        assertEquals("陈刚", ((TextView) cardChat.findViewById(R.id.name)).getText().toString());
        // A card shows as [名片] followed by the card owner's name.
        assertEquals("[名片]张伟", message(cardChat, 0));
    }
}
