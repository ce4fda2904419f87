/*
 * Drives BookInfoActivity for several server books. It covers the details and recommendations the
 * page fills in, adding to the shelf, the read button driven by local read history, downloading
 * after a reward video, and sharing to WeChat. Books.open waits for the title, so the page is
 * filled before assertions run, and Books.readerChapter checks the reader intent that each flow
 * ends in. TTAdStandIn and UMStandIn settings control ad fill and share outcome and are reset
 * after each test. The app database is destroyed before and after each test, so read history does
 * not carry over.
 */
package com.galvovo.novel.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdStandIn;
import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.galvovo.novel.novelpackage.database.tb.TbReadHistory;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMStandIn;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import novelserver.ServerState;

/** The book page: details, shelf, reading, download behind a reward video, share and the banner. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoTest {
    private ServerState server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Destroying the database here gives each test an empty local store. The read-history test
        // relies on this for its single row.
        AppDatabase.destroyInstance();
    }

    @After
    public void tearDown() {
        // Both hold class-level settings such as fill and share success; resetting them keeps one
        // test's choice out of the next.
        TTAdStandIn.reset();
        UMStandIn.reset();
        AppDatabase.destroyInstance();
    }

    private static String text(BookInfoActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean shown(BookInfoActivity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void thePageIsFilledFromTheServer() {
        // The expected values come from the server's own answer, so the test follows whatever data
        // the server holds for book 101.
        JsonObject data = Books.data("api/getNovelInfo", "id", "101").getAsJsonObject();
        JsonObject novel = data.getAsJsonObject("novel");
        BookInfoActivity page = Books.open("101");

        // Each view shows one novel field, some wrapped in fixed prefix or suffix text.
        assertEquals("作者：" + novel.get("author").getAsString(), text(page, R.id.tv_author));
        assertEquals(novel.get("words").getAsString() + "字", text(page, R.id.tv_words));
        assertEquals("查看目录共" + novel.get("chaptersCount").getAsString() + "章", text(page, R.id.tv_ml));
        assertEquals(novel.get("hits").getAsString(), text(page, R.id.tv_hy));
        assertEquals(novel.get("summary").getAsString(), text(page, R.id.tv_content));
        assertEquals(novel.get("score").getAsString(), text(page, R.id.tv_score));
        assertEquals("版权：" + novel.get("channel_str").getAsString(), text(page, R.id.tv_bq));
        assertEquals("开始阅读", text(page, R.id.tvDpRead));
        // Without a login the book is on no shelf, so the add button shows and the added flag is
        // hidden.
        assertTrue(shown(page, R.id.tv_addbookself));
        assertFalse(shown(page, R.id.tv_addbookselfed));

        // A recommendation opens its own page.
        JsonArray recommend = data.getAsJsonArray("recommend");
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (JsonElement b : recommend) titles.add(b.getAsJsonObject().get("title").getAsString());
        // Books.rows waits until the grid's adapter holds every recommendation, then reads the
        // laid-out titles in order.
        assertEquals(titles, Books.rows(grid, recommend.size()));
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        // The clicked recommendation opens another book page with its id in the id extra.
        assertEquals(recommend.get(0).getAsJsonObject().get("id").getAsString(), next.getStringExtra("id"));
    }

    @Test
    public void addingToTheShelfShowsThePopupAndTheFlag() {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), Books.phone());
        BookInfoActivity page = Books.open("102");

        page.findViewById(R.id.tv_addbookself).performClick();
        assertTrue(TestSupport.idleUntil(() -> shown(page, R.id.tv_addbookselfed)));
        assertFalse(shown(page, R.id.tv_addbookself));
        // Checked both in the server state and through getBookshelf, the list the bookshelf tab
        // reads.
        assertTrue(server.user(userId).getShelf().contains("102"));
        boolean listed = false;
        for (JsonElement b : Books.data("api/getBookshelf", "userId", userId).getAsJsonObject().getAsJsonArray("novel_shelf")) {
            listed |= "102".equals(b.getAsJsonObject().get("id").getAsString());
        }
        assertTrue(listed);   // what the bookshelf tab lists

        // Adding also shows a dialog. Its confirm must open the reader at chapter id 0 and close
        // the dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, Books.readerChapter(page, 102));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theReadButtonFollowsTheReadingHistory() {
        // A read-history row is inserted before the page opens, so the read button shows its
        // continue-reading label.
        TbReadHistory read = new TbReadHistory();
        read.bookId = 106;
        read.chapterId = 2;
        read.lastReadTime = System.currentTimeMillis();
        AppDatabase.getInstance().ReadHistoryDao().insert(read);

        BookInfoActivity page = Books.open("106");
        assertEquals("继续阅读", text(page, R.id.tvDpRead));
        page.findViewById(R.id.tvDpRead).performClick();
        // Even with chapterId 2 stored, the reader intent is expected to carry chapter 0.
        assertEquals(0, Books.readerChapter(page, 106));
    }

    @Test
    public void downloadIsRecordedWhenTheRewardVideoShows() {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), Books.phone());
        // setFill(true) makes ad loads return an ad, so the banner, the offer dialog's ad and the
        // video can appear.
        TTAdStandIn.setFill(true);
        // Counting reports first lets the later check skip reports left by earlier tests.
        int reports = server.advertReports().size();
        BookInfoActivity page = Books.open("103");
        ViewGroup banner = page.findViewById(R.id.express_container);
        assertTrue(TestSupport.idleUntil(() -> banner.getChildCount() == 1));   // the bottom banner renders
        assertTrue(TestSupport.idleUntil(() -> server.advertReports().stream().skip(reports).anyMatch(r -> "1".equals(r.get("action")))));   // its show reported

        page.findViewById(R.id.tv_download).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        ViewGroup offerAd = offer.findViewById(R.id.express_container);
        assertTrue(TestSupport.idleUntil(() -> offerAd.getChildCount() == 1));  // and the popup's ad
        // Confirming the offer leads to the reward video; the download flag swap and the server
        // record are awaited below.
        offer.findViewById(R.id.tv_confirm).performClick();

        assertTrue(TestSupport.idleUntil(() -> shown(page, R.id.tv_downloaded)));
        assertFalse(shown(page, R.id.tv_download));
        assertTrue(server.user(userId).getDownloads().contains("103"));
        // The video closing is seen as a new latest dialog, the completion notice whose confirm
        // opens the reader at chapter 0.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != offer));   // the video closed
        Dialog last = ShadowDialog.getLatestDialog();
        assertEquals("全本小说已完成", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        last.findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, Books.readerChapter(page, 103));
    }

    /**
     * Sums successNum over all tasks, so one completed task raises the total by one whichever task
     * it is.
     */
    private static int tasksDone(String userId) {
        int done = 0;
        for (JsonElement t : Books.data("api/getTasks", "userId", userId).getAsJsonArray()) {
            done += t.getAsJsonObject().get("successNum").getAsInt();
        }
        return done;
    }

    @Test
    public void sharingSendsTheBookAndCountsTheTask() {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), Books.phone());
        // setShareSucceeds(true) makes the share report success, and the test then expects the
        // share task to be counted.
        UMStandIn.setShareSucceeds(true);
        int before = tasksDone(userId);
        BookInfoActivity page = Books.open("104");

        page.findViewById(R.id.rl_right).performClick();
        // The share sheet is a PopupWindow, so it is taken from the application shadow and not
        // from the dialog list.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.wechate).performClick();
        assertFalse(sheet.isShowing());

        UMStandIn.Share share = UMStandIn.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals(text(page, R.id.tv_bookname), share.getWeb().getTitle());
        // The shared link must carry the book id as novelId.
        assertTrue(share.getWeb().toUrl().contains("novelId=104"));
        assertTrue(TestSupport.idleUntil(() -> tasksDone(userId) == before + 1));   // the share task counted it
    }
}
