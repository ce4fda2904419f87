/*
 * Signs in, opens MainActivity and waits for its empty-shelf view, then stops it and adds book 101
 * from its info page. It then brings main back through restart, start and resume and expects its
 * shelf list to hold just that book's title with the empty view hidden. AppDatabase is reset
 * before and after the test so this test's database instance is not shared with others.
 */
package com.galvovo.novel.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.novelpackage.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** A book added on its page shows up in the bookshelf tab when the user comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTabTest {

    @Before
    public void setUp() {
        TestSupport.server();
        AppDatabase.destroyInstance();
    }

    @After
    public void tearDown() {
        AppDatabase.destroyInstance();
    }

    @Test
    public void addingOnTheBookPageFillsTheShelfTab() {
        TestSupport.login(RuntimeEnvironment.getApplication(), Books.phone());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View empty = main.get().findViewById(R.id.ll_top1);
        // The empty view must show before anything is added, which proves the list starts empty
        // for this user.
        assertTrue(TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE));

        // Pause and stop stand for leaving main for the book page; the restart, start and resume
        // below are the path on which the shelf must refresh.
        main.pause().stop();
        BookInfoActivity page = Books.open("101");
        View added = page.findViewById(R.id.tv_addbookselfed);
        page.findViewById(R.id.tv_addbookself).performClick();
        // Waits for the added marker, so the add has completed before main comes back.
        assertTrue(TestSupport.idleUntil(() -> added.getVisibility() == View.VISIBLE));
        // The title is read from the page itself, so the expected shelf row needs no seed lookup.
        String title = ((TextView) page.findViewById(R.id.tv_bookname)).getText().toString();

        main.restart().start().resume();
        RecyclerView shelf = main.get().findViewById(R.id.recyclerView);
        assertEquals(Collections.singletonList(title), Books.rows(shelf, 1));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
