/*
 * Provides shared helpers for the book tests. phone gives unique sign-in numbers, and data and
 * titles wrap server posts and require the success code. rows reads the texts a RecyclerView lays
 * out once its adapter has the expected count, and open builds a book page and waits for its
 * title. settle idles for a fixed time, and readerChapter checks the reader intent a screen
 * started. Every wait goes through TestSupport.idleUntil, which runs the looper until the
 * condition holds.
 */
package com.galvovo.novel.book;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.activity.ReadDetailActivity;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the book-page, catalogue and list tests share: the server's answers and the rows a list shows. */
final class Books {
    private Books() {
    }

    /** A phone number no other test of this package signs in with (counted per JVM, across sandboxes). */
    static synchronized String phone() {
        // The counter lives in a system property, which outlives each test's sandbox. For example,
        // the third call stores 3 and returns the fixed prefix followed by 0003.
        int n = Integer.getInteger("book.test.phones", 0) + 1;
        System.setProperty("book.test.phones", String.valueOf(n));
        return String.format("1390012%04d", n);
    }

    /** The data of the server's answer to path with the given pairs. */
    static JsonElement data(String path, String... keyValues) {
        JsonObject reply = TestSupport.post(path, keyValues);
        // Any code other than "10000" fails the test, with the whole reply as the message.
        assertEquals(reply.toString(), "10000", reply.get("code").getAsString());
        return reply.get("data");
    }

    /** The titles of the books (or chapters) in the server's list answer. */
    static List<String> titles(String path, String... keyValues) {
        List<String> titles = new ArrayList<>();
        for (JsonElement e : data(path, keyValues).getAsJsonArray()) titles.add(e.getAsJsonObject().get("title").getAsString());
        return titles;
    }

    /** The text of textId on each row list lays out, once it holds size rows. */
    static List<String> rows(RecyclerView list, int size, int textId) {
        // Waits for the adapter to exist and reach size before reading; a list that never reaches
        // size fails the assertion.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == size));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));   // a layout pass for the new rows
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so a list longer than the screen returns fewer texts
        // than size.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static List<String> rows(RecyclerView list, int size) {
        return rows(list, size, R.id.tv_title);
    }

    /** The page for bookId, once the server's details are on it. */
    static BookInfoActivity open(String bookId) {
        // The expected title is fetched first, so the wait below can tell when the page's own load
        // has filled it.
        String title = Books.data("api/getNovelInfo", "id", bookId).getAsJsonObject()
                .getAsJsonObject("novel").get("title").getAsString();
        BookInfoActivity page = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent().putExtra("id", bookId)).setup().get();
        TextView name = page.findViewById(R.id.tv_bookname);
        assertTrue(TestSupport.idleUntil(() -> title.equals(name.getText().toString())));
        return page;
    }

    /** Lets replies that change nothing visible arrive. */
    static void settle() {
        // Waits a fixed 1.5 seconds of wall-clock time while idleUntil keeps the looper running.
        // The result is ignored because the condition only marks the time.
        long until = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** The reader the screen started last: asserts it is the reader for bookId and returns its chapter id. */
    static long readerChapter(Activity screen, int bookId) {
        // Consumes the next started activity, so a second call looks at the activity started after
        // this one.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadDetailActivity.class.getName(), next.getComponent().getClassName());
        BookBaseInfo book = (BookBaseInfo) next.getSerializableExtra("BookBaseInfo");
        assertEquals(bookId, book.bookId);
        // Returns -1 when the intent has no chapterId extra.
        return next.getLongExtra("chapterId", -1);
    }
}
