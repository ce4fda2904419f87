/*
 * Tests search, the ranking, the finished-books screen and three list fragments against the seeded
 * server. rows waits for an exact adapter count, lets one layout pass run, and reads tv_title from
 * each laid-out row. settle waits a fixed time for replies that change nothing. host puts a
 * fragment alone into a NewsInfoActivity, and failedLoadMore sends a load-more while offline and
 * returns the toast that results. The paging tests use these to check that a failed page is asked
 * for again and that a rebuilt view fills from the start.
 */
package com.galvovo.novel.city;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BdActivity;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.FinishNovelActivity;
import com.galvovo.novel.activity.NewsInfoActivity;
import com.galvovo.novel.activity.SearchNovelActivity;
import com.galvovo.novel.book.ListsTest;
import com.galvovo.novel.fragment.BookListFragment;
import com.galvovo.novel.fragment.MBookListFragment;
import com.galvovo.novel.fragment.NBookListFragment;
import com.google.gson.JsonObject;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


/** Search, the ranking and the finished books' paging. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** The titles on the rows laid out in list, once it holds size rows. */
    private static List<String> rows(RecyclerView list, int size) {
        // The assertion fails the test if the count never reaches size, so callers get exactly
        // that many items or a failure.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == size));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));   // a layout pass for the new rows
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static void settle() {   // lets a reply that changes nothing arrive
        // Wall-clock time is used because the reply arrives on another thread; idleUntil keeps the
        // main looper running until the 1500 ms pass.
        long until = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void searchFindsABookByPartOfItsTitle() {
        SearchNovelActivity screen = Robolectric.buildActivity(SearchNovelActivity.class).setup().get();
        RecyclerView hot = screen.findViewById(R.id.rv_hot);
        // A filled hot list shows the screen has finished its start-up requests before the search
        // is sent.
        assertTrue(TestSupport.idleUntil(() -> hot.getAdapter().getItemCount() > 0));

        JsonObject book = Seed.all("books").get(0);
        String title = book.get("title").getAsString();
        // The characters at positions 1 and 2 of the first seeded title, so the title needs at
        // least three characters; for "ABCD" the query is "BC".
        String part = title.substring(1, 3);
        List<String> expected = new ArrayList<>();
        for (JsonObject b : Seed.all("books")) {
            // A book is expected when the part occurs in its title and author joined together,
            // which covers a match in either field.
            if ((b.get("title").getAsString() + b.get("author").getAsString()).contains(part)) expected.add(b.get("title").getAsString());
        }
        ((EditText) screen.findViewById(R.id.et_search)).setText(part);
        screen.findViewById(R.id.tv_search).performClick();
        PullLoadMoreRecyclerView results = screen.findViewById(R.id.pullLoadMoreRecyclerView);
        List<String> shown = rows(results.getRecyclerView(), expected.size());
        assertEquals(View.VISIBLE, results.getVisibility());
        // Compared as sets, so the order of results does not matter.
        assertEquals(new HashSet<>(expected), new HashSet<>(shown));

        // The first book's position among the shown titles is its child index; it must be among
        // the laid-out rows.
        results.getRecyclerView().getChildAt(shown.indexOf(title)).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(book.get("id").getAsString(), next.getStringExtra("id"));
    }

    @Test
    public void anEmptyQueryIsRefused() {
        SearchNovelActivity screen = Robolectric.buildActivity(SearchNovelActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_search)).setText("  ");
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Waiting lets any late reply land, so a request sent anyway would make the results list
        // visible and fail the check.
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.pullLoadMoreRecyclerView).getVisibility());
    }

    @Test
    public void theRankingListsTheBooks() {
        Activity screen = Robolectric.buildActivity(BdActivity.class).setup().get();
        RecyclerView list = ((PullLoadMoreRecyclerView) screen.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // The ranking's first page shows at most ten books, fewer if the seed holds fewer.
        int n = Math.min(10, Seed.all("books").size());
        assertTrue(Seed.titles("gender", null).containsAll(rows(list, n)));
    }

    @Test
    public void theFinishedListPagesAndStartsAgainOnRefresh() {
        // Started as the book city's 完本 entry does: no extras, the girls' list (gender "2") shown.
        FinishNovelActivity screen = Robolectric.buildActivity(FinishNovelActivity.class, new Intent()).setup().get();
        PullLoadMoreRecyclerView view = screen.findViewById(R.id.pullLoadMoreRecyclerView);
        // An intent with no extras must still show the list with the first tab highlighted.
        assertEquals(View.VISIBLE, view.getVisibility());
        ListsTest.assertTabShown(screen, R.id.rb1, R.id.rb2);
        List<String> finished = new ArrayList<>();
        for (JsonObject b : Seed.all("books")) {
            if ("2".equals(b.get("gender").getAsString()) && "2".equals(b.get("status").getAsString())) finished.add(b.get("title").getAsString());
        }
        int n = finished.size();
        // More than ten books are needed so that load-more has a second page to add.
        assertTrue("the seed fills a second page", n > 10);
        assertTrue(finished.containsAll(rows(view.getRecyclerView(), Math.min(10, n))));

        view.loadMore();   // page 2: the next ten, appended
        settle();
        // After page 2 the list holds up to twenty; with, say, 14 finished books it holds 14.
        assertTrue(finished.containsAll(rows(view.getRecyclerView(), Math.min(20, n))));

        view.refresh();    // page 1 again, replacing what was there
        settle();
        // After refresh only the first page's ten remain, so the list was replaced rather than
        // appended to.
        assertTrue(finished.containsAll(rows(view.getRecyclerView(), Math.min(10, n))));
    }

    /** Hosts fragment by itself in a plain screen, as another version's pager would; returns its manager. */
    private static FragmentManager host(Fragment fragment) {
        // The activity only hosts the fragment; commitNow builds the fragment's view before this
        // returns.
        FragmentManager fm = Robolectric.buildActivity(NewsInfoActivity.class).setup().get().getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fm;
    }

    private static PullLoadMoreRecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.pullLoadMoreRecyclerView);
    }

    /** A load-more sent while the server can't be reached; returns the toast it leaves. */
    private static String failedLoadMore(PullLoadMoreRecyclerView view) {
        // Resetting clears the latest toast, so the wait below ends only on a new one.
        ShadowToast.reset();
        TestSupport.offline(() -> {
            view.loadMore();
            TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        // Null if no toast came within idleUntil's time; callers assert it is not null.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aLabelListShowsAFailedLoadMore_andStartsAgainWithANewView() {
        List<String> books = new ArrayList<>();
        // Every seeded book carrying label "5" is expected in the label list's first page.
        for (JsonObject b : Seed.all("books")) if (Seed.hasLabel(b, "5")) books.add(b.get("title").getAsString());
        BookListFragment label = BookListFragment.newInstance("5");
        FragmentManager fm = host(label);
        assertTrue(books.containsAll(rows(list(label).getRecyclerView(), books.size())));
        assertNotNull(failedLoadMore(list(label)));
        list(label).loadMore();   // the next page: nothing more
        // The empty reply changes no row count, so a fixed wait is used.
        settle();

        fm.beginTransaction().detach(label).commitNow();   // the pager drops the view, then builds it again
        fm.beginTransaction().attach(label).commitNow();
        // The new view must show the same rows again, so the list restarts from page 1 rather than
        // staying empty.
        assertTrue(books.containsAll(rows(list(label).getRecyclerView(), books.size())));
    }

    @Test
    public void aFailedLoadMoreIsShownAndItsPageAskedForAgain() {
        List<String> finished = new ArrayList<>();
        for (JsonObject b : Seed.all("books")) {
            if ("2".equals(b.get("gender").getAsString()) && "2".equals(b.get("status").getAsString())) finished.add(b.get("title").getAsString());
        }
        // MBookListFragment with "2" is expected to list finished gender "2" books, and
        // NBookListFragment all gender "2" books.
        pagesOnAfterAFailedLoadMore(MBookListFragment.newInstance("2"), finished);
        pagesOnAfterAFailedLoadMore(NBookListFragment.newInstance("2"), Seed.titles("gender", "2"));
    }

    private static void pagesOnAfterAFailedLoadMore(Fragment fragment, List<String> books) {
        assertTrue("the seed fills a second page", books.size() > 10);
        host(fragment);
        // A full first page of ten must appear before the load-more is tried offline.
        assertTrue(books.containsAll(rows(list(fragment).getRecyclerView(), 10)));
        assertNotNull(failedLoadMore(list(fragment)));
        list(fragment).loadMore();   // page 2 again
        // The retry must fetch page 2 rather than skip to page 3; because only one more page is
        // asked for, this passes only while the list holds at most twenty books.
        assertTrue(books.containsAll(rows(list(fragment).getRecyclerView(), books.size())));
    }
}
