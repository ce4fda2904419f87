/*
 * Checks the signed-in user's history, shelf and download screens against the server under
 * Robolectric. setUp logs in and seeds the server for that user. Each test then builds a screen
 * and compares its laid-out rows with the titles the same endpoints return through Books.titles.
 * The helpers read the inner RecyclerView and the header title, and check that a row tap starts
 * BookInfoActivity with the expected id. The server and userId fields are set again before every
 * test and shared by that test's steps.
 */
package com.galvovo.novel.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.BookShelSefActivity;
import com.galvovo.novel.activity.DownloadNovelActivity;
import com.galvovo.novel.activity.HistoryNovelActivity;
import com.galvovo.novel.activity.HistoryNovelListActivity;
import com.galvovo.novel.activity.NewNovelActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import novelserver.ServerState;

/** Reading history, the shelf and the downloads, as the server holds them for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Kept so a test can read the user's server state directly rather than only through a screen,
     * as the delete test does afterwards.
     */
    private ServerState server;
    private String userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The id returned by login goes into every seeding call and every expected-titles query,
        // so the screens and the expected lists refer to the same user.
        userId = TestSupport.login(RuntimeEnvironment.getApplication(), Books.phone());
        // The seeding order matters: the history screen's first row must open 103, the later of
        // the two, so the tests rely on newest-first order; the downloads below likewise put 105
        // before 104.
        for (String id : new String[]{"101", "103"}) Books.data("api/getChapterContent", "userId", userId, "id", id);
        Books.data("api/addBookshelf", "userId", userId, "id", "102");
        for (String id : new String[]{"104", "105"}) Books.data("api/addBookDownload", "userId", userId, "id", id);
    }

    /**
     * The pull-to-load wrapper holds the real RecyclerView; row counts and child views are read
     * from the inner one.
     */
    private static RecyclerView list(Activity screen, int id) {
        return ((PullLoadMoreRecyclerView) screen.findViewById(id)).getRecyclerView();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_name)).getText().toString();
    }

    /**
     * Only row 0 is tapped, so bookId must be the book shown first; getNextStartedActivity takes
     * the recorded intent off Robolectric's queue, so each call sees the next start.
     */
    private static void opensBook(Activity screen, RecyclerView list, String bookId) {
        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bookId, next.getStringExtra("id"));
    }

    @Test
    public void historyAndShelfListWhatTheServerHolds() {
        // Page "1" with limit "10" matches what the screens ask for first; both seeded lists fit
        // in that one page.
        List<String> lately = Books.titles("api/getUserNovelLately", "userId", userId, "offset", "1", "limit", "10");
        List<String> shelf = Books.titles("api/getUserBookshelf", "userId", userId, "offset", "1", "limit", "10");
        // Guards the seeding: without two history entries the row comparison below would prove
        // little.
        assertEquals(2, lately.size());

        // The "type" extra picks the mode: "0" shows history in the first list, "1" further down
        // shows the shelf in the second list with its own id.
        HistoryNovelListActivity history = Robolectric.buildActivity(HistoryNovelListActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        assertEquals("阅读历史", title(history));
        assertEquals(View.VISIBLE, history.findViewById(R.id.pullLoadMoreRecyclerView).getVisibility());
        assertEquals(lately, Books.rows(list(history, R.id.pullLoadMoreRecyclerView), 2));
        ((PullLoadMoreRecyclerView) history.findViewById(R.id.pullLoadMoreRecyclerView)).loadMore();   // page 2 is empty
        // A reply for an empty page changes no row count, so the test waits a fixed time for it;
        // the list must still hold the same two rows, neither cleared nor duplicated.
        Books.settle();
        assertEquals(lately, Books.rows(list(history, R.id.pullLoadMoreRecyclerView), 2));
        opensBook(history, list(history, R.id.pullLoadMoreRecyclerView), "103");

        HistoryNovelListActivity onShelf = Robolectric.buildActivity(HistoryNovelListActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        assertEquals("书架收藏", title(onShelf));
        assertEquals(View.VISIBLE, onShelf.findViewById(R.id.pullLoadMoreRecyclerView2).getVisibility());
        // The shelf was seeded with 102 alone, so exactly one row is expected.
        assertEquals(shelf, Books.rows(list(onShelf, R.id.pullLoadMoreRecyclerView2), 1));
    }

    /** The checked tab's text is in the main colour, the other's in the light one. */
    public static void assertTabShown(Activity screen, int checked, int other) {
        // Compares resolved colour ints, so this holds whatever the two colour resources are set
        // to; BookListsTest reuses it for the finished-books screen.
        assertEquals(screen.getColor(R.color.colorPrimary), ((TextView) screen.findViewById(checked)).getCurrentTextColor());
        assertEquals(screen.getColor(R.color.text_light), ((TextView) screen.findViewById(other)).getCurrentTextColor());
    }

    @Test
    public void theCheckedTabStandsOut() {
        HistoryNovelListActivity history = Robolectric.buildActivity(HistoryNovelListActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        assertTabShown(history, R.id.rb1, R.id.rb2);
        // Starting in history mode, a tap on the second tab must move the main colour to it and
        // the light colour to the first.
        history.findViewById(R.id.rb2).performClick();
        assertTabShown(history, R.id.rb2, R.id.rb1);
    }

    @Test
    public void downloadsListAndDeleteOne() {
        List<String> downloads = Books.titles("api/getBookDownload", "userId", userId, "offset", "1", "limit", "10");
        DownloadNovelActivity screen = Robolectric.buildActivity(DownloadNovelActivity.class).setup().get();
        assertEquals("我的下载", title(screen));
        RecyclerView list = list(screen, R.id.pullLoadMoreRecyclerView);
        assertEquals(downloads, Books.rows(list, 2));

        // Row 0 is 105 because the downloads list shows the latest first.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();   // the newest, 105
        // The delete tap opens a confirmation dialog; its rl_remove view confirms the removal.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rl_remove).performClick();
        // subList(1, 2) is the second title, the one that stays, so the list must drop to one row
        // in place.
        assertEquals(downloads.subList(1, 2), Books.rows(list, 1));
        // The server must agree: only 104 is left among the user's downloads.
        assertEquals(Arrays.asList("104"), server.user(userId).getDownloads());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUnlinkedScreensWorkWhenStarted() {
        // HistoryNovelActivity with no extras is checked here against the download endpoint, and
        // its first row opens 105, the newest download.
        HistoryNovelActivity downloads = Robolectric.buildActivity(HistoryNovelActivity.class).setup().get();
        assertEquals(Books.titles("api/getBookDownload", "userId", userId, "offset", "1", "limit", "10"),
                Books.rows(list(downloads, R.id.pullLoadMoreRecyclerView), 2));
        opensBook(downloads, list(downloads, R.id.pullLoadMoreRecyclerView), "105");

        BookShelSefActivity shelf = Robolectric.buildActivity(BookShelSefActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        assertEquals(Books.titles("api/getUserNovelLately", "userId", userId, "offset", "1", "limit", "10"),
                Books.rows(list(shelf, R.id.pullLoadMoreRecyclerView), 2));
        // On this screen the second tab hides the first list and fills the second one with the
        // shelf, whose only book is 102.
        shelf.findViewById(R.id.rb2).performClick();
        assertEquals(View.GONE, shelf.findViewById(R.id.pullLoadMoreRecyclerView).getVisibility());
        RecyclerView shelved = list(shelf, R.id.pullLoadMoreRecyclerView2);
        assertEquals(Books.titles("api/getUserBookshelf", "userId", userId, "offset", "1", "limit", "10"),
                Books.rows(shelved, 1));
        opensBook(shelf, shelved, "102");

        // Type "2" shows the second list, and its expected titles are the newest books for gender
        // "1".
        NewNovelActivity newest = Robolectric.buildActivity(NewNovelActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        assertEquals(View.GONE, newest.findViewById(R.id.pullLoadMoreRecyclerView).getVisibility());
        List<String> men = Books.titles("api/getNewNovel", "gender", "1", "offset", "1", "limit", "10");
        // Only the rows returned are compared, against the same number of leading titles in server
        // order, so the check holds even if fewer than a full page are laid out.
        List<String> shown = Books.rows(list(newest, R.id.pullLoadMoreRecyclerView2), men.size());
        assertEquals(men.subList(0, shown.size()), shown);
    }

    /** A load-more that fails is reported, and the next one asks for the same page again. */
    @Test
    public void aFailedLoadMoreIsShownAndAskedForAgain() {
        // Nine more ids plus 104 and 105 from setUp make eleven downloads, one past a page of ten,
        // so page 2 holds exactly one book.
        for (int id = 106; id <= 114; id++) Books.data("api/addBookDownload", "userId", userId, "id", "" + id);   // 11 in all
        for (Class<? extends Activity> kind : Arrays.asList(DownloadNovelActivity.class, HistoryNovelActivity.class)) {
            PullLoadMoreRecyclerView pull = Robolectric.buildActivity(kind).setup().get().findViewById(R.id.pullLoadMoreRecyclerView);
            // Waits until the first page of ten is shown before any load-more is sent.
            Books.rows(pull.getRecyclerView(), 10);
            // The count is taken before going offline, so any rise proves the failed request was
            // reported with a toast.
            int toasts = ShadowToast.shownToastCount();
            TestSupport.offline(() -> {
                pull.loadMore();
                // The screen's class name is the failure message, telling which of the two screens
                // did not report.
                assertTrue(kind.getSimpleName(), TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts));
            });
            // Back online, this retry must ask for page 2 again; had the failed attempt moved the
            // page on, page 3 would be empty and eleven rows would never appear.
            pull.loadMore();
            Books.rows(pull.getRecyclerView(), 11);
        }
    }
}
