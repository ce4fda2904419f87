/*
 * Persists bookshelf entries in the TbBookShelf table through a RoomDatabase. Insert, delete and
 * update by entity run through three adapters, and delete and update match rows on id. Two
 * reusable statements delete or flag rows by bookId, and two queries map cursor rows back into
 * TbBookShelf objects. Each write commits only if it returns normally; otherwise endTransaction
 * rolls back the whole batch. Statements and cursors are released in finally blocks so they can be
 * reused or freed even when a call throws.
 */
package com.galvovo.novel.novelpackage.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvovo.novel.novelpackage.database.tb.TbBookShelf;

import java.util.ArrayList;
import java.util.List;

public final class BookShelfDao_Impl extends BookShelfDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTbBookShelf;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbBookShelf;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbBookShelf;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHasUpdate;

  public BookShelfDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTbBookShelf = new EntityInsertionAdapter<TbBookShelf>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is not stored
        // with a literal 0. A nonzero id such as 7 is written as given, and OR ABORT makes the
        // insert throw if it clashes with an existing row.
        return "INSERT OR ABORT INTO `TbBookShelf`(`id`,`bookId`,`title`,`coverImg`,`author`,`hasUpdate`,`addTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookShelf value) {
        // Bind positions 1 to 7 must follow the column order in the INSERT text above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.coverImg == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverImg);
        }
        if (value.author == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.author);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. The queries below read any nonzero value back as true.
        _tmp = value.hasUpdate ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.addTime);
      }
    };
    this.__deletionAdapterOfTbBookShelf = new EntityDeletionOrUpdateAdapter<TbBookShelf>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TbBookShelf` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookShelf value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTbBookShelf = new EntityDeletionOrUpdateAdapter<TbBookShelf>(__db) {
      @Override
      public String createQuery() {
        // id appears twice, in SET and in WHERE. The row is found by its current id, and that id
        // is then written back to itself.
        return "UPDATE OR ABORT `TbBookShelf` SET `id` = ?,`bookId` = ?,`title` = ?,`coverImg` = ?,`author` = ?,`hasUpdate` = ?,`addTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbBookShelf value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.bookId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.coverImg == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverImg);
        }
        if (value.author == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.author);
        }
        final int _tmp;
        _tmp = value.hasUpdate ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.addTime);
        // Position 8 fills the WHERE clause with the same id as position 1, so an entity whose id
        // matches no row updates nothing.
        stmt.bindLong(8, value.id);
      }
    };
    // Matches on bookId rather than id, so every row with that bookId is removed. A bookId with no
    // rows changes nothing and throws nothing.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TbBookShelf where bookId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHasUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // addTime is rewritten along with the flag. Because getAllList sorts by addTime
        // descending, passing a newer time moves the book to the front of the list.
        final String _query = "update TbBookShelf set hasUpdate = ? , addTime = ? where bookId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(TbBookShelf... beans) {
    // All beans go in under one transaction. If the third of five inserts aborts,
    // setTransactionSuccessful is skipped and the first two are rolled back as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTbBookShelf.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TbBookShelf... beans) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTbBookShelf.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TbBookShelf... beans) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTbBookShelf.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int bookId) {
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it is returned to reuse whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, bookId);
      // The number of affected rows is not used, so deleting an absent bookId looks the same to
      // callers as deleting an existing one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateHasUpdate(int bookId, boolean hasUpdate, long addTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Position 1 takes hasUpdate as 1 or 0, matching how the entity adapters store the flag.
      _tmp = hasUpdate ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, addTime);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, bookId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHasUpdate.release(_stmt);
    }
  }

  @Override
  public List<TbBookShelf> getAllList() {
    final String _sql = "select * from TbBookShelf order by addTime desc";
    // The query has no placeholders, so zero arguments are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. A missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfHasUpdate = _cursor.getColumnIndexOrThrow("hasUpdate");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
      // The list is sized from the row count. An empty table yields an empty list, not null.
      final List<TbBookShelf> _result = new ArrayList<TbBookShelf>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TbBookShelf _item;
        _item = new TbBookShelf();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.bookId = _cursor.getInt(_cursorIndexOfBookId);
        // A NULL title, coverImg or author comes back as null, mirroring the bindNull calls used
        // on write.
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasUpdate);
        _item.hasUpdate = _tmp != 0;
        _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TbBookShelf getEntity(int bookId) {
    // Nothing shown here keeps bookId unique. If several rows share it, only the first row the
    // cursor returns is mapped.
    final String _sql = "select * from TbBookShelf where bookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfHasUpdate = _cursor.getColumnIndexOrThrow("hasUpdate");
      final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
      final TbBookShelf _result;
      // moveToFirst is false when no row matches, which is how a missing book yields null.
      if(_cursor.moveToFirst()) {
        _result = new TbBookShelf();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasUpdate);
        _result.hasUpdate = _tmp != 0;
        _result.addTime = _cursor.getLong(_cursorIndexOfAddTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released back to its pool, on both the return
      // and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
