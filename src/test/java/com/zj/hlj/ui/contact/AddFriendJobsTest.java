/*
 * Robolectric tests drive the add-friend screens reached from the contacts tab: searching for a
 * user and opening their detail page, and matching the phone's address book against app users. The
 * static helpers openAddFriend and search are public so other tests can reuse them. They only work
 * after startOnContactsTab has shown the tab, because ContactlistFragment.intance must already
 * point at a live fragment. Results arrive asynchronously, so every check on a list, toast or
 * dialog waits through waitUntil before asserting.
 */
package com.zj.hlj.ui.contact;

import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.next;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.row;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.startOnContactsTab;
import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.tap;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.hlj.hx.chatuidemo.activity.ContactlistFragment;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.ydy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.FriendOps;

/**
 * Adding friends: 74 (find a user by phone or nickname and open their page), 75 (who of my phone's contacts uses the
 * app: add them, invite the others by SMS).
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendJobsTest {

    /** The add-friend screen, from the contacts tab's add button. */
    public static AddFriendActivity openAddFriend(MainActivity main) throws Exception {
        // The static intance field is read directly, so this throws if the contacts fragment has
        // not been created yet.
        ContactlistFragment.intance.getView().findViewById(R.id.ll_add).performClick();
        return next(main, AddFriendActivity.class);
    }

    /** Types the text and presses the keyboard's search key. */
    public static void search(AddFriendActivity screen, String text) {
        EditText query = (EditText) screen.findViewById(R.id.query);
        query.setText(text);
        // Calling onEditorAction with the search action imitates the keyboard's search key; no
        // search button is pressed.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Runs after every test, including failing ones, so each test ends through AppStart.settle.
     */
    @After
    public void settle() throws Exception {
        AppStart.settle();
    }

    @Test
    public void findUserByPhoneOrNicknameAndOpenTheirPage() throws Exception {
        AddFriendActivity screen = openAddFriend(startOnContactsTab());
        // This header number is the signed-in user's own number; the phone-contacts test relies on
        // that same number.
        assertEquals("我的手机号：13912345678", ((TextView) screen.findViewById(R.id.tv_my_phone_number)).getText().toString());
        ListView results = (ListView) screen.findViewById(R.id.lv_contacts);

        search(screen, "13800009999");
        // For an unknown number the screen reports the failure only as a toast, and the result
        // list stays empty.
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getAdapter().getCount());

        // A one-character nickname fragment matches a single user, whose row shows the nickname
        // and phone; searching by that phone then gives the same single row.
        search(screen, "郑");
        waitUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals("郑浩 13900000009", row(results, 0));
        search(screen, "13900000009");
        waitUntil(() -> results.getAdapter().getCount() == 1);
        tap(results, 0);
        // The detail page's title joins name and position, and its button still offers adding
        // because this user is not yet a friend.
        NeighborDetailActivity page = next(screen, NeighborDetailActivity.class);
        assertEquals("郑浩·区域经理", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("加为好友", ((TextView) page.findViewById(R.id.add_friend_bt)).getText().toString());
    }

    @Test
    public void phoneContactsShowWhoUsesTheAppAndInviteTheOthers() throws Exception {
        AddFriendActivity screen = openAddFriend(startOnContactsTab());
        // an address book with nobody in it: the screen asks for the contacts
        screen.findViewById(R.id.ll_add_phone_contact).performClick();
        PhoneContactActivity empty = next(screen, PhoneContactActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请允许读取通讯录", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content)).getText().toString());
        // Confirming the dialog closes the whole contacts screen rather than just the dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(empty.isFinishing());

        // Four address-book rows go in, but the last uses the user's own number from the header,
        // so only three rows are expected below.
        RoboCursor book = new RoboCursor();
        book.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        book.setResults(new Object[][]{{"王芳", "13900000003"}, {"何平", "13900000011"}, {"老李", "13500001234"}, {"我", "13912345678"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, book);
        screen.findViewById(R.id.ll_add_phone_contact).performClick();
        PhoneContactActivity phone = next(screen, PhoneContactActivity.class);
        ListView list = (ListView) phone.findViewById(R.id.lv_contacts);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // Rows are ordered by initial letter (H, L, W), not by cursor order, and each button
        // reflects a state: registered non-friend, unregistered, or already a friend.
        assertEquals("H 何平（13900000011） 昵称：何平 好友请求", row(list, 0));
        assertEquals("L 老李（13500001234） 邀请", row(list, 1));
        assertEquals("W 王芳（13900000003） 昵称：王芳 已添加", row(list, 2));

        // getView with a null convertView builds a fresh row just to reach its button; the invite
        // row's button starts an SMS intent to that number.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_state).performClick();
        waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent sms = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13500001234", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("我在用示例平台找项目和供应商"));
        // Once the SMS is sent, the row's label changes so the same contact is not invited twice.
        waitUntil(() -> row(list, 1).endsWith("已邀请"));

        // Requesting the registered non-friend makes the friendship real on the stub server,
        // checked with the ids as they stand.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_state).performClick();
        waitUntil(() -> row(list, 0).endsWith("已添加"));
        assertTrue(FriendOps.friendsOf("19011").contains("10001"));
        // Idling the main looper runs any still-queued tasks before the test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
