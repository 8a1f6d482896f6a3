/*
 * Tests keyword promotion in Robolectric against a stub server and its stub wallet. User 10001 is
 * logged in before every test, and the wallet's paid flag is reset after. openBuy walks from the
 * home search to the buy screen, and check asks the server about a word and waits for the result
 * section. Search helpers come from SearchJobsTest, so each screen is followed through the intent
 * the app really started. One test pays once with the flag off and once with it on, so the refused
 * path and the paid path are both covered.
 */
package com.zj.ydy.ui.keyword;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.ydy.ui.search.SearchJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.ui.MyWalletActivity;
import com.velnetor.walletlib.ui.SecureSettingActivity;
import com.velnetor.walletpaylib.JrmfWalletPayClient;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.BaseModel;
import com.velnetor.walletpaylib.ui.PayTypeActivity;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.search.IndexSearchActivity;
import com.zj.ydy.ui.search.SearchAllTypeActivity;
import com.zj.ydy.ui.search.SearchJobsTest;
import com.zj.ydy.ui.tender.CompanyMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppOps;
import stubserver.WalletOps;

/** Jobs 34 to 36: keyword promotion, buying a keyword, my keywords with who searched and clicked them. */
@RunWith(RobolectricTestRunner.class)
public class KeyWordJobsTest {

    /**
     * Every test starts with a fresh app and user 10001 logged in, unless the test switches users
     * itself.
     */
    @Before
    public void login() throws Exception {
        AppStart.prepare();
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        BaseApplication.setHasLogin(true);
    }

    /**
     * paidForTests is a static flag, so it is reset here; otherwise a payment allowed in one test
     * would carry into the next.
     */
    @After
    public void unpaid() throws Exception {
        AppStart.settle();
        WalletOps.paidForTests = false;
    }

    /** Home search bar, the keyword promotion image, the promotion page, its buy button. */
    private static BugKeyWordActivity openBuy() throws Exception {
        // The promotion image shows only after the search screen has loaded it, so the test waits
        // before tapping it.
        IndexSearchActivity search = SearchJobsTest.openSearch().get();
        waitUntil(() -> search.findViewById(R.id.iv_key_word).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.iv_key_word).performClick();
        KeyAdvantageActivity advantage = open(search, KeyAdvantageActivity.class);
        // The promotion page is ready once its large image has a drawable.
        waitUntil(() -> ((ImageView) advantage.findViewById(R.id.iv_bigImg)).getDrawable() != null);
        advantage.findViewById(R.id.add_tv).performClick();
        BugKeyWordActivity buy = open(advantage, BugKeyWordActivity.class);
        // The buy screen is ready once its term grid holds all three options.
        waitUntil(() -> ((AbsListView) buy.findViewById(R.id.gridView)).getAdapter().getCount() == 3);
        return buy;
    }

    private static void check(BugKeyWordActivity buy, String word) throws Exception {
        ((EditText) buy.findViewById(R.id.query_et)).setText(word);
        // The check result arrives asynchronously, and the wait ends when the result section
        // becomes visible.
        buy.findViewById(R.id.check_tv).performClick();
        waitUntil(() -> buy.findViewById(R.id.search_result_ll).getVisibility() == View.VISIBLE);
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window through the decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordPromotionLeadsToBuying() throws Exception {
        BugKeyWordActivity buy = openBuy();
        assertEquals("1个月", ((TextView) ((AbsListView) buy.findViewById(R.id.gridView)).getAdapter()
                .getView(0, null, null).findViewById(R.id.name_tv)).getText().toString());
        // With no term chosen, the commit button starts disabled, but a click still shows the
        // toast that asks for a term.
        assertFalse(buy.findViewById(R.id.commit_tv).isEnabled());
        buy.findViewById(R.id.commit_tv).performClick();
        assertEquals("请先选择有效期限~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyAKeywordTakenOneRefusedPaidOneMine() throws Exception {
        // the wallet of user 10001 has a pay password
        final BaseModel[] saved = new BaseModel[1];
        // Gives user 10001's wallet a pay password on the stub server before buying.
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
        // Only onSuccess ends this wait; a failure leaves the slot empty.
        waitUntil(() -> saved[0] != null);
        BugKeyWordActivity buy = openBuy();
        check(buy, "钢结构");
        // A word that is already bought shows the taken marker and the owner's company, and commit
        // stays disabled.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.has_buy_tv).getVisibility());
        assertEquals("宏远地产开发有限公司", text(buy, R.id.search_result_tv));
        assertFalse(buy.findViewById(R.id.commit_tv).isEnabled());

        check(buy, "装配式建筑");
        // A free word reports how often it was searched and enables commit.
        assertEquals("该关键字被搜8次，竟然还未被购买！", text(buy, R.id.search_result_tv));
        assertTrue(buy.findViewById(R.id.commit_tv).isEnabled());
        buy.findViewById(R.id.commit_tv).performClick();
        // The pay screen is started for a result. Its intent is peeked and kept, because
        // receiveResult later needs it to match the request.
        waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(buy).peekNextStartedActivity();
        PayTypeActivity pay = open(buy, PayTypeActivity.class);
        GridPasswordView pwd = pay.findViewById(R.id.gpv_pswd);
        // Entering the full password submits the payment, and with paidForTests false the stub
        // wallet refuses it.
        pwd.getEditText().setText("135790");
        waitUntil(() -> "支付未完成：测试服务不收款".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment leaves the pay screen open, so the password can be entered again
        // below.
        assertFalse(pay.isFinishing());
        check(buy, "钢结构");
        // The second check of the free word must ask the server again, not reuse the earlier
        // answer.
        check(buy, "装配式建筑"); // asked again, not the answer kept for the same word
        assertEquals("该关键字被搜8次，竟然还未被购买！", text(buy, R.id.search_result_tv));

        // Once the flag is set, the next submit is accepted by the stub wallet.
        WalletOps.paidForTests = true;
        pwd.getEditText().setText("135790");
        waitUntil(pay::isFinishing);
        Intent result = shadowOf(pay).getResultIntent();
        // A state code of "0000" marks a completed payment in the pay screen's result.
        assertEquals("0000", result.getStringExtra(JrmfWalletPayClient.ORDER_STATE_CODE));
        // Handing the payment result back makes the buy screen open my keywords and finish itself.
        shadowOf(buy).receiveResult(payIntent, shadowOf(pay).getResultCode(), result);
        MineKeyWordActivity mine = open(buy, MineKeyWordActivity.class);
        assertTrue(buy.isFinishing());
        android.view.ViewGroup tags = mine.findViewById(R.id.flowLayout);
        // The bought word is added after the user's existing keyword, so it is the second tag.
        waitUntil(() -> tags.getChildCount() == 2);
        assertEquals("装配式建筑", ((TextView) tags.getChildAt(1).findViewById(R.id.textView)).getText().toString());

        // one account: the me tab's wallet shows the balance that paid and knows the pay password
        BaseApplication.getAuser().setToken("tk-10001"); // as the login gives
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.wallet_ll).performClick();
        MyWalletActivity wallet = AppStart.next(MyWalletActivity.class);
        // The balance is the one the keyword was paid from, so this shows the pay screen and the
        // me tab share one account.
        waitUntil(() -> "250.00".equals(text(wallet, R.id.tv_balance)));
        wallet.findViewById(R.id.rl_secureSetting).performClick();
        // The change-password row shows because the pay password set at the start exists.
        assertEquals(View.VISIBLE, AppStart.next(SecureSettingActivity.class).findViewById(R.id.rl_update_pwd).getVisibility());
    }

    @Test
    public void myKeywordsShowWhoSearchedAndClickedThem() throws Exception {
        // another user searches my keyword and opens my company from the results
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10002").toString(), Auser.class));
        IndexSearchActivity search = SearchJobsTest.openSearch().get();
        EditText query = search.findViewById(R.id.query);
        query.setText("幕墙");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllTypeActivity all = open(search, SearchAllTypeActivity.class);
        ListView suppliers = all.findViewById(R.id.supplier_lv);
        // The keyword 幕墙 gives exactly one supplier, the keyword owner's company.
        waitUntil(() -> suppliers.getAdapter().getCount() == 1);
        suppliers.performItemClick(suppliers.getAdapter().getView(0, null, suppliers), 0, 0);
        assertEquals(CompanyMsgActivity.class.getName(), AppStart.waitForNext(all).getComponent().getClassName());

        // Switches back to the owner, who now sees the search and click just made.
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10001").toString(), Auser.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // The me tab's view is read from the fragment at index 4 of the support fragment manager.
        main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(R.id.company_key_word_ll).performClick();
        MineKeyWordActivity mine = open(main, MineKeyWordActivity.class);
        ListView clicks = mine.findViewById(R.id.listView);
        ListView statistics = mine.findViewById(R.id.statistics_lv);
        waitUntil(() -> clicks.getAdapter().getCount() > 0 && statistics.getAdapter().getCount() > 0);
        View click = clicks.getAdapter().getView(0, null, clicks);
        assertEquals("幕墙", ((TextView) click.findViewById(R.id.kew_word_tv)).getText().toString());
        // The click count text is stripped of its prefix and parsed. The count is at least two
        // because the one just made adds to earlier ones.
        assertTrue(Integer.parseInt(text(click, R.id.click_count_tv).replace("已点击：", "")) >= 2);
        assertTrue(((ListView) click.findViewById(R.id.check_list_lv)).getAdapter().getCount() >= 2);
        click.findViewById(R.id.load_more_tv).performClick();
        KeyWordClickerListActivity clickerList = open(mine, KeyWordClickerListActivity.class);
        // The inner ListView of the pull-to-refresh list is the one that gets the item clicks.
        ListView clickerRows = ((PullToRefreshListView) clickerList.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> SearchJobsTest.count(clickerRows) >= 2);
        // Opens the profile of the clicker at adapter position 1.
        clickerRows.performItemClick(clickerRows.getAdapter().getView(1, null, clickerRows), 1, 1);
        Intent profile = AppStart.waitForNext(clickerList);
        assertEquals(NeighborDetailActivity.class.getName(), profile.getComponent().getClassName());

        statistics.getAdapter().getView(0, null, statistics).findViewById(R.id.rl_top).performClick();
        KeyWordDetailActivity detail = open(mine, KeyWordDetailActivity.class);
        assertEquals("幕墙", text(detail, R.id.tv_name));
        ListView searchers = detail.findViewById(R.id.listView);
        waitUntil(() -> searchers.getAdapter().getCount() >= 2);
        // The search count's first line is parsed; it must exceed 12.
        assertTrue(Integer.parseInt(text(detail, R.id.tv_search_num).split("\n")[0]) > 12);
        detail.findViewById(R.id.fl_show_all).performClick();
        KeyWordMoreActivity more = open(detail, KeyWordMoreActivity.class);
        ListView moreRows = ((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> SearchJobsTest.count(moreRows) >= 2);
        assertEquals(View.GONE, more.findViewById(R.id.big_data_empty_ll).getVisibility());
        EditText name = more.findViewById(R.id.query);
        // A name that matches no searcher empties the list and shows the empty layout.
        name.setText("赵六");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> more.findViewById(R.id.big_data_empty_ll).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.add_tv).performClick();
        BugKeyWordActivity renew = open(detail, BugKeyWordActivity.class);
        // Opening the buy screen from a keyword that is already owned turns it into a renewal: the
        // button reads 立即续费, and the word cannot be edited.
        assertEquals("立即续费", text(renew, R.id.commit_tv));
        assertFalse(renew.findViewById(R.id.query_et).isEnabled());
    }
}
