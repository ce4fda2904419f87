/*
 * Drives MainActivity's bookshelf tab in Robolectric against the stub server. Each test logs in a
 * fresh user and seeds the server through direct API posts before it builds the activity. It then
 * idles the looper until the lists have loaded. The checks cover adapter counts, the visibility of
 * the empty-state views, the notice marquee, and the intents started by tapping a cover or the
 * search icon.
 */
package com.galvovo.novel.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.view.MarqueeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The bookshelf tab: what the server holds for the user, the notices, opening a book, the empty state. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {

    private String userId;

    @Before
    public void setUp() {
        TestSupport.server();
        // nanoTime modulo 10^8, zero-padded to eight digits, follows the prefix to make an
        // 11-digit number. For example, a value ending in 12345678 gives 13912345678.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);   // a new user each test
        userId = TestSupport.login(RuntimeEnvironment.getApplication(), phone);
    }

    /** What another screen of the app would have sent for this user (add to shelf, read a chapter). */
    private void send(String path, String bookId) {
        // "10000" is the server's success code. Asserting it here stops the test before the screen
        // is built, so a failed seed does not show up later as a UI failure.
        assertEquals("10000", TestSupport.post(path, "userId", userId, "id", bookId).get("code").getAsString());
    }

    private static int count(RecyclerView list) {
        // -1 marks "no adapter yet", which keeps it apart from an empty adapter. Otherwise a wait
        // for count == 0 could pass before any data has arrived.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void listsTheShelfAndRecentReading_andOpensABook() {
        send("api/addBookshelf", "101");
        // Requesting a chapter of book 102 is what puts that book into the recent-reading list.
        send("api/getChapterContent", "102");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView shelf = a.findViewById(R.id.recyclerView);
        RecyclerView lately = a.findViewById(R.id.recyclerView1);
        // Both lists load asynchronously. idleUntil keeps running the looper until each list holds
        // exactly one row.
        assertTrue(TestSupport.idleUntil(() -> count(shelf) == 1 && count(lately) == 1));
        assertEquals(View.GONE, a.findViewById(R.id.ll_top1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_top2).getVisibility());
        MarqueeView notices = a.findViewById(R.id.marqueeView);
        assertEquals("每日签到领书豆，连续签到奖励更多", ((TextView) notices.getChildAt(0)).getText().toString());

        // Gives the RecyclerView time to lay out its rows. Without this,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View cover = shelf.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星河渡口", ((TextView) cover.findViewById(R.id.tv_title)).getText().toString());
        cover.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("com.galvovo.novel.activity.BookInfoActivity", open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("id"));
    }

    @Test
    public void emptyShelf_showsThePrompt_untilABookIsAdded() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        View prompt = a.findViewById(R.id.ll_top1);
        RecyclerView shelf = a.findViewById(R.id.recyclerView);
        // Both conditions must hold together: the prompt is shown and the adapter exists with zero
        // rows, not -1.
        assertTrue(TestSupport.idleUntil(() -> prompt.getVisibility() == View.VISIBLE && count(shelf) == 0));
        assertEquals(View.GONE, shelf.getVisibility());

        send("api/addBookshelf", "101");
        // The pause and resume are what make the tab load the shelf again. Without them the added
        // book would not appear.
        c.pause().resume();
        assertTrue(TestSupport.idleUntil(() -> count(shelf) == 1));
        assertEquals(View.VISIBLE, shelf.getVisibility());
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void searchEntry_opensTheSearch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("com.galvovo.novel.activity.SearchNovelActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
