/*
 * Abstract DAO for reading history: the abstract methods are raw queries, while existsRealRead and
 * addOrUpdate build a position check and an upsert on top of getEntity.
 */
package com.galvovo.novel.novelpackage.database.dao;

import com.galvovo.novel.novelpackage.database.tb.TbReadHistory;

import java.util.List;

/**
 * Reading history and position (TbReadHistory), one row per book.
 */
public abstract class ReadHistoryDao {
    public abstract void insert(TbReadHistory... book);

    public abstract void delete(TbReadHistory... book);

    public abstract void update(TbReadHistory... book);

    public abstract void clear();

    public abstract void deleteByBookId(int bookId);

    public abstract void resetAddBookShelfStat(int bookId, boolean addBookShelf);

    public abstract TbReadHistory getEntity(int bookId);

    /** Most recently read first; never null. */
    public abstract List<TbReadHistory> getAllList();

    /**
     * True when a reading position is stored for the book (a chapter was opened), as opposed to
     * no row or a row holding only book data.
     */
    public boolean existsRealRead(int bookId) {
        TbReadHistory entity = getEntity(bookId);
        // Any chapterId of 0 or below counts as unread; for example, a row with chapterId 0 gives
        // false.
        return entity != null && entity.chapterId > 0;
    }

    /**
     * Stores the book's reading position: updates its row when there is one (keeping the row's
     * id), inserts one otherwise.
     */
    public void addOrUpdate(TbReadHistory bean) {
        if (bean == null) {
            return;
        }
        TbReadHistory entity = getEntity(bean.bookId);
        if (entity == null) {
            // Both branches overwrite the caller's bean.id, so the id the bean arrived with is
            // never used.
            bean.id = 0;
            insert(bean);
        } else {
            // Copying the stored id makes update target the existing row, so calling this twice
            // for one book never adds a second row.
            bean.id = entity.id;
            update(bean);
        }
    }
}
