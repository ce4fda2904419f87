/*
 * Covers both catalogue screens. CatalogListActivity2 lists chapters the book page stored in the
 * local database, so the first test opens book 105's page twice before checking the stored count
 * against the server. It then checks the list order, the order toggle, and that tapping the top
 * row after reversing opens the last chapter. The second test opens that screen with nothing
 * stored, and the third checks CatalogListActivity, which lists the server's chapters and opens
 * the reader at the tapped one. The database is destroyed around each test so stored chapters
 * never carry over.
 */
package com.galvovo.novel.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.CatalogListActivity;
import com.galvovo.novel.activity.CatalogListActivity2;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The catalogue: stored from the server by the book page (CatalogListActivity2), or read from it (CatalogListActivity). */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Before
    public void setUp() {
        TestSupport.server();
        AppDatabase.destroyInstance();
    }

    @After
    public void tearDown() {
        AppDatabase.destroyInstance();
    }

    /**
     * Builds each row through the adapter instead of reading laid-out children, so every chapter
     * is read even if it is off screen.
     */
    private static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tvAidobName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theStoredCatalogueListsTheServersChaptersOnceAndOpensOne() {
        JsonArray chapters = Books.data("api/getChapterList", "id", "105").getAsJsonArray();
        List<String> titles = Books.titles("api/getChapterList", "id", "105");
        // Ends up holding the intent from the second visit, which is the one checked below.
        Intent toCatalogue = null;
        for (int visit = 0; visit < 2; visit++) {   // every visit stores the catalogue again
            BookInfoActivity page = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("id", "105")).setup().get();
            TextView ml = page.findViewById(R.id.tv_ml);
            // Waits until the chapter-count label is filled; a book with 12 chapters ends with 12
            // followed by the chapter suffix.
            assertTrue(TestSupport.idleUntil(() -> ml.getText().toString().endsWith(chapters.size() + "章")));
            // settle leaves time for replies that change nothing on screen, such as the catalogue
            // being stored, before the tap.
            Books.settle();
            ml.performClick();
            toCatalogue = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(CatalogListActivity2.class.getName(), toCatalogue.getComponent().getClassName());
        assertEquals(Books.data("api/getNovelInfo", "id", "105").getAsJsonObject().getAsJsonObject("novel").get("author").getAsString(),
                toCatalogue.getStringExtra("author"));   // handed on to the reader's book
        // After two visits the stored count still equals the server's, so storing again does not
        // duplicate chapters.
        assertEquals(titles.size(), AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(105).size());

        CatalogListActivity2 catalogue = Robolectric.buildActivity(CatalogListActivity2.class, toCatalogue).setup().get();
        ListView list = catalogue.findViewById(R.id.lvWgDpMenuList);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null));
        assertEquals(titles, names(list));

        catalogue.findViewById(R.id.rlWgDpMenuListOrder).performClick();   // newest first
        List<String> reversed = new ArrayList<>(titles);
        Collections.reverse(reversed);
        assertEquals(reversed, names(list));

        // After reversing, position 0 holds the server's last chapter, so the reader must receive
        // that chapter's id.
        list.performItemClick(null, 0, 0);
        long last = chapters.get(chapters.size() - 1).getAsJsonObject().get("id").getAsLong();
        assertEquals(last, Books.readerChapter(catalogue, 105));
    }

    @Test
    public void theOrderButtonWithNoStoredChaptersDoesNothing() throws InterruptedException {
        // Book 106 has no stored chapters because the database was destroyed in setUp.
        CatalogListActivity2 catalogue = Robolectric.buildActivity(CatalogListActivity2.class,
                new Intent().putExtra("bookId", "106").putExtra("title", "目录")).setup().get();
        // The stored chapters are read on the screen's own thread: let it end (and its reply reach the
        // list) before the tap, and before tearDown closes the database it may still be opening.
        ((Thread) ReflectionHelpers.getField(catalogue, "thread")).join();
        // Idling runs whatever the thread posted to the main looper, so the list is settled before
        // the order button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        catalogue.findViewById(R.id.rlWgDpMenuListOrder).performClick();
        // A null adapter shows that nothing was listed and that the toggle did not build a list.
        assertNull(((ListView) catalogue.findViewById(R.id.lvWgDpMenuList)).getAdapter());
    }

    @Test
    public void theServerCatalogueOpensTheReaderAtTheChosenChapter() {
        JsonArray chapters = Books.data("api/getChapterList", "id", "104").getAsJsonArray();
        List<String> titles = new ArrayList<>();
        for (JsonElement c : chapters) titles.add(c.getAsJsonObject().get("title").getAsString());
        CatalogListActivity catalogue = Robolectric.buildActivity(CatalogListActivity.class,
                new Intent().putExtra("bookId", "104").putExtra("title", "目录")).setup().get();
        RecyclerView list = catalogue.findViewById(R.id.mRecyclerView);
        // Rows are read by tv_chapter_title, the title view in this screen's row layout.
        assertEquals(titles, Books.rows(list, titles.size(), R.id.tv_chapter_title));

        // Tapping the second row should open the reader at the second chapter's server id.
        list.getChildAt(1).performClick();
        assertEquals(chapters.get(1).getAsJsonObject().get("id").getAsLong(), Books.readerChapter(catalogue, 104));
    }
}
