package com.zj.ydy.ui.companydatail.ui.news;

import static com.zj.hlj.ui.AppStart.waitUntil;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.myCompany;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.next;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.openFromCircle;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.tapGrid;
import static com.zj.ydy.ui.companydatail.ui.live.LiveJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.zj.hlj.ui.AppStart;
import com.zj.hlj.view.SecondShareBoard;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.CompanyMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Article jobs 56 and 57, each from the main screen: read an article from the circle tab, the company's articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @Before
    public void server() {
        AppStart.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Job 56: the circle tab's article card opens the article with its paragraphs; share it. */
    @Test
    public void job56_readAnArticleFromTheCircleTab() throws Exception {
        BusinessNewsDetailActivity detail = openFromCircle("10002", "2027年建材采购趋势解读", BusinessNewsDetailActivity.class);
        ListView paragraphs = detail.findViewById(R.id.content_lv);
        waitUntil(() -> paragraphs.getAdapter().getCount() == 3);
        assertEquals("2027年建材采购趋势解读", text(detail, R.id.name_tv).replace("\u200b", ""));
        assertEquals("发布时间：2026-12-13", text(detail, R.id.time_tv));
        assertEquals("明年钢材与水泥价格预计平稳。", text(paragraphs.getAdapter().getView(0, null, paragraphs), R.id.content_tv));
        detail.findViewById(R.id.iv_share).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SecondShareBoard);
    }

    /** Job 57: my company's articles: manage, nothing picked, then delete one. */
    @Test
    public void job57_manageTheCompanysArticles() throws Exception {
        CompanyMsgActivity company = myCompany("10001");
        tapGrid(company, "文章");
        BusinessNewsListActivity articles = next(company, BusinessNewsListActivity.class);
        ListView list = articles.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() >= 2);
        int before = list.getAdapter().getCount();
        assertEquals("示例建设中标城南安置房项目", text(list.getAdapter().getView(0, null, list), R.id.title_tv).replace("\u200b", ""));
        assertEquals(View.VISIBLE, articles.findViewById(R.id.handle_tv).getVisibility());
        articles.findViewById(R.id.handle_tv).performClick();
        articles.findViewById(R.id.del_tv).performClick();
        assertEquals("请先选择您要删除的文章", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(1, null, list).findViewById(R.id.handle_cb).performClick();
        assertEquals("删除（1）", text(articles, R.id.del_tv));
        articles.findViewById(R.id.del_tv).performClick();
        waitUntil(() -> ShadowToast.showedToast("删除成功") && list.getAdapter().getCount() == before - 1);
        assertEquals("示例建设中标城南安置房项目", text(list.getAdapter().getView(0, null, list), R.id.title_tv).replace("\u200b", ""));
    }
}
