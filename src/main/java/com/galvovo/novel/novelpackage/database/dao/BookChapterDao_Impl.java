/*
 * Implements the chapter DAO with Room's statement helpers. Three entity adapters handle insert,
 * delete by id and full-row update, two shared statements handle the bulk delete and the content
 * update, and the queries map cursor columns onto TbBookChapter fields. Each write opens its own
 * transaction, while addChapter opens an outer one, so the nested writes inside the merge commit
 * or roll back as a unit. Statements taken with acquire() go back with release() in finally, so
 * they can be reused on the next call.
 */
package com.galvovo.novel.novelpackage.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.model.standard.BookMenuItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the shape of the generated DAOs beside it, over the committed TbBookChapter
 * table (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId`, `chapterId`, `chapterName`,
 * `content`). Every write runs in its own transaction; values are bound as parameters.
 */
@SuppressWarnings("unchecked")
public final class BookChapterDao_Impl extends BookChapterDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every call; each adapter supplies its SQL through
   * createQuery().
   */
  private final EntityInsertionAdapter __insertionAdapterOfTbBookChapter;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbBookChapter;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbBookChapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  public BookChapterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTbBookChapter = new EntityInsertionAdapter<TbBookChapter>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL, so SQLite assigns the key.
        return "INSERT OR ABORT INTO `TbBookChapter`(`id`,`bookId`,`chapterId`,`chapterName`,`content`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      // Binds in the column order of the INSERT; null strings go through bindNull because
      // bindString does not accept null.
      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookChapter value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.chapterId);
        if (value.chapterName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.chapterName);
        }
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
      }
    };
    this.__deletionAdapterOfTbBookChapter = new EntityDeletionOrUpdateAdapter<TbBookChapter>(__db) {
      // Deletes by primary key only, so the row object needs the id read back from the table; a
      // row that was never saved has id 0 and matches nothing.
      @Override
      public String createQuery() {
        return "DELETE FROM `TbBookChapter` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookChapter value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTbBookChapter = new EntityDeletionOrUpdateAdapter<TbBookChapter>(__db) {
      // Rewrites every column of the row matched by id, so an update made from a stale object also
      // overwrites content with the stale value; a conflict aborts the statement.
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TbBookChapter` SET `id` = ?,`bookId` = ?,`chapterId` = ?,`chapterName` = ?,`content` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookChapter value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.chapterId);
        if (value.chapterName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.chapterName);
        }
        if (value.content == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.content);
        }
        // The sixth parameter is the WHERE id; parameter one sets the key to the same value, so
        // the row keeps it.
        stmt.bindLong(6, value.id);
      }
    };
    // Removes the whole catalogue of one book in one statement; addChapter's rewrite path uses it.
    this.__preparedStmtOfDeleteByBookId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TbBookChapter where bookId = ?";
        return _query;
      }
    };
    // Matches by book and chapter id rather than row id, so it works from the server's ids alone
    // and touches nothing when the chapter was never stored.
    this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update TbBookChapter set content = ? where bookId = ? and chapterId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(TbBookChapter... beans) {
    // The adapter runs one INSERT per bean; the transaction makes the batch all-or-nothing, so a
    // failing row leaves none of the batch behind.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTbBookChapter.insert(beans);
      // Without this mark, endTransaction rolls back everything since beginTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TbBookChapter... beans) {
    __db.beginTransaction();
    try {
      // Runs the statement once per bean; a bean that matches no row is passed over without error.
      __deletionAdapterOfTbBookChapter.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TbBookChapter... beans) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTbBookChapter.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByBookId(int bookId) {
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, bookId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBookId.release(_stmt);
    }
  }

  @Override
  public void updateContent(int bookId, long chapterId, String content) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null content clears the cached text; otherwise the string becomes the new content.
      if (content == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, content);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, bookId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, chapterId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContent.release(_stmt);
    }
  }

  @Override
  public void addChapter(int bookId, List<BookMenuItemInfo> list) {
    // The read of the stored catalogue and the writes that follow it commit together.
    __db.beginTransaction();
    try {
      // Each write inside the merge begins a nested transaction; if any of them throws, this outer
      // one is never marked successful and the whole merge rolls back.
      super.addChapter(bookId, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TbBookChapter> getChapterListByBookIdOrderByAsc(int bookId) {
    // Insertion (catalogue) order; an unknown book gives an empty list, never null.
    final String _sql = "select * from TbBookChapter where bookId = ? order by id asc";
    // Takes a pooled query object sized for one argument; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once per query, so the mapping does not depend on the
      // table's column order.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final List<TbBookChapter> _result = new ArrayList<TbBookChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TbBookChapter _item;
        _item = new TbBookChapter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _item.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TbBookChapter getEntity(int bookId, long chapterId) {
    // Ordering by id with limit 1 returns the earliest row if the same chapter id were stored
    // twice for the book.
    final String _sql = "select * from TbBookChapter where bookId = ? and chapterId = ? order by id asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final TbBookChapter _result;
      if(_cursor.moveToFirst()) {
        _result = new TbBookChapter();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        // Content may be null here, meaning the chapter's text has not been stored yet.
        _result.content = _cursor.getString(_cursorIndexOfContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getChapterCount(int bookId) {
    // count(*) always yields one row, so the zero fallback below only covers an empty cursor.
    final String _sql = "select count(*) from TbBookChapter where bookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
