package com.zj.ydy.ui.companydatail.ui.live;

import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.tapText;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.circle.CircleJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnetor.rplib.ui.SendGroupEnvelopesActivity;
import com.velnetor.rplib.widget.OpenRpDialog;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.circle.fragment.MultiStyleCircleFragment;
import com.zj.hlj.view.MyInputView;
import com.zj.hlj.view.SecondShareBoard;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.CreateNewsOrLiveRedPackActivity;
import com.zj.ydy.ui.companydatail.adapter.LiveTabFragmentAdapter;
import com.zj.ydy.ui.companydatail.bean.UiForBigDataBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.bean.live.about.LiveAboutItemBean;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.topic.TopicSelectActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.AppOps;
import stubserver.LiveOps;
import stubserver.WalletOps;

/**
 * Live jobs 48 to 54, each from the main screen: create a live from my company page, its promotion red packet,
 * watch, host, red packets in the room, its viewers and the company's live list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @Before
    public void server() {
        AppStart.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void unpaid() throws Exception {
        AppStart.settle();
        WalletOps.paidForTests = false;
    }

    /** Job 48: me tab, my company, publish, publish live: cover, title with a topic, then the red packet offer. */
    @Test
    public void job48_createLiveFromMyCompany() throws Exception {
        CreateLiveActivity create = publish(myCompany("10001"), R.id.btn_take_photo_1, CreateLiveActivity.class);
        tap(create, R.id.commit_tv);
        assertEquals("直播封面不能为空哦~", ShadowToast.getTextOfLatestToast());
        pickCover(create, R.id.fl_cover);
        tap(create, R.id.commit_tv);
        assertEquals("直播标题不能为空哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_title)).setText("塔吊安全操作直播");
        pickFirstTopic(create);
        String title = "塔吊安全操作直播#绿色建材#";
        assertEquals(title, text(create, R.id.et_title));

        tap(create, R.id.commit_tv);
        CreateNewsOrLiveRedPackActivity offer = next(create, CreateNewsOrLiveRedPackActivity.class);
        assertEquals("直播发布成功", text(offer, R.id.textView1));

        offer.findViewById(R.id.save_red_pack_tv).performClick();
        WalletOps.paidForTests = true;
        sendRedPacket(offer, "20", "10", "246810");
        LiveRoomActivity room = next(offer, LiveRoomActivity.class);
        waitUntil(() -> title.equals(text(room, R.id.title_tv)));
        assertEquals("正在直播", text(room, R.id.status_tv));
    }

    /** Job 49: the new live's promotion red packet: no amount, then unpaid (the offer waits), then paid by the test. */
    @Test
    public void job49_promotionRedPacketForANewLive() throws Exception {
        CreateNewsOrLiveRedPackActivity offer = offerForNewLive("钢结构验收直播");
        offer.findViewById(R.id.save_red_pack_tv).performClick();
        SendGroupEnvelopesActivity send = openSend(offer);
        putIn(send, "", "5");
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
        putIn(send, "10", "5");
        waitUntil(() -> send.findViewById(com.velnetor.rplib.R.id.ll_pay).getVisibility() == View.VISIBLE);
        pay(send, "246810");
        waitUntil(() -> ShadowToast.showedToast("支付未完成：测试服务不收款"));
        assertFalse(send.isFinishing());
        assertFalse(offer.isFinishing());

        WalletOps.paidForTests = true;
        typePassword(send, "246810");
        waitUntil(send::isFinishing);
        finishInto(offer, send);
        waitUntil(() -> ShadowToast.showedToast("红包已添加到直播"));
        LiveRoomActivity room = next(offer, LiveRoomActivity.class);
        waitUntil(() -> "钢结构验收直播".equals(text(room, R.id.title_tv)));
        assertTrue(offer.isFinishing());
    }

    /** Job 50: the circle tab's live card opens the room (a new live's too): content, unread chat, a chat line sent, related lives, share. */
    @Test
    public void job50_watchALiveFromTheCircleTab() throws Exception {
        offerForNewLive("隧道盾构施工直播");
        // another user's feed shows the new live's card as its room shows the live
        MainActivity other = login("10002");
        View card = card(circle(other), "隧道盾构施工直播");
        card.findViewById(R.id.live_item_ll).performClick();
        LiveRoomActivity fresh = next(other, LiveRoomActivity.class);
        waitUntil(() -> "隧道盾构施工直播".equals(text(fresh, R.id.title_tv)));
        assertEquals(text(fresh, R.id.status_tv) + text(fresh, R.id.browse_count_tv), text(card, R.id.status_tv) + text(card, R.id.browse_count_tv));

        LiveRoomActivity room = openFromCircle("10002", "工厂直播：预制构件生产线", LiveRoomActivity.class);
        waitUntil(() -> "王强 | 总经理".equals(text(room, R.id.name_tv)));
        assertEquals("正在直播", text(room, R.id.status_tv));
        Fragment[] tabs = liveTabs(room);
        RecyclerView content = tabs[0].getView().findViewById(R.id.rv_list);
        waitUntil(() -> content.getAdapter().getItemCount() == 2);

        ((ViewPager) room.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        MyInputView input = room.findViewById(R.id.mMyInputView);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.getInputEt().setText("   ");
        input.findViewById(R.id.sendTv).performClick();
        waitUntil(() -> ShadowToast.showedToast("发送内容不能为空"));
        input.getInputEt().setText("构件多久能交货？");
        input.findViewById(R.id.sendTv).performClick();
        RecyclerView chat = tabs[1].getView().findViewById(R.id.rv_list);
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);
        assertEquals("构件多久能交货？", text(bound(chat, 2), R.id.content_tv));
        assertEquals("3", text(room, R.id.comment_count_tv));

        ListView related = ((PullToRefreshListView) tabs[2].getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> related.getAdapter().getCount() > 3);

        room.findViewById(R.id.share_iv).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SecondShareBoard);

        // closed and deleted by its host, the new live leaves the others' feeds
        LiveRoomActivity hosted = openLive(companyLives(), "隧道盾构施工直播");
        waitUntil(() -> "关闭直播".equals(text(hosted, R.id.finish_tv)));
        hosted.findViewById(R.id.finish_tv).performClick();
        confirm();
        waitUntil(() -> "删除直播".equals(text(hosted, R.id.finish_tv)));
        hosted.findViewById(R.id.finish_tv).performClick();
        confirm();
        waitUntil(hosted::isFinishing);
        MultiStyleCircleFragment feed = circle(login("10002"));
        assertFalse(feed.showList.stream().anyMatch(c -> c.getJsonStr() != null && c.getJsonStr().contains("隧道盾构施工直播")));
    }

    /** Job 51: the host opens a live from the company's list, posts text and a picture, closes it, then deletes it. */
    @Test
    public void job51_hostPostsClosesAndDeletesALive() throws Exception {
        LiveListActivity lives = companyLives();
        LiveRoomActivity room = openLive(lives, "钢材集采现场直播");
        waitUntil(() -> "正在直播".equals(text(room, R.id.status_tv)));
        RecyclerView content = liveTabs(room)[0].getView().findViewById(R.id.rv_list);
        MyInputView input = room.findViewById(R.id.mMyInputView);
        input.getInputEt().setText(" ");
        input.findViewById(R.id.sendTv).performClick();
        waitUntil(() -> ShadowToast.showedToast("发送内容不能为空"));
        input.getInputEt().setText("今日集采螺纹钢三百吨");
        input.findViewById(R.id.sendTv).performClick();
        waitUntil(() -> content.getAdapter().getItemCount() == 1);
        assertEquals("今日集采螺纹钢三百吨", text(bound(content, 0), R.id.content_tv));

        input.findViewById(R.id.moreIv).performClick();
        assertTrue(input.findViewById(R.id.choose_iv).isShown());
        input.findViewById(R.id.choose_iv).performClick();
        ShadowActivity.IntentForResult pick = forResult(room);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("steel.png").getPath());
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        waitUntil(() -> content.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, bound(content, 1).findViewById(R.id.content_iv).getVisibility());

        assertEquals("关闭直播", text(room, R.id.finish_tv));
        room.findViewById(R.id.finish_tv).performClick();
        confirm();
        waitUntil(() -> "直播回顾".equals(text(room, R.id.status_tv)));
        assertEquals("删除直播", text(room, R.id.finish_tv));
        room.findViewById(R.id.finish_tv).performClick();
        confirm();
        waitUntil(room::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Job 52: the host sends a red packet into the chat; a viewer who came by a related live grabs it, once. */
    @Test
    public void job52_redPacketsInALiveRoom() throws Exception {
        LiveRoomActivity hosted = openLive(companyLives(), "#绿色建材#新品发布直播");
        waitUntil(() -> hosted.findViewById(R.id.up_send_red_ll).getVisibility() == View.VISIBLE);
        RecyclerView hostChat = liveTabs(hosted)[1].getView().findViewById(R.id.rv_list);
        waitUntil(() -> hostChat.getAdapter().getItemCount() == 2);
        hosted.findViewById(R.id.up_send_red_ll).performClick();
        WalletOps.paidForTests = true;
        sendRedPacket(hosted, "6", "2", "246810");
        waitUntil(() -> hostChat.getAdapter().getItemCount() == 3);
        assertEquals("恭喜发财，大吉大利", text(bound(hostChat, 2), R.id.envelopeTitleTv));

        LiveRoomActivity factory = openFromCircle("10002", "工厂直播：预制构件生产线", LiveRoomActivity.class);
        ListView related = ((PullToRefreshListView) liveTabs(factory)[2].getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> related.getAdapter().getCount() > 3);
        int row = 1;
        while (!"#绿色建材#新品发布直播".equals(((LiveAboutItemBean) related.getAdapter().getItem(row)).getTitle())) {
            row++;
        }
        related.performItemClick(null, row, row);
        LiveRoomActivity room = next(factory, LiveRoomActivity.class);
        RecyclerView chat = liveTabs(room)[1].getView().findViewById(R.id.rv_list);
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);
        ShadowDialog.reset();
        bound(chat, 2).findViewById(R.id.envelopeLayout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenRpDialog);
        ShadowDialog.getLatestDialog().findViewById(com.velnetor.rplib.R.id.tv_open).performClick();
        waitUntil(() -> chat.getAdapter().getItemCount() == 4);
        assertEquals("你领取了张伟的红包", text(bound(chat, 3), R.id.notice_tv));

        ShadowDialog.reset();
        bound(chat, 2).findViewById(R.id.envelopeLayout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenRpDialog);
        assertEquals("你已领取过这个红包", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.velnetor.rplib.R.id.tv_tips));
    }

    /** Job 53: the viewer row of a live room opens who viewed it; a viewer's row opens that person; leaving while a refresh fails is no crash. */
    @Test
    public void job53_whoViewedALive() throws Exception {
        // the room counts those who viewed it before this visit (job 52's viewer too, when it ran first)
        int before = LiveOps.live(501).getAsJsonArray("reviewers").size();
        LiveRoomActivity room = openFromCircle("10002", "工厂直播：预制构件生产线", LiveRoomActivity.class);
        waitUntil(() -> String.valueOf(before).equals(text(room, R.id.browse_count_tv)));
        AdapterView<?> viewers = room.findViewById(R.id.browse_lv);
        viewers.performItemClick(null, 0, 0);
        LiveBrowseListActivity browse = next(room, LiveBrowseListActivity.class);
        ListView list = browse.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() >= 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("张伟 | 采购经理", text(first, R.id.name_tv));
        assertEquals("示例建设工程有限公司", text(first, R.id.company_tv));
        list.performItemClick(null, 0, 0);
        Intent person = AppStart.waitForNext(browse);
        assertEquals(NeighborDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("10001", ((FriendBean) person.getSerializableExtra("user")).getWkId());

        // the viewer pulls the content to refresh without a network and leaves the room before the failure comes
        ActivityController<LiveRoomActivity> again = Robolectric.buildActivity(LiveRoomActivity.class, room.getIntent()).setup();
        AppStart.settle();
        String address = BaseApplication.getConfig().getAddress();
        ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address + "/offline");
        try {
            SwipeRefreshLayout refresh = liveTabs(again.get())[0].getView().findViewById(R.id.refresh_layout);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            again.pause().stop().destroy();
            AppStart.settle();
        } finally {
            ReflectionHelpers.setField(BaseApplication.getConfig(), "address", address);
        }
    }

    /** Job 54: the company's live list: share a live; manage: a running live can't be picked, nothing picked, delete an ended one. */
    @Test
    public void job54_manageTheCompanysLives() throws Exception {
        LiveListActivity lives = companyLives();
        ListView list = liveList(lives);
        list.getAdapter().getView(1, null, list).findViewById(R.id.share_tv).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SecondShareBoard);

        assertEquals(View.VISIBLE, lives.findViewById(R.id.handle_tv).getVisibility());
        lives.findViewById(R.id.handle_tv).performClick();
        tapRow(lives, "#绿色建材#新品发布直播");
        assertEquals("抱歉！正在直播的直播间不能删除！", ShadowToast.getTextOfLatestToast());
        lives.findViewById(R.id.del_tv).performClick();
        assertEquals("请先选择您要删除的直播", ShadowToast.getTextOfLatestToast());
        int before = list.getAdapter().getCount();
        tapRow(lives, "工程招标答疑直播");
        assertEquals("删除（1）", text(lives, R.id.del_tv));
        lives.findViewById(R.id.del_tv).performClick();
        waitUntil(() -> ShadowToast.showedToast("删除成功") && list.getAdapter().getCount() == before - 1);
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            assertFalse("工程招标答疑直播".equals(((LiveDetailTopBean) list.getAdapter().getItem(i)).getTitle()));
        }
    }

    // ---- helpers: the user's steps ----

    /** My company page, then "直播": the company's lives, loaded. */
    public static LiveListActivity companyLives() throws Exception {
        CompanyMsgActivity company = myCompany("10001");
        tapGrid(company, "直播");
        LiveListActivity lives = next(company, LiveListActivity.class);
        waitUntil(() -> liveList(lives).getAdapter().getCount() > 3);
        return lives;
    }

    public static ListView liveList(LiveListActivity lives) {
        return ((PullToRefreshListView) lives.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Taps the row of the live with this title (the list's header is row 0). */
    public static LiveRoomActivity openLive(LiveListActivity lives, String title) throws Exception {
        tapRow(lives, title);
        return next(lives, LiveRoomActivity.class);
    }

    public static void tapRow(LiveListActivity lives, String title) {
        ListView list = liveList(lives);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof LiveDetailTopBean && title.equals(((LiveDetailTopBean) item).getTitle())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no live " + title);
    }

    /** Taps "确定" on the app's tip window. */
    public static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        tapText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定");
    }

    /** A new live from my company page, up to its red packet offer. */
    public static CreateNewsOrLiveRedPackActivity offerForNewLive(String title) throws Exception {
        CreateLiveActivity create = publish(myCompany("10001"), R.id.btn_take_photo_1, CreateLiveActivity.class);
        pickCover(create, R.id.fl_cover);
        ((EditText) create.findViewById(R.id.et_title)).setText(title);
        tap(create, R.id.commit_tv);
        return next(create, CreateNewsOrLiveRedPackActivity.class);
    }

    /** The circle tab as this user, then the feed card that shows this text. */
    public static <T extends Activity> T openFromCircle(String wkId, String text, Class<T> cls) throws Exception {
        MainActivity main = login(wkId);
        View card = card(circle(main), text);
        View tap = card.findViewById(R.id.live_item_ll) != null ? card.findViewById(R.id.live_item_ll) : card.findViewById(R.id.news_item_ll);
        tap.performClick();
        return next(main, cls);
    }

    /** The circle tab of the main screen: its feed, the first page shown. */
    public static MultiStyleCircleFragment circle(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_circle).performClick();
        MultiStyleCircleFragment circle = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiStyleCircleFragment) {
                circle = (MultiStyleCircleFragment) f;
            }
        }
        MultiStyleCircleFragment feed = circle;
        waitUntil(() -> feed.showList.size() > 1);
        return feed;
    }

    /** The feed's card that shows the text. */
    public static View card(MultiStyleCircleFragment feed, String text) throws Exception {
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> {
            if (feed.showList.stream().anyMatch(card -> card.getJsonStr() != null && card.getJsonStr().contains(text))) {
                return true;
            }
            list.scrollBy(0, 100000); // not loaded yet: the next page
            return false;
        });
        for (int i = 0; i < feed.showList.size(); i++) {
            if (feed.showList.get(i).getJsonStr() != null && feed.showList.get(i).getJsonStr().contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no card with " + text);
    }

    /** The row a list shows at a position, bound by its adapter (for lists in pages that are not laid out). */
    @SuppressWarnings("unchecked")
    public static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The room's three tabs: content, chat, related. */
    public static Fragment[] liveTabs(LiveRoomActivity room) {
        LiveTabFragmentAdapter tabs = (LiveTabFragmentAdapter) ((ViewPager) room.findViewById(R.id.viewpager)).getAdapter();
        return new Fragment[]{tabs.getItem(0), tabs.getItem(1), tabs.getItem(2)};
    }

    public static MainActivity login(String wkId) throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Me tab, then the enterprise row: my company's page, loaded. */
    public static CompanyMsgActivity myCompany(String wkId) throws Exception {
        MainActivity main = login(wkId);
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.enterprise_verif_ll).performClick();
        CompanyMsgActivity company = next(main, CompanyMsgActivity.class);
        waitUntil(() -> ((TextView) company.findViewById(R.id.server_area)).getText().length() > 0);
        return company;
    }

    /** Taps an entry of the company page's live grid ("直播", "文章", "发布动态"). */
    public static void tapGrid(CompanyMsgActivity company, String key) {
        GridView grid = company.findViewById(R.id.live_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (key.equals(((UiForBigDataBean) grid.getAdapter().getItem(i)).getUiKey())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + key);
    }

    /** "发布动态", then a button of the publish menu. */
    public static <T extends Activity> T publish(CompanyMsgActivity company, int button, Class<T> cls) throws Exception {
        tapGrid(company, "发布动态");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return next(company, cls);
    }

    /** Taps the cover, picks a picture from the gallery and crops it. */
    public static void pickCover(Activity screen, int cover) throws Exception {
        tap(screen, cover);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo_1).performClick();
        File picture = picture("cover.png");
        ShadowActivity.IntentForResult gallery = forResult(screen);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = forResult(screen);
        assertNotNull(crop);
        // the crop app writes its picture to the output that it was given
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "png", cropped);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    public static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The red-packet SDK's send screen, opened by the screen's own tap: amount, count, then the pay password (set, then typed). */
    public static SendGroupEnvelopesActivity openSend(Activity from) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(SendGroupEnvelopesActivity.class.getName(), started.intent.getComponent().getClassName());
        SendGroupEnvelopesActivity send = Robolectric.buildActivity(SendGroupEnvelopesActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return send;
    }

    public static void putIn(SendGroupEnvelopesActivity send, String amount, String number) throws Exception {
        ((EditText) send.findViewById(com.velnetor.rplib.R.id.cet_amount)).setText(amount);
        ((EditText) send.findViewById(com.velnetor.rplib.R.id.cet_number)).setText(number);
        Thread.sleep(1100); // NoDoubleClickUtils drops a second tap within a second
        // the wallet info that the screen asks for when it opens (without it the tap only reloads it)
        waitUntil(() -> ReflectionHelpers.<Integer>getField(send, "hasPwd") >= 0);
        send.findViewById(com.velnetor.rplib.R.id.btn_putin).performClick();
    }

    public static void typePassword(SendGroupEnvelopesActivity send, String pwd) {
        ((GridPasswordView) send.findViewById(com.velnetor.rplib.R.id.gpv_pswd)).getEditText().setText(pwd);
    }

    /** Types the pay password; the first time, the SDK sets it and asks for it again. */
    public static void pay(SendGroupEnvelopesActivity send, String pwd) throws Exception {
        typePassword(send, pwd);
        String set = "支付密码设置成功，请输入支付密码";
        waitUntil(() -> ShadowToast.showedToast(set) || send.isFinishing() || ShadowToast.showedToast("支付未完成：测试服务不收款"));
        if (ShadowToast.showedToast(set)) {
            typePassword(send, pwd);
        }
    }

    /** Sends a red packet from the screen that opened the send screen, and hands the result back to it. */
    public static void sendRedPacket(Activity from, String amount, String number, String pwd) throws Exception {
        SendGroupEnvelopesActivity send = openSend(from);
        putIn(send, amount, number);
        waitUntil(() -> send.findViewById(com.velnetor.rplib.R.id.ll_pay).getVisibility() == View.VISIBLE);
        pay(send, pwd);
        waitUntil(send::isFinishing);
        finishInto(from, send);
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void finishInto(Activity from, Activity done) {
        ShadowActivity.IntentForResult started = forResult(from);
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The title's topic button: the first topic of TopicSelectActivity, handed back to the screen. */
    public static void pickFirstTopic(Activity create) throws Exception {
        tap(create, R.id.rl_select_topic);
        ShadowActivity.IntentForResult forTopic = forResult(create);
        TopicSelectActivity topics = Robolectric.buildActivity(TopicSelectActivity.class, forTopic.intent).setup().get();
        RecyclerView list = topics.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_topic_item).performClick();
        shadowOf(create).receiveResult(forTopic.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
    }

    /** The screen that the given one started for a result (taken off both lists of started screens). */
    public static ShadowActivity.IntentForResult forResult(Activity screen) {
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 12 && intent == null; i++) {
            intent = AppStart.waitForNext(from);
        }
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A tap after the taps before it have settled (butterknife drops a tap while the one before is pending). */
    public static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
