package com.zj.ydy.ui;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.me.MeJobsTest.popupButton;
import static com.zj.hlj.ui.me.MeJobsTest.tap;
import static com.zj.hlj.ui.me.MeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.applymanage.AddApplyActivity;
import com.zj.ydy.ui.applymanage.ApplyManageActivity;
import com.zj.ydy.ui.applymanage.FragmentFactory;
import com.zj.ydy.ui.invite.InviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppOps;

/** Jobs 114 to 117 from the me tab: the invitation code, company sub-accounts, the admin hand-over and sales. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    @Before
    public void server() {
        AppStart.prepare();
    }

    /** Logs the user in as a restored login does and opens the main screen on the me tab. */
    static MainActivity meTab(String wkId) throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Job 114: the invitation page shows my code and how many companies I invited, and shares the invitation. */
    @Test
    public void job114_inviteFromTheMeTab() throws Exception {
        MainActivity main = meTab("10001");
        InviteActivity invite = tap(main, main.findViewById(R.id.ll_invite));
        // code and counts come from two requests: wait for both answers
        waitUntil(() -> text(invite, R.id.tv_invite_code).length() > 0 && "3".equals(text(invite, R.id.tv_provider_count)));
        assertEquals("YQ10001", text(invite, R.id.tv_invite_code));
        assertEquals("1", text(invite, R.id.tv_developer_count));
        invite.findViewById(R.id.tv_share).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        popupButton(R.id.wechat);
        assertFalse(board.isShowing());
    }

    /** Job 117: customers by status, one approved, a wrong phone refused and a new customer waiting for its pay. */
    @Test
    public void job117_salesCustomersByStatusAndANewOne() throws Exception {
        MainActivity main = meTab("10001");
        ApplyManageActivity manage = tap(main, main.findViewById(R.id.ll_manage));
        ListAdapter waitPay = rows(FragmentFactory.create(0));
        waitUntil(() -> waitPay.getCount() == 1);
        assertTrue(rowText(waitPay, 0).contains("待支付"));

        manage.findViewById(R.id.tv_wait_approve).performClick();
        ListAdapter waitApprove = rows(FragmentFactory.create(1));
        waitUntil(() -> waitApprove.getCount() == 2);
        assertTrue(rowText(waitApprove, 0).contains("林涛 | 董事长"));
        waitApprove.getView(0, null, null).findViewById(R.id.handle_tv).performClick();
        waitUntil(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()) && waitApprove.getCount() == 1);

        manage.findViewById(R.id.tv_approved).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter approved = rows(FragmentFactory.create(2));
        waitUntil(() -> approved.getCount() > 0);
        assertTrue(rowText(approved, 0).contains("深圳市恒通工程有限公司|已认证|赵敏 | 经理"));

        AddApplyActivity add = tap(manage, manage.findViewById(R.id.tv_add));
        add.findViewById(R.id.next_tv).performClick();
        assertEquals("企业名称不能为空哦！", ShadowToast.getTextOfLatestToast());
        EditText company = (EditText) add.findViewById(R.id.company_et);
        company.setText("华南建材");
        company.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = (ListView) add.findViewById(R.id.search_lv);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        assertEquals("华南建材贸易有限公司", company.getText().toString());
        ((EditText) add.findViewById(R.id.phone_et)).setText("1370000");
        add.findViewById(R.id.next_tv).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone_et)).setText("13700006666");
        ((EditText) add.findViewById(R.id.name_et)).setText("黄敏");
        ((EditText) add.findViewById(R.id.position_et)).setText("采购主管");
        add.findViewById(R.id.next_tv).performClick();
        waitUntil(() -> "创建客户成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        shadowOf(manage).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        manage.findViewById(R.id.tv_wait_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter newWaitPay = rows(FragmentFactory.create(0));
        waitUntil(() -> newWaitPay.getCount() == 2);
        assertTrue(rowText(newWaitPay, 1).contains("黄敏 | 采购主管"));
    }

    /** The rows of a pull-to-refresh list on a fragment (the list wraps the adapter with its header and footer). */
    static ListAdapter rows(Fragment fragment) {
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String rowText(ListAdapter adapter, int position) {
        View row = adapter.getView(position, null, null);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.company_tv, R.id.status_tv, R.id.name_tv, R.id.phone_tv}) {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }
}
