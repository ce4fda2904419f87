/*
 * Drives ReadDetailActivity under Robolectric with native graphics, against the test server from
 * TestSupport. It checks tap and swipe page turns, font size changes, the catalogue, resuming
 * where a reader stopped, reading-time reports and reminder counting. Each test opens the reader
 * through open, which launches it the way the book page does and waits until the PageLoader has
 * laid out a page. touch and click then feed input and run the loopers so assertions see settled
 * state. The database singleton is destroyed before and after every test, and tests that need an
 * account log in with a new number from phone.
 */
package com.galvovo.novel.reader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.ReadDetailActivity;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.util.EditSharedPreferences;
import com.galvovo.novel.novelpackage.util.UtilityBusiness;
import com.galvovo.novel.novelpackage.widget.page.PageLoader;
import com.galvovo.novel.novelpackage.widget.page.PageView;
import com.galvovo.novel.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import novelserver.ServerState;

/** The reader, started as the book page starts it, on book 101 of the seed (chapters 101001..101003). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    /**
     * Server state the tests read back to check what the reader reported: shelf, last-read chapter
     * and reading seconds.
     */
    private ServerState server;
    private ActivityController<ReadDetailActivity> controller;
    private ReadDetailActivity reader;
    private PageLoader loader;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Destroyed before the test as well, so the reader does not start on an instance left open
        // by another test class.
        AppDatabase.destroyInstance();
    }

    @After
    public void tearDown() {
        AppDatabase.destroyInstance();
    }

    /** Opens book 101 through UtilityBusiness.toRead and waits for the first page of text. */
    private void open(long chapterId) {
        BookBaseInfo book = new BookBaseInfo();
        book.bookId = 101;
        book.title = "星河渡口";
        // UtilityBusiness.toRead needs an Activity to start from. The intent it fires is taken
        // from the host's shadow and used to build the reader, so the reader receives exactly the
        // extras toRead puts in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UtilityBusiness.toRead(host, book, chapterId);
        controller = Robolectric.buildActivity(ReadDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        reader = controller.get();
        // Every assertion on page type, index, count and lines queries the loader taken from the
        // page view here.
        loader = ((PageView) reader.findViewById(R.id.pvDiContent)).getPageLoader(null, 0);
        // Chapter text arrives asynchronously, so the test waits until at least one page exists.
        // The assertion fails if idleUntil reports that the condition never held.
        assertTrue(TestSupport.idleUntil(() -> loader.getPageCount() > 0));
    }

    /** A finger from x0 to x1 (fractions of the width) across the middle of the page. */
    private void touch(float x0, float x1) {
        // Equal x0 and x1 send no move and make a tap. touch(0.8f, 0.2f) moves from 80% to 20% of
        // the width, a right-to-left swipe. Both points sit at half the view's height.
        View page = reader.findViewById(R.id.pvDiContent);
        float w = page.getWidth(), y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0 * w, y, 0));
        if (x0 != x1) page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1 * w, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1 * w, y, 0));
        // Waits after every gesture, because a turn past a chapter's end may need the next chapter
        // fetched before pages exist.
        assertTrue(TestSupport.idleUntil(() -> loader.getPageCount() > 0));
    }

    /**
     * Fetches the chapter text straight from the server and returns its first line, trimmed.
     * Callers match only its first 20 characters against the page lines joined without separators,
     * so line wrapping is removed and a paragraph running past the first page does not matter.
     */
    private static String firstParagraph(long chapterId) {
        String content = TestSupport.post("api/getChapterContent", "id", "101", "chapterId", "" + chapterId)
                .getAsJsonObject("data").get("content").getAsString();
        return content.trim().split("\n")[0].trim();
    }

    private void click(int id) {
        reader.findViewById(id).performClick();
        // Runs the main looper so click handlers and the UI updates they post have finished before
        // the next assertion.
        shadowOf(getMainLooper()).idle();
    }

    private static String phone() {
        // The counter lives in a system property, so it grows across tests in the same JVM. The
        // first call formats 1 as four zero-padded digits after the fixed prefix, the next call 2,
        // so tests that log in do not reuse an account.
        int n = Integer.getInteger("reader.test.phones", 0) + 1;
        System.setProperty("reader.test.phones", String.valueOf(n));
        return String.format("1390077%04d", n);
    }

    @Test
    public void tapsAndSwipesTurnPagesIntoTheNextChapter() {
        open(0);
        assertEquals("cover", loader.getPageType());   // the book opens on its cover
        touch(0.9f, 0.9f);                                // a tap on the right third
        // A tap on the right moves from the cover at index 0 to index 1, the first text page.
        assertEquals(1, loader.getPageIndex());
        assertEquals("第一章 最后一个渡口", loader.getPageLines().get(0));
        assertTrue(String.join("", loader.getPageLines()).contains(firstParagraph(101001).substring(0, 20)));
        touch(0.1f, 0.1f);                                // a tap on the left third turns back
        assertEquals(0, loader.getPageIndex());
        // Swipes at most 30 times while still in the first chapter, so a broken page turn ends in
        // the assertion below instead of looping forever.
        for (int i = 0; i < 30 && loader.getChapterIndex() == 0; i++) touch(0.8f, 0.2f);   // swipes
        assertEquals(1, loader.getChapterIndex());
        assertEquals(0, loader.getPageIndex());
        assertEquals("第二章 沉睡的乘客", loader.getPageLines().get(0));
        touch(0.2f, 0.8f);                                // a swipe the other way goes back across
        assertEquals(0, loader.getChapterIndex());
        // Going back from the first page of the second chapter lands on the last page of the first
        // chapter, not on its first page.
        assertEquals(loader.getPageCount() - 1, loader.getPageIndex());
    }

    @Test
    public void aBiggerFontGivesMorePagesAndIsKept() {
        open(101002);
        int pages = loader.getPageCount();
        touch(0.5f, 0.5f);                                // the middle shows the bars
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rlDiTop).getVisibility());
        click(R.id.tvWgDoSetting);
        // After three presses the label reads 22, and the loader has already re-paginated, so the
        // page count read next is the new one.
        for (int i = 0; i < 3; i++) click(R.id.tvWgDoFrontUp);
        assertEquals("22", ((TextView) reader.findViewById(R.id.tvWgDoFrontSize)).getText().toString());
        int bigger = loader.getPageCount();
        assertTrue(bigger + " > " + pages, bigger > pages);
        assertEquals(22, EditSharedPreferences.getReadSettingInfo().frontSize);
        // The reader is destroyed and opened again. Getting the same bigger count shows the size
        // comes from stored settings and not from the old activity.
        controller.pause().stop().destroy();
        open(101002);                                     // used again next time
        assertEquals(bigger, loader.getPageCount());
    }

    @Test
    public void theCatalogueOpensAChapter() {
        open(101001);
        touch(0.5f, 0.5f);
        click(R.id.tvWgDoCatalog);
        ListView list = reader.findViewById(R.id.lvWgDpMenuList);
        // The catalogue lists the three chapters of book 101.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("第三章 引力锚的故障", ((TextView) row.findViewById(R.id.tvAidobName)).getText().toString());
        // Position 2 is the third chapter. Loading it is asynchronous, so the wait checks both the
        // chapter index and that pages exist.
        list.performItemClick(row, 2, 2);
        assertTrue(TestSupport.idleUntil(() -> loader.getChapterIndex() == 2 && loader.getPageCount() > 0));
        assertEquals("第三章 引力锚的故障", loader.getPageLines().get(0));
        assertTrue(String.join("", loader.getPageLines()).contains(firstParagraph(101003).substring(0, 20)));
    }

    @Test
    public void leavingThroughTheShelfOfferResumesThereNextTime() {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), phone());
        open(101002);
        touch(0.9f, 0.9f);
        assertEquals(1, loader.getPageIndex());
        // Back shows the add-to-shelf dialog. Confirming it sends the shelf and reading position
        // to the server and then finishes the reader.
        reader.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestSupport.idleUntil(reader::isFinishing));
        assertTrue(server.user(userId).getShelf().contains("101"));
        assertEquals(Long.valueOf(101002), server.user(userId).getLately().get("101"));   // chapter 3, fetched ahead, was not read
        assertEquals("2", SpUtils.getValue("chapterStatus", ""));   // MainActivity's "上次阅读到第2章"
        assertEquals(101, SpUtils.getValue("BookId", 0));
        // The local history now counts as a real read because a chapter and page were stored.
        assertTrue(AppDatabase.getInstance().ReadHistoryDao().existsRealRead(101));
        controller.pause().stop().destroy();
        // open(0) passes no chapter. With history saved it resumes at the second chapter (index
        // 1), page 1, instead of showing the cover.
        open(0);
        assertEquals(1, loader.getChapterIndex());
        assertEquals(1, loader.getPageIndex());
        for (int i = 0; i < 30 && loader.getChapterIndex() == 1; i++) touch(0.8f, 0.2f);   // into chapter 3, now read
        // Reading into the third chapter makes the server's last-read chapter for book 101 become
        // 101003. The report is asynchronous, hence the wait.
        assertTrue(TestSupport.idleUntil(() -> Long.valueOf(101003).equals(server.user(userId).getLately().get("101"))));
    }

    @Test
    public void eachPauseSendsOnlyItsOwnReadingTime() {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), phone());
        open(101001);
        // Thirty seconds of looper time pass while reading, and the pause must report at least
        // that.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause();
        assertTrue(TestSupport.idleUntil(() -> server.todaySeconds(userId) >= 30));
        long first = server.todaySeconds(userId);
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause();
        assertTrue(TestSupport.idleUntil(() -> server.todaySeconds(userId) > first));
        // The second pause covers only the ten seconds since resume, not the forty in all. The
        // check allows 10 to 12 seconds.
        long second = server.todaySeconds(userId) - first;
        assertTrue("second report " + second, second >= 10 && second <= 12);
    }

    @Test
    public void theReminderTimerStopsAfterTheLastReminder() {
        // Three reminder values are stored before opening. After ten seconds of idling and a
        // pause, readTime must equal 3, not a larger count.
        SpUtils.putValue("MinuteTime", 1);
        SpUtils.putValue("MinuteTwoTime", 2);
        SpUtils.putValue("MinuteThreeTime", 3);
        open(101001);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause();
        assertEquals(3, SpUtils.getValue("readTime", 0));
    }

    @Test
    public void noBookClosesTheReader() {
        // The intent carries a null book, which makes the reader finish itself. The whole
        // lifecycle runs as well, to show teardown works without a book.
        ReadDetailActivity empty = Robolectric.buildActivity(ReadDetailActivity.class,
                ReadDetailActivity.getIntent(RuntimeEnvironment.getApplication(), null)).setup().pause().stop().destroy().get();
        assertTrue(empty.isFinishing());
    }
}
