/*
 * Implements ReadHistoryDao with Room for the TbReadHistory table, mapping each entity field to a
 * column. Every write runs inside a database transaction. insert, delete and update bind entities
 * through adapters built once in the constructor. clear, deleteByBookId and resetAddBookShelfStat
 * reuse shared statements that are acquired before each call and released after it. Reads acquire
 * a RoomSQLiteQuery, copy cursor rows into new TbReadHistory objects, then close the cursor and
 * release the query in finally.
 */
package com.galvovo.novel.novelpackage.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvovo.novel.novelpackage.database.tb.TbReadHistory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ReadHistoryDao_Impl extends ReadHistoryDao {
  /**
   * Every transaction and query below runs on this one database, and all adapters and statements
   * are bound to it.
   */
  private final RoomDatabase db;

  /**
   * Built once; its bind order must match the nine columns listed in the INSERT text.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Each shared statement compiles its SQL once and is reused, so every acquire must be paired
   * with a release.
   */
  private final SharedSQLiteStatement clearStatement;

  private final SharedSQLiteStatement deleteByBookIdStatement;

  private final SharedSQLiteStatement resetAddBookShelfStatStatement;

  public ReadHistoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<TbReadHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id. For example, id
        // 0 is inserted as the next free id, while id 5 is kept; if row 5 already exists, OR ABORT
        // fails the insert with a constraint error.
        return "INSERT OR ABORT INTO `TbReadHistory`(`id`,`bookId`,`title`,`chapterId`,`page`,`coverImg`,`author`,`addBookShelf`,`lastReadTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        // Nullable strings need bindNull because bindString rejects null; coverImg and author
        // follow the same pattern.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        stmt.bindLong(4, value.chapterId);
        stmt.bindLong(5, value.page);
        if (value.coverImg == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.coverImg);
        }
        if (value.author == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.author);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as true when
        // nonzero.
        _tmp = value.addBookShelf ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.lastReadTime);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TbReadHistory>(__db) {
      @Override
      public String createQuery() {
        // Only the id finds the row; every other field of the passed entity is ignored.
        return "DELETE FROM `TbReadHistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TbReadHistory>(__db) {
      @Override
      public String createQuery() {
        // id appears in both SET and WHERE with the same value, so the row keeps its id and is
        // found by it. An entity whose id has no row updates nothing.
        return "UPDATE OR ABORT `TbReadHistory` SET `id` = ?,`bookId` = ?,`title` = ?,`chapterId` = ?,`page` = ?,`coverImg` = ?,`author` = ?,`addBookShelf` = ?,`lastReadTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        stmt.bindLong(4, value.chapterId);
        stmt.bindLong(5, value.page);
        if (value.coverImg == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.coverImg);
        }
        if (value.author == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.author);
        }
        final int _tmp;
        _tmp = value.addBookShelf ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.lastReadTime);
        stmt.bindLong(10, value.id);
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every history row is removed.
        final String _query = "delete from TbReadHistory";
        return _query;
      }
    };
    this.deleteByBookIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TbReadHistory where bookId = ?";
        return _query;
      }
    };
    this.resetAddBookShelfStatStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is the first placeholder and bookId the second, and resetAddBookShelfStat binds
        // them in that order.
        final String _query = "update TbReadHistory set addBookShelf = ? where bookId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(TbReadHistory... book) {
    // All entities in the varargs share one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
    db.beginTransaction();
    try {
      insertionAdapter.insert(book);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(TbReadHistory... book) {
    db.beginTransaction();
    try {
      // Runs the DELETE once per entity; an entity with no matching id is skipped without error.
      deletionAdapter.handleMultiple(book);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(TbReadHistory... book) {
    db.beginTransaction();
    try {
      // Each entity is updated in turn within the same transaction, so a constraint failure on one
      // rolls back all of them.
      updateAdapter.handleMultiple(book);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is taken before the transaction and released in finally after the transaction
    // ends, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByBookId(int bookId) {
    // Removes every row with this bookId, not just one, since bookId is not the primary key.
    final SupportSQLiteStatement _stmt = deleteByBookIdStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, bookId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByBookIdStatement.release(_stmt);
    }
  }

  @Override
  public void resetAddBookShelfStat(int bookId, boolean addBookShelf) {
    final SupportSQLiteStatement _stmt = resetAddBookShelfStatStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Parameter 1 takes the flag as 1 or 0 and parameter 2 takes bookId, matching the
      // placeholder order. Every row of that book gets the new flag.
      _tmp = addBookShelf ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, bookId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      resetAddBookShelfStatStatement.release(_stmt);
    }
  }

  /**
   * Returns the first row for bookId, or null when none matches. The query has no ORDER BY, so
   * when one book has several rows, this code does not fix which one is returned.
   */
  @Override
  public TbReadHistory getEntity(int bookId) {
    TbReadHistory _result;
    final String _sql = "select * from TbReadHistory where bookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    // Runs outside any transaction; the cursor and the pooled query are freed in finally even if
    // mapping throws.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up by name once, so a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAddBookShelf = _cursor.getColumnIndexOrThrow("addBookShelf");
      final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
      if(_cursor.moveToFirst()) {
        _result = new TbReadHistory();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _result.page = _cursor.getInt(_cursorIndexOfPage);
        _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddBookShelf);
        _result.addBookShelf = _tmp != 0;
        _result.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public List<TbReadHistory> getAllList() {
    // The most recent lastReadTime comes first; for example, times 300, 100 and 200 come back as
    // 300, 200, 100.
    final String _sql = "select * from TbReadHistory order by lastReadTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    final List<TbReadHistory> _result;
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAddBookShelf = _cursor.getColumnIndexOrThrow("addBookShelf");
      final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
      // Sized to the row count; an empty table yields an empty list, never null.
      _result = new ArrayList<TbReadHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TbReadHistory _item;
        _item = new TbReadHistory();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
        _item.page = _cursor.getInt(_cursorIndexOfPage);
        _item.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddBookShelf);
        _item.addBookShelf = _tmp != 0;
        _item.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
        _result.add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }
}
