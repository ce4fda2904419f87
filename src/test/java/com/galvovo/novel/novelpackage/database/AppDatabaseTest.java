/*
 * Checks the app's local storage under Robolectric. The chapter DAO keeps one row per book and
 * chapter, in the order the catalogue arrived. The shelf and reading-history DAOs answer existence
 * queries, and EditSharedPreferences round-trips the reading settings and the book being read.
 * Every test reaches the DAOs through the AppDatabase singleton. closeDatabase destroys that
 * singleton after each test, so no test is handed an instance opened by an earlier one.
 */
package com.galvovo.novel.novelpackage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovo.novel.novelpackage.database.dao.BookChapterDao;
import com.galvovo.novel.novelpackage.database.dao.ReadHistoryDao;
import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.database.tb.TbBookShelf;
import com.galvovo.novel.novelpackage.database.tb.TbReadHistory;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.model.standard.BookMenuItemInfo;
import com.galvovo.novel.novelpackage.model.standard.ReadSettingInfo;
import com.galvovo.novel.novelpackage.util.EditSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Runs after every test. Without it, the next test's getInstance could return the instance
     * opened and filled here.
     */
    @After
    public void closeDatabase() {
        AppDatabase.destroyInstance();
    }

    /**
     * Builds a catalogue in the order given and names each chapter from its id: catalogue(30, 10,
     * 20) gives ids 30, 10, 20 named 第30章, 第10章, 第20章. The tests pass unsorted ids, so a DAO that
     * sorted by id would fail their order checks.
     */
    private static List<BookMenuItemInfo> catalogue(long... ids) {
        List<BookMenuItemInfo> list = new ArrayList<>();
        for (long id : ids) {
            BookMenuItemInfo item = new BookMenuItemInfo();
            item.id = id;
            item.name = "第" + id + "章";
            list.add(item);
        }
        return list;
    }

    @Test
    public void chapterListIsStoredOncePerBookInServerOrder() {
        BookChapterDao dao = AppDatabase.getInstance().ChapterDao();
        // Stores the same catalogue twice around a content update, plus one chapter of book 6.
        // This shows that a repeated catalogue adds no duplicate rows, keeps stored content, and
        // leaves other books out of book 5's list.
        dao.addChapter(5, catalogue(30, 10, 20));
        dao.updateContent(5, 10, "正文");
        dao.addChapter(5, catalogue(30, 10, 20));
        dao.addChapter(6, catalogue(1));

        // The rows come back as 30, 10, 20, the order addChapter received them in. "Asc" here is
        // therefore not ascending chapterId.
        List<TbBookChapter> list = dao.getChapterListByBookIdOrderByAsc(5);
        assertEquals(3, list.size());
        assertEquals(30, list.get(0).chapterId);
        assertEquals(10, list.get(1).chapterId);
        assertEquals(20, list.get(2).chapterId);
        assertEquals("第10章", list.get(1).chapterName);
        assertEquals("正文", list.get(1).content);

        // A longer catalogue on a later visit appends only the new chapter.
        dao.addChapter(5, catalogue(30, 10, 20, 40));
        list = dao.getChapterListByBookIdOrderByAsc(5);
        assertEquals(4, list.size());
        assertEquals(40, list.get(3).chapterId);
        // Appending chapter 40 leaves the content stored earlier for chapter 10 in place.
        assertEquals("正文", dao.getEntity(5, 10).content);
        // A book with no chapters yields an empty list, not null.
        assertTrue(dao.getChapterListByBookIdOrderByAsc(7).isEmpty());
    }

    @Test
    public void shelfAndHistoryRowsAnswerExists() {
        TbBookShelf shelf = new TbBookShelf();
        shelf.bookId = 5;
        shelf.title = "书";
        shelf.addTime = 1000L;
        AppDatabase.getInstance().BookShelfDao().insert(shelf);
        assertTrue(AppDatabase.getInstance().BookShelfDao().exists(5));
        assertFalse(AppDatabase.getInstance().BookShelfDao().exists(6));

        ReadHistoryDao history = AppDatabase.getInstance().ReadHistoryDao();
        TbReadHistory row = new TbReadHistory();
        row.bookId = 5;
        row.title = "书";
        // This first row has no chapterId or page set, and existsRealRead treats it as not yet
        // read.
        history.addOrUpdate(row);
        assertFalse(history.existsRealRead(5));

        row.chapterId = 10;
        row.page = 2;
        // The second addOrUpdate for the same bookId updates the row instead of adding one. That
        // is why getAllList still holds a single row whose page is 2, and why existsRealRead now
        // turns true.
        history.addOrUpdate(row);
        assertTrue(history.existsRealRead(5));
        assertFalse(history.existsRealRead(6));
        assertEquals(1, history.getAllList().size());
        assertEquals(2, history.getEntity(5).page);
    }

    @Test
    public void readingSettingsAndNowReadBookAreStored() {
        // With nothing stored yet, the defaults report lightValue 0.
        ReadSettingInfo defaults = EditSharedPreferences.getReadSettingInfo();
        assertEquals(0, defaults.lightValue);

        // pageAnimType is left as copied from the defaults. The last comparison therefore checks
        // that an untouched field also survives the store and reload.
        ReadSettingInfo info = defaults.copy();
        info.lightType = 3;
        info.frontSize = 20;
        info.lightValue = 120;
        EditSharedPreferences.setReadSettingInfo(info);
        ReadSettingInfo stored = EditSharedPreferences.getReadSettingInfo();
        assertEquals(3, stored.lightType);
        assertEquals(20, stored.frontSize);
        assertEquals(120, stored.lightValue);
        assertEquals(info.pageAnimType, stored.pageAnimType);

        BookBaseInfo book = new BookBaseInfo();
        book.bookId = 5;
        book.title = "书";
        EditSharedPreferences.setNowReadBook(book);
        assertEquals(5, EditSharedPreferences.getNowReadBook().bookId);
        // After clearNowReadBook the getter returns null rather than an empty book.
        EditSharedPreferences.clearNowReadBook();
        assertNull(EditSharedPreferences.getNowReadBook());
    }
}
