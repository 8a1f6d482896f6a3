package com.zj.ydy.ui.tender;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.fragment.HomeJobsTest.items;
import static com.zj.hlj.ui.fragment.HomeJobsTest.row;
import static com.zj.hlj.ui.fragment.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.ydy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppOps;

/**
 * Jobs 20 to 24: a tender with its bid, pay and share; the companies that bid; publishing a tender; my published
 * tenders; the tenders I bid on.
 */
@RunWith(RobolectricTestRunner.class)
public class TenderJobsTest {

    /** Logs the user in as a restored login does and opens the main screen on the home tab, its feed loaded. */
    static MainActivity mainAs(String wkId) throws Exception {
        AppStart.prepare();
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.listview);
        waitUntil(() -> feed.getAdapter().getCount() > 1);
        return main;
    }

    /** Taps a feed row and opens the screen that it starts. */
    static MainToTenderDetailActivity2 openTender(MainActivity main, int position) throws Exception {
        ListView feed = (ListView) main.findViewById(R.id.listview);
        shadowOf(feed).performItemClick(position);
        Intent next = shadowOf(main).getNextStartedActivity();
        MainToTenderDetailActivity2 detail = Robolectric.buildActivity(MainToTenderDetailActivity2.class, next).setup().get();
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_cp_name)).getText().length() > 0);
        return detail;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 20: a supplier opens a tender from the feed, pays the check amount (unpaid first), bids on it and shares it. */
    @Test
    public void supplierPaysForContactBidsAndSharesATender() throws Exception {
        MainToTenderDetailActivity2 detail = openTender(mainAs("10001"), 1);
        assertEquals("宏远花园二期幕墙工程", text(detail, R.id.tv_tender_project_name));
        assertEquals(" 浙江", text(detail, R.id.tv_tender_location));
        assertEquals(" 1200万", text(detail, R.id.tv_tender_money));
        assertEquals("陈***", text(detail, R.id.project_manager_name_tv));
        assertEquals("13****234", text(detail, R.id.project_manager_contact_tv));
        assertEquals("立即投标", text(detail, R.id.btn_tender));

        detail.findViewById(R.id.get_contact_tv).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("陈***", text(detail, R.id.project_manager_name_tv));
        PayTask.paidForTests = true;
        try {
            detail.findViewById(R.id.get_contact_tv).performClick();
            waitUntil(() -> "陈刚".equals(text(detail, R.id.project_manager_name_tv)));
        } finally {
            PayTask.paidForTests = false;
        }
        assertEquals("13600001234", text(detail, R.id.project_manager_contact_tv));

        detail.findViewById(R.id.btn_tender).performClick();
        waitUntil(() -> text(detail, R.id.btn_tender).startsWith("投标时间: "));
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.btn_tender).isEnabled());

        detail.findViewById(R.id.iv_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Job 21: a closed tender shows two of its winners; "more" lists them all and a search for another company finds none. */
    @Test
    public void winnersOfATenderAndTheFullList() throws Exception {
        MainToTenderDetailActivity2 detail = openTender(mainAs("10001"), 3);
        ListView winners = (ListView) detail.findViewById(R.id.lv_zhongbiao);
        waitUntil(() -> winners.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_zhongbiao_more).getVisibility());
        detail.findViewById(R.id.tv_zhongbiao_more).performClick();
        BidCompanyMoreActivity more = Robolectric.buildActivity(BidCompanyMoreActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> items(list) == 3);
        assertTrue(row(list, 1), row(list, 1).contains("[广东华南装饰工程有限公司]"));

        EditText query = (EditText) more.findViewById(R.id.query);
        query.setText("东莞恒建");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> more.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);
        shadowOf(list).performItemClick(2);
        assertEquals(CompanyMsgActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
