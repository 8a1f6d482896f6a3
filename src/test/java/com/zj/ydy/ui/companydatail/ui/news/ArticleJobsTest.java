/*
 * Robolectric tests that drive the app from the main screen through a company's articles:
 * publishing with draft handling and validation, reading an article with a paid red packet, and
 * managing the company's article list. Each test starts with the stub setup in server() and ends
 * with unpaid(), which settles pending work and clears WalletOps.paidForTests, so the paid flag
 * job 56 sets cannot reach another test. offerForNewArticle and type build a new article up to its
 * red packet offer; navigation, picking and login helpers are static imports from LiveJobsTest and
 * others. User 10001 owns the company and writes, user 10002 reads, and asynchronous loads are
 * awaited with waitUntil before any assertion.
 */
package com.zj.ydy.ui.companydatail.ui.news;

import static com.zj.hlj.hx.chatuidemo.activity.ContactJobsTest.shown;
import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.hlj.ui.circle.CircleJobsTest.row;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.card;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.circle;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.confirm;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.forResult;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.login;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.myCompany;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.next;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.openFromCircle;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.pickCover;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.pickFirstTopic;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.picture;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.publish;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.sendRedPacket;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.tap;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.tapGrid;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnetor.rplib.widget.OpenRpDialog;
import com.zj.hlj.ui.AppStart;
import com.zj.hlj.ui.circle.fragment.MultiStyleCircleFragment;
import com.zj.hlj.view.SecondShareBoard;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.CreateNewsOrLiveRedPackActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import stubserver.WalletOps;

/** Article jobs 55 to 57, each from the main screen: publish an article, read one from the circle tab, the company's articles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleJobsTest.FileImageDecoder.class)
public class ArticleJobsTest {

    /** Robolectric's legacy image decoder has no file descriptor form for SDK 35 (it gives null, and the article's
     *  cover, an ImageView showing the picked file, throws when measured): the file is read as a stream instead. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // The descriptor is wrapped in a FileInputStream and handed to the stream form of
            // nCreate with an 8192-byte scratch buffer, so a picked file still decodes to a
            // bitmap.
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
        }
    }

    @After
    public void unpaid() throws Exception {
        // Pending work is settled before the flag is reset, so nothing still running at the end of
        // a test sees the paid flag change under it.
        AppStart.settle();
        WalletOps.paidForTests = false;
    }

    @Before
    public void server() {
        // The stub setup runs before permissions are granted; storage and camera are granted up
        // front so cover and picture pickers open without a permission request.
        AppStart.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Job 55: my company, publish an article: a first try left without its draft, no cover, no title, then a cover, a title with a topic, text and a picture,
     *  kept as a draft and published from it; it then leads the circle feed and the company's articles. */
    @Test
    public void job55_publishAnArticle() throws Exception {
        CompanyMsgActivity company = myCompany("10001");
        // a first try left without its draft: the save box unticked
        CreateNewsActivity dropped = publish(company, R.id.btn_pick_photo_1, CreateNewsActivity.class);
        ((EditText) dropped.findViewById(R.id.et_title)).setText("不留的草稿");
        // Back on an edited article raises the draft prompt; clicking isSave_ll unticks its save
        // box, so confirming leaves without a draft and the next open at 111 starts with an empty
        // title.
        tap(dropped, R.id.ll_back);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.isSave_ll).performClick();
        confirm();
        assertTrue(dropped.isFinishing());

        CreateNewsActivity create = publish(company, R.id.btn_pick_photo_1, CreateNewsActivity.class);
        assertEquals("", text(create, R.id.et_title));
        // Validation checks the cover before the title: with neither set, only the cover toast
        // shows, and the title toast appears once a cover is picked.
        tap(create, R.id.commit_tv);
        assertEquals("封面不能为空哦~", ShadowToast.getTextOfLatestToast());
        pickCover(create, R.id.iv_cover);
        tap(create, R.id.commit_tv);
        assertEquals("标题不能为空哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_title)).setText("装配式建筑成本分析");
        // Picking the first topic appends it in hashes to the typed title, which gives the
        // expected string on 121.
        pickFirstTopic(create);
        String title = "装配式建筑成本分析#绿色建材#";
        assertEquals(title, text(create, R.id.et_title));
        type(create, "预制构件让工期缩短三成。");
        // iv_pick starts a picker for a result; the test answers RESULT_OK with a "data" list
        // holding one file path, which adds a picture to the article.
        tap(create, R.id.iv_pick);
        ShadowActivity.IntentForResult pick = forResult(create);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("site.png").getPath());
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        // This time the save box is left ticked, so confirming keeps the title, topic, text and
        // picture as a draft.
        tap(create, R.id.ll_back);
        // the draft prompt: its save box ticked, 取消 and 确定
        assertEquals("退出此处编辑 ? 保存草稿 取消 确定", shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()));
        confirm();
        assertTrue(create.isFinishing());

        // Opening the editor again restores the draft's title, and committing it publishes the
        // article and leads to the red packet offer.
        CreateNewsActivity draft = publish(company, R.id.btn_pick_photo_1, CreateNewsActivity.class);
        assertEquals(title, text(draft, R.id.et_title));
        tap(draft, R.id.commit_tv);
        CreateNewsOrLiveRedPackActivity offer = next(draft, CreateNewsOrLiveRedPackActivity.class);
        assertEquals("文章发布成功", text(offer, R.id.textView1));

        // User 10002 finds the article in the circle feed by its title; the detail list holds
        // three rows, the text first and the picture second.
        BusinessNewsDetailActivity detail = openFromCircle("10002", title, BusinessNewsDetailActivity.class);
        ListView paragraphs = detail.findViewById(R.id.content_lv);
        waitUntil(() -> paragraphs.getAdapter().getCount() == 3);
        assertEquals("预制构件让工期缩短三成。", text(paragraphs.getAdapter().getView(0, null, paragraphs), R.id.content_tv));
        assertEquals(View.VISIBLE, paragraphs.getAdapter().getView(1, null, paragraphs).findViewById(R.id.netWorkImageView).getVisibility());
        CompanyMsgActivity mine = myCompany("10001");
        tapGrid(mine, "文章");
        ListView list = next(mine, BusinessNewsListActivity.class).findViewById(R.id.listView);
        // The company list is checked on its last row, where the new article lands, and zero-width
        // spaces are stripped from the shown title before comparing.
        waitUntil(() -> list.getAdapter().getCount() >= 3);
        assertEquals(title, text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), R.id.title_tv).replace("\u200b", ""));
    }

    /** Job 56: an article with a paid red packet; the circle tab's card opens it with its text; share it, open its red packet. */
    @Test
    public void job56_readAnArticleAndOpenItsRedPacket() throws Exception {
        CreateNewsOrLiveRedPackActivity offer = offerForNewArticle("2027年钢材价格走势", "螺纹钢价格预计平稳。");
        // save_red_pack_tv moves the offer to the red packet form; setting paidForTests first lets
        // the stub wallet accept the payment that sendRedPacket makes.
        offer.findViewById(R.id.save_red_pack_tv).performClick();
        WalletOps.paidForTests = true;
        sendRedPacket(offer, "10", "5", "246810");
        // Both the toast and the offer closing are awaited, since the packet is attached
        // asynchronously.
        waitUntil(() -> ShadowToast.showedToast("红包已添加到文章") && offer.isFinishing());

        BusinessNewsDetailActivity detail = openFromCircle("10002", "2027年钢材价格走势", BusinessNewsDetailActivity.class);
        ListView paragraphs = detail.findViewById(R.id.content_lv);
        // Two rows are expected: the paragraph, then the red packet row that holds redIv.
        waitUntil(() -> paragraphs.getAdapter().getCount() == 2);
        assertEquals("2027年钢材价格走势", text(detail, R.id.name_tv).replace("\u200b", ""));
        // The publish time is compared with today's date, so the article must be made in the same
        // run that reads it.
        assertEquals("发布时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(detail, R.id.time_tv));
        assertEquals("螺纹钢价格预计平稳。", text(paragraphs.getAdapter().getView(0, null, paragraphs), R.id.content_tv));
        detail.findViewById(R.id.iv_share).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SecondShareBoard);

        // Dialogs are reset so an older dialog cannot satisfy the OpenRpDialog wait.
        ShadowDialog.reset();
        paragraphs.getAdapter().getView(1, null, paragraphs).findViewById(R.id.redIv).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenRpDialog);
        ShadowDialog.getLatestDialog().findViewById(com.velnetor.rplib.R.id.tv_open).performClick();
        waitUntil(() -> ShadowToast.showedToast("领取成功"));
        // A fresh row view is built after the claim, so its icon reflects the taken state instead
        // of the view that was clicked.
        ImageView taken = paragraphs.getAdapter().getView(1, null, paragraphs).findViewById(R.id.redIv);
        assertEquals(R.drawable.is_get_red_icon, shadowOf(taken.getDrawable()).getCreatedFromResId());
    }

    /** My company's new article, with a cover, a title and a text, up to its red packet offer. */
    static CreateNewsOrLiveRedPackActivity offerForNewArticle(String title, String text) throws Exception {
        // No topic and no picture are added, so the article carries only a cover, a title and one
        // text paragraph.
        CreateNewsActivity create = publish(myCompany("10001"), R.id.btn_pick_photo_1, CreateNewsActivity.class);
        pickCover(create, R.id.iv_cover);
        ((EditText) create.findViewById(R.id.et_title)).setText(title);
        type(create, text);
        tap(create, R.id.commit_tv);
        return next(create, CreateNewsOrLiveRedPackActivity.class);
    }

    /** Taps the first text row and types into it. */
    static void type(CreateNewsActivity create, String text) throws Exception {
        // The first text field sits in row 1 of lv_edit, and row returns that row's view.
        EditText body = row(create.findViewById(R.id.lv_edit), 1).findViewById(R.id.et_text);
        // A touch-up is dispatched before focus and text, so the row is marked active before
        // typing; the cursor then goes to the end of the typed text.
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        body.requestFocus();
        body.setText(text);
        body.setSelection(body.length());
    }

    /** Job 57: my company's articles: manage, nothing picked, then delete a new one, which leaves another user's circle feed. */
    @Test
    public void job57_manageTheCompanysArticles() throws Exception {
        offerForNewArticle("装配式建筑施工要点", "吊装前先复核构件编号。");
        // Before any deletion, the new article's card must be shown in user 10002's circle feed,
        // so its absence at the end proves the delete reached the feed.
        assertTrue(card(circle(login("10002")), "装配式建筑施工要点").findViewById(R.id.news_item_ll).isShown());
        CompanyMsgActivity company = myCompany("10001");
        tapGrid(company, "文章");
        BusinessNewsListActivity articles = next(company, BusinessNewsListActivity.class);
        ListView list = articles.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() >= 3);
        // The count is kept so the newest article can be found at index before - 1 and the
        // deletion can be checked as a drop of exactly one.
        int before = list.getAdapter().getCount();
        // The first row is the seeded sample article; it is checked again after deleting, to show
        // that only the new article went.
        assertEquals("示例建设中标城南安置房项目", text(list.getAdapter().getView(0, null, list), R.id.title_tv).replace("\u200b", ""));
        assertEquals(View.VISIBLE, articles.findViewById(R.id.handle_tv).getVisibility());
        articles.findViewById(R.id.handle_tv).performClick();
        // Deleting in manage mode with nothing ticked is refused with a toast.
        articles.findViewById(R.id.del_tv).performClick();
        assertEquals("请先选择您要删除的文章", ShadowToast.getTextOfLatestToast());
        View newest = list.getAdapter().getView(before - 1, null, list);
        assertEquals("装配式建筑施工要点", text(newest, R.id.title_tv).replace("\u200b", ""));
        // Ticking the row's box updates the delete button with the number picked, here 1.
        newest.findViewById(R.id.handle_cb).performClick();
        assertEquals("删除（1）", text(articles, R.id.del_tv));
        articles.findViewById(R.id.del_tv).performClick();
        waitUntil(() -> ShadowToast.showedToast("删除成功") && list.getAdapter().getCount() == before - 1);
        assertEquals("示例建设中标城南安置房项目", text(list.getAdapter().getView(0, null, list), R.id.title_tv).replace("\u200b", ""));
        MultiStyleCircleFragment feed = circle(login("10002"));
        // The reader's feed items are searched by their JSON text for the title; items without
        // JSON are skipped.
        assertFalse(feed.showList.stream().anyMatch(c -> c.getJsonStr() != null && c.getJsonStr().contains("装配式建筑施工要点")));
    }
}
