package com.zj.ydy.ui.keyword;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.ydy.ui.search.SearchJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletpaylib.JrmfWalletPayClient;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.BaseModel;
import com.velnetor.walletpaylib.ui.PayTypeActivity;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.ydy.R;
import com.zj.ydy.ui.search.IndexSearchActivity;
import com.zj.ydy.ui.search.SearchJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppOps;
import stubserver.WalletOps;

/** Jobs 34 to 36: keyword promotion, buying a keyword, my keywords with who searched and clicked them. */
@RunWith(RobolectricTestRunner.class)
public class KeyWordJobsTest {

    @Before
    public void login() throws Exception {
        AppStart.prepare();
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
    }

    @After
    public void unpaid() {
        WalletOps.paidForTests = false;
    }

    /** Home search bar, the keyword promotion image, the promotion page, its buy button. */
    private static BugKeyWordActivity openBuy() throws Exception {
        IndexSearchActivity search = SearchJobsTest.openSearch().get();
        waitUntil(() -> search.findViewById(R.id.iv_key_word).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.iv_key_word).performClick();
        KeyAdvantageActivity advantage = open(search, KeyAdvantageActivity.class);
        waitUntil(() -> ((ImageView) advantage.findViewById(R.id.iv_bigImg)).getDrawable() != null);
        advantage.findViewById(R.id.add_tv).performClick();
        BugKeyWordActivity buy = open(advantage, BugKeyWordActivity.class);
        waitUntil(() -> ((AbsListView) buy.findViewById(R.id.gridView)).getAdapter().getCount() == 3);
        return buy;
    }

    private static void check(BugKeyWordActivity buy, String word) throws Exception {
        ((EditText) buy.findViewById(R.id.query_et)).setText(word);
        buy.findViewById(R.id.check_tv).performClick();
        waitUntil(() -> buy.findViewById(R.id.search_result_ll).getVisibility() == View.VISIBLE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordPromotionLeadsToBuying() throws Exception {
        BugKeyWordActivity buy = openBuy();
        assertEquals("1个月", ((TextView) ((AbsListView) buy.findViewById(R.id.gridView)).getAdapter()
                .getView(0, null, null).findViewById(R.id.name_tv)).getText().toString());
        assertFalse(buy.findViewById(R.id.commit_tv).isEnabled());
        buy.findViewById(R.id.commit_tv).performClick();
        assertEquals("请先选择有效期限~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyAKeywordTakenOneRefusedPaidOneMine() throws Exception {
        // the wallet of user 10001 has a pay password
        final BaseModel[] saved = new BaseModel[1];
        HttpManager.saveUserInfoAndPwd(RuntimeEnvironment.getApplication(), "ut-10001", "张伟", "11010519491231002X", "135790",
                new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        saved[0] = model;
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
        waitUntil(() -> saved[0] != null);
        BugKeyWordActivity buy = openBuy();
        check(buy, "钢结构");
        assertEquals(View.VISIBLE, buy.findViewById(R.id.has_buy_tv).getVisibility());
        assertEquals("宏远地产开发有限公司", text(buy, R.id.search_result_tv));
        assertFalse(buy.findViewById(R.id.commit_tv).isEnabled());

        check(buy, "装配式建筑");
        assertEquals("该关键字被搜8次，竟然还未被购买！", text(buy, R.id.search_result_tv));
        assertTrue(buy.findViewById(R.id.commit_tv).isEnabled());
        buy.findViewById(R.id.commit_tv).performClick();
        waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(buy).peekNextStartedActivity();
        PayTypeActivity pay = open(buy, PayTypeActivity.class);
        GridPasswordView pwd = pay.findViewById(R.id.gpv_pswd);
        pwd.getEditText().setText("135790");
        waitUntil(() -> "支付未完成：测试服务不收款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        check(buy, "装配式建筑");
        assertEquals("该关键字被搜8次，竟然还未被购买！", text(buy, R.id.search_result_tv));

        WalletOps.paidForTests = true;
        pwd.getEditText().setText("135790");
        waitUntil(pay::isFinishing);
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("0000", result.getStringExtra(JrmfWalletPayClient.ORDER_STATE_CODE));
        shadowOf(buy).receiveResult(payIntent, shadowOf(pay).getResultCode(), result);
        MineKeyWordActivity mine = open(buy, MineKeyWordActivity.class);
        assertTrue(buy.isFinishing());
        android.view.ViewGroup tags = mine.findViewById(R.id.flowLayout);
        waitUntil(() -> tags.getChildCount() == 2);
        assertEquals("装配式建筑", ((TextView) tags.getChildAt(1).findViewById(R.id.textView)).getText().toString());
    }
}
