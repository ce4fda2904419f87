/*
 * Tests the book city tab: MainActivity is opened, its second bottom tab is tapped, and
 * BookcityFragment2 is found among the activity's fragments. page switches that fragment's
 * ViewPager to one of four children and waits until the chosen list's adapter has rows. The shown
 * titles and labels are then checked against Seed. Other tests feed an empty banner list through
 * an editing proxy, check that the banner's Timer thread dies when the featured page's view goes,
 * tap a book, and open a label's NovelListActivity with its finished filter. The activity and city
 * fields, set by openCity, carry the screen across these helpers.
 */
package com.galvovo.novel.city;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.activity.NovelListActivity;
import com.galvovo.novel.fragment.BookChoiceFragment;
import com.galvovo.novel.fragment.BookChoiceLableragment;
import com.galvovo.novel.fragment.BookChoiceMFragment;
import com.galvovo.novel.fragment.BookChoiceWFragment;
import com.galvovo.novel.fragment.BookcityFragment2;
import com.galvovo.novel.model.BookMallEntity;
import com.galvovo.novel.model.LabelManBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import novelserver.NovelServer;
import okhttp3.mockwebserver.MockWebServer;

/** The book city tab: its four pages filled from the server, a book tap, and a category's list. */
@RunWith(RobolectricTestRunner.class)
public class BookCityTest {
    /**
     * Set by openCity; calling openCity again, as the banner test does, points it at the new
     * screen.
     */
    private FragmentActivity activity;
    private BookcityFragment2 city;

    @Before
    public void setUp() {
        TestSupport.server();
        openCity();
    }

    /** Hosted as the program does: MainActivity's second bottom tab (书城). */
    private void openCity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.radioButton_strategy1).performClick();
        // Running the main looper lets the fragment switch started by the tab tap happen before
        // the fragments are scanned.
        shadowOf(getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The last BookcityFragment2 found wins; if none is found the field keeps its earlier
            // value.
            if (f instanceof BookcityFragment2) city = (BookcityFragment2) f;
        }
    }

    /** Shows page i of the book city and returns its view once its list (listId) has rows. */
    private View page(int i, Class<? extends Fragment> type, int listId) {
        ((ViewPager) city.getView().findViewById(R.id.view_pager)).setCurrentItem(i, false);
        // Idling lets the pager attach the child page and send its request before its fragment is
        // looked up.
        shadowOf(getMainLooper()).idle();
        Fragment f = null;
        // The last match wins; if none matches, f stays null and reading its view throws
        // NullPointerException.
        for (Fragment c : city.getChildFragmentManager().getFragments()) if (type.isInstance(c)) f = c;
        final View v = f.getView();
        // Waits on the adapter count, because row views exist only after the layout pass below.
        assertTrue(TestSupport.idleUntil(() -> count(v, listId) > 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));   // a layout pass for the new rows
        return v;
    }

    private static int count(View page, int listId) {
        // Cast to AbsListView so one helper serves both the GridView and the ListViews; a missing
        // adapter counts as zero, letting idleUntil keep polling instead of failing.
        ListAdapter a = ((android.widget.AbsListView) page.findViewById(listId)).getAdapter();
        return a == null ? 0 : a.getCount();
    }

    private static List<String> bookTitles(View page, int listId) {
        ListAdapter a = ((android.widget.AbsListView) page.findViewById(listId)).getAdapter();
        List<String> titles = new ArrayList<>();
        // Every item is cast to RecommendBean, so a list holding another item type fails here with
        // ClassCastException.
        for (int i = 0; i < a.getCount(); i++) titles.add(((BookMallEntity.DataBean.RecommendBean) a.getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void everyPageIsFilledFromTheServer() {
        View choice = page(0, BookChoiceFragment.class, R.id.mGridView);
        // Only membership in the seed is checked, so neither the order nor how many books the page
        // picks affects the result.
        assertTrue(Seed.titles("gender", null).containsAll(bookTitles(choice, R.id.mGridView)));
        assertTrue(Seed.titles("gender", null).contains(((TextView) choice.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(((RecyclerView) choice.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        assertTrue(Seed.titles("gender", null).containsAll(bookTitles(choice, R.id.mListView)));
        assertTrue(((ViewPager) choice.findViewById(R.id.carrousel_viewPager)).getAdapter().getCount() > 0);

        View man = page(1, BookChoiceMFragment.class, R.id.mGridView);
        assertTrue(Seed.titles("gender", "1").containsAll(bookTitles(man, R.id.mGridView)));
        assertTrue(Seed.titles("gender", "1").containsAll(bookTitles(man, R.id.mListView)));
        View woman = page(2, BookChoiceWFragment.class, R.id.mGridView);
        assertTrue(Seed.titles("gender", "2").containsAll(bookTitles(woman, R.id.mGridView)));
        assertTrue(Seed.titles("gender", "2").containsAll(bookTitles(woman, R.id.mListView)));

        View labels = page(3, BookChoiceLableragment.class, R.id.mListView);
        List<String> man1 = new ArrayList<>(), woman1 = new ArrayList<>();
        // Labels whose gender is "2" must fill the second list and all others the first, each in
        // seed order, since assertEquals compares lists in order; a label without a gender field
        // makes get return null and fail.
        for (JsonObject l : Seed.all("labels")) ("2".equals(l.get("gender").getAsString()) ? woman1 : man1).add(l.get("name").getAsString());
        assertEquals(man1, labelNames((ListView) labels.findViewById(R.id.mListView)));
        assertEquals(woman1, labelNames((ListView) labels.findViewById(R.id.mListView1)));

        // Leaving the 精选 page destroys its view; coming back builds it again, banner and all.
        choice = page(0, BookChoiceFragment.class, R.id.mGridView);
        assertTrue(((ViewPager) choice.findViewById(R.id.carrousel_viewPager)).getAdapter().getCount() > 0);
    }

    @Test
    public void anEmptyBannerListStillFillsTheFeaturedPage() throws Exception {
        // The proxy returns api/getBookMall with an empty banner array, and openCity builds a
        // fresh screen after it is set up; the test passes if page 0 still gets grid rows.
        MockWebServer proxy = TestSupport.editing("api/getBookMall", data -> data.add("banner", new JsonArray()));
        try {
            openCity();
            page(0, BookChoiceFragment.class, R.id.mGridView);
        } finally {
            // Runs even when the page never fills, so the normal server is started again and the
            // proxy closed before the next test.
            NovelServer.start();
            proxy.shutdown();
        }
    }

    @Test
    public void leavingTheFeaturedPageStopsItsBannerTimer() {
        page(0, BookChoiceFragment.class, R.id.mGridView);
        Thread banner = null;   // the newest timer thread: the one the page's view just started
        // java.util.Timer names its threads "Timer-" plus a rising serial, so the highest serial
        // among live threads is the most recently created timer.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().matches("Timer-\\d+") && (banner == null || serial(t) > serial(banner))) banner = t;
        }
        // Copied to a final local so the lambda below can read it.
        final Thread timer = banner;
        page(3, BookChoiceLableragment.class, R.id.mListView);   // the 精选 page's view is destroyed
        // The timer thread must end after the featured page's view is destroyed; idleUntil keeps
        // the looper running while it polls.
        assertTrue(TestSupport.idleUntil(() -> !timer.isAlive()));
    }

    private static int serial(Thread timer) {
        // Called only on names that matched "Timer-" followed by digits, so the suffix always
        // parses; for example "Timer-7" gives 7.
        return Integer.parseInt(timer.getName().substring("Timer-".length()));
    }

    private static List<String> labelNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((LabelManBean) list.getAdapter().getItem(i)).getName());
        return names;
    }

    @Test
    public void aBookTapOpensItsPage() {
        View choice = page(0, BookChoiceFragment.class, R.id.mGridView);
        GridView grid = choice.findViewById(R.id.mGridView);
        // The id is read from adapter item 0 and compared with the extra sent by a tap on child 0,
        // the first row laid out.
        String id = ((BookMallEntity.DataBean.RecommendBean) grid.getAdapter().getItem(0)).getId();
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
    }

    @Test
    public void aCategoryListsOnlyItsBooks() {
        View labels = page(3, BookChoiceLableragment.class, R.id.mListView);
        ListView list = labels.findViewById(R.id.mListView);
        int row = 0;   // a label with both finished and ongoing books, so the 完结 filter shows
        // Walks the rows until a label has both status "2" and status "1" books; the seed must
        // hold such a label, or getItem runs past the end.
        while (!(expected(((LabelManBean) list.getAdapter().getItem(row)).getId(), "2").size() > 0
                && expected(((LabelManBean) list.getAdapter().getItem(row)).getId(), "1").size() > 0)) row++;
        LabelManBean label = (LabelManBean) list.getAdapter().getItem(row);
        list.getChildAt(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelListActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent, with the label's extras, starts the list screen so it opens as the
        // tap asked.
        NovelListActivity screen = Robolectric.buildActivity(NovelListActivity.class, next).setup().get();
        assertEquals(label.getName(), ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        // Both sides are sorted, so order does not matter, and the expected size tells shownTitles
        // how many rows to wait for.
        assertEquals(expected(label.getId(), null), shownTitles(screen, expected(label.getId(), null).size()));

        screen.findViewById(R.id.radioButton3).performClick();   // 完结 only
        // Status "2" is the finished status the filter must keep; ongoing books ("1") must
        // disappear.
        assertEquals(expected(label.getId(), "2"), shownTitles(screen, expected(label.getId(), "2").size()));
    }

    /** The titles of the seed's books with that label (and status), as a sorted list. */
    private static List<String> expected(String labelId, String status) {
        List<String> titles = new ArrayList<>();
        for (JsonObject b : Seed.all("books")) {
            // A null status means any status, giving the unfiltered expectation.
            if (Seed.hasLabel(b, labelId) && (status == null || status.equals(b.get("status").getAsString()))) {
                titles.add(b.get("title").getAsString());
            }
        }
        // Natural order, matching shownTitles, so list equality ignores the server's ordering.
        titles.sort(null);
        return titles;
    }

    private static List<String> shownTitles(NovelListActivity screen, int size) {
        final RecyclerView rv = ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView)
                screen.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // The wait's result is not checked here; a count that never matches shows up in the
        // equality assertion instead.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == size);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));   // a layout pass for the new rows
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so a list longer than the screen would yield fewer
        // titles than size.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        titles.sort(null);
        return titles;
    }
}
