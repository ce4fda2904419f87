/*
 * Abstract DAO for the shelf table: subclasses supply the queries, and exists() builds on
 * getEntity so callers get a yes or no instead of handling null.
 */
package com.galvovo.novel.novelpackage.database.dao;

import com.galvovo.novel.novelpackage.database.tb.TbBookShelf;

import java.util.List;

/**
 * The local bookshelf (TbBookShelf).
 */
public abstract class BookShelfDao {
    public abstract void insert(TbBookShelf... beans);

    public abstract void delete(TbBookShelf... beans);

    public abstract void update(TbBookShelf... beans);

    /** Deletes every row of this book. */
    public abstract void delete(int bookId);

    public abstract void updateHasUpdate(int bookId, boolean hasUpdate, long addTime);

    /** Newest addTime first; never null. */
    public abstract List<TbBookShelf> getAllList();

    public abstract TbBookShelf getEntity(int bookId);

    /** True when the book is on the local shelf. */
    public boolean exists(int bookId) {
        // True for any row that is found; a book never added makes getEntity return null, so the
        // result is false.
        return getEntity(bookId) != null;
    }
}
