package com.zj.hlj.ui.circle;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnetor.rplib.ui.SendGroupEnvelopesActivity;
import com.velnetor.rplib.widget.OpenRpDialog;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.fragment.MultiStyleCircleFragment;
import com.zj.hlj.util.JrmfUtil;
import com.zj.ydy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.AppOps;
import stubserver.CircleOps;
import stubserver.WalletOps;

/** Jobs 58 to 71: the circle tab, its posts and topics, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    private MainActivity main;
    private MultiStyleCircleFragment circle;
    private RecyclerView feed;

    @Before
    public void server() {
        AppStart.prepare();
    }

    /** Job 58: the circle tab shows topics, posts, a live and an article; scrolling loads older posts until the end. */
    @Test
    public void circleTabShowsTheFeedAndMoreOnScrolling() throws Exception {
        openCircleTab("10001");
        assertTrue(text(row(0)).contains("#绿色建材#"));
        int first = circle.showList.size();
        feed.scrollBy(0, 100000);
        waitUntil(() -> circle.showList.size() > first);
        while (!"没有更多数据".equals(ShadowToast.getTextOfLatestToast())) {
            int loaded = circle.showList.size();
            feed.scrollBy(0, 100000);
            waitUntil(() -> circle.showList.size() > loaded || "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        }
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
        View input = commentInput();
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_sendmessage)).setText("验收辛苦了");
        input.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> text(rowWith("今天工地验收顺利完成")).contains("张伟：验收辛苦了"));

        // a tap on someone else's comment answers them
        ListView comments = (ListView) rowWith("今天工地验收顺利完成").findViewById(R.id.nlv_comment_list);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_content).performClick();
        input = commentInput();
        assertEquals("回复 赵敏：", ((EditText) input.findViewById(R.id.et_sendmessage)).getHint().toString());
        ((EditText) input.findViewById(R.id.et_sendmessage)).setText("谢谢支持");
        input.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> text(rowWith("今天工地验收顺利完成")).contains("张伟回复赵敏：谢谢支持"));

        rowWith("今天工地验收顺利完成").findViewById(R.id.tv_praise).performClick();
        waitUntil(() -> text(rowWith("今天工地验收顺利完成")).contains("赵敏，张伟"));
        assertEquals("取消", ((TextView) rowWith("今天工地验收顺利完成").findViewById(R.id.tv_praise)).getText().toString());
        // the picture post counts its comments and likes
        rowWith("新到一批环保板材").findViewById(R.id.tv_praise).performClick();
        waitUntil(() -> "1".contentEquals(((TextView) rowWith("新到一批环保板材").findViewById(R.id.tv_praise)).getText()));

        feed.scrollBy(0, 100000);
        rowWith("本周招募幕墙分包").findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.public_exit_submit).performClick();
        waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        for (MultiStyleCircleBean bean : circle.showList) {
            assertTrue(bean.getNeighborCircle() == null || !"p104".equals(bean.getNeighborCircle().getId()));
        }
    }

    /** Job 60: an empty post is refused; text with a topic and two pictures is posted and leads the feed. */
    @Test
    public void postTextTopicAndPicturesToTheCircle() throws Exception {
        openCircleTab("10001");
        circle.getView().findViewById(R.id.ll_items_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.create_dynamic_tv).performClick();
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, create.requestCode);
        CreateDynamicActivity post = Robolectric.buildActivity(CreateDynamicActivity.class, create.intent).setup().get();
        post.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.et_content)).setText("新项目开工 ");
        ViewGroup topics = (ViewGroup) post.findViewById(R.id.flowLayout);
        waitUntil(() -> topics.getChildCount() > 0);
        topics.getChildAt(0).findViewById(R.id.textView).performClick();
        assertEquals("新项目开工 #绿色建材#", ((EditText) post.findViewById(R.id.et_content)).getText().toString());

        // two pictures on the phone, picked in the picture screen
        ShadowContentResolver.registerProviderInternal("media", new Pictures(picture("site1.png"), picture("site2.png")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = (GridView) post.findViewById(R.id.image_gridview);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        SelectPicMainActivity picker = Robolectric.buildActivity(SelectPicMainActivity.class, pick.intent).setup().get();
        GridView pictures = (GridView) picker.findViewById(R.id.gridView);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 0);
        picker.findViewById(R.id.done_tv).performClick();
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(3, grid.getAdapter().getCount());

        post.findViewById(R.id.tv_send).performClick();
        waitUntil(post::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(create.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        View first = row(1);
        assertTrue(text(first).contains("新项目开工 #绿色建材#"));
        assertTrue(text(first).contains("张伟 | 采购经理"));
        assertEquals(2, circle.showList.get(1).getNeighborCircle().getNeighborCircleContents().size());
        assertTrue(circle.showList.get(1).getNeighborCircle().getNeighborCircleContents().get(1).getPicUrl().endsWith("site2.png"));
    }

    /** Job 61: a red packet with wrong data is refused; a paid one leads the feed and another user grabs it. */
    @Test
    public void redPacketInTheCircle() throws Exception {
        openCircleTab("10001");
        rowWith("年底感恩红包").findViewById(R.id.redPicIv).performClick();
        assertEquals("抱歉，红包数据有误!", ShadowToast.getTextOfLatestToast());

        WalletOps.paidForTests = true;
        try {
            JrmfUtil.sendGroupEnvelopeForResult(main, "circle", "10001", 0, "张伟", "", 1000);
            ShadowActivity.IntentForResult send = shadowOf(main).getNextStartedActivityForResult();
            SendGroupEnvelopesActivity envelope = Robolectric.buildActivity(SendGroupEnvelopesActivity.class, send.intent).setup().get();
            ((EditText) envelope.findViewById(com.velnetor.rplib.R.id.cet_amount)).setText("2.00");
            ((EditText) envelope.findViewById(com.velnetor.rplib.R.id.cet_number)).setText("1");
            Thread.sleep(1100); // NoDoubleClickUtils drops a second tap within a second
            envelope.findViewById(com.velnetor.rplib.R.id.btn_putin).performClick();
            waitUntil(() -> envelope.findViewById(com.velnetor.rplib.R.id.ll_pay).getVisibility() == View.VISIBLE);
            GridPasswordView password = (GridPasswordView) envelope.findViewById(com.velnetor.rplib.R.id.gpv_pswd);
            password.getEditText().setText("246810");
            waitUntil(() -> ShadowToast.showedToast("支付密码设置成功，请输入支付密码"));
            password.getEditText().setText("246810");
            waitUntil(envelope::isFinishing);
            shadowOf(main).receiveResult(send.intent, Activity.RESULT_OK, shadowOf(envelope).getResultIntent());
        } finally {
            WalletOps.paidForTests = false;
        }
        waitUntil(() -> text(row(1)).contains("恭喜发财，大吉大利"));
        String post = circle.showList.get(1).getNeighborCircle().getId();

        // another user grabs it from the feed
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get("10002").toString(), Auser.class));
        row(1).findViewById(R.id.redPicIv).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenRpDialog);
        ShadowDialog.getLatestDialog().findViewById(com.velnetor.rplib.R.id.tv_open).performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> CircleOps.post(post).has("redPacketTakers"));
        assertEquals("[\"10002\"]", CircleOps.post(post).get("redPacketTakers").toString());
    }

    public static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The phone's picture store, holding the given files. */
    public static class Pictures extends ContentProvider {
        private final String[] paths;

        public Pictures(String... paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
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
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("custom").getView();
    }

    private void openCircleTab(String wkId) throws Exception {
        BaseApplication.setAuser(JSON.parseObject(AppOps.users().get(wkId).toString(), Auser.class));
        BaseApplication.setHasLogin(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_circle).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiStyleCircleFragment) {
                circle = (MultiStyleCircleFragment) f;
            }
        }
        feed = (RecyclerView) circle.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> circle.showList.size() > 1);
    }

    /** The row at a position of the feed, scrolled into view. */
    private View row(int position) throws Exception {
        feed.scrollToPosition(position);
        View[] found = new View[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found[0] = feed.getLayoutManager().findViewByPosition(position);
            return found[0] != null;
        });
        return found[0];
    }

    /** The first loaded row that shows this text (the feed scrolls to it). */
    private View rowWith(String text) throws Exception {
        waitUntil(() -> {
            for (MultiStyleCircleBean bean : circle.showList) {
                if (bean.getJsonStr() != null && bean.getJsonStr().contains(text) || bean.getNeighborCircle() != null
                        && bean.getNeighborCircle().getContent() != null && bean.getNeighborCircle().getContent().contains(text)) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < circle.showList.size(); i++) {
            View row = row(i);
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts that a view shows, in order. */
    static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }
}
