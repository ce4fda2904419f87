/*
 * Stores cache entries in the TbCache table through a RoomDatabase. Insertion, deletion and update
 * adapters write whole rows, with deletion and update matching on id. getEntity finds a row by
 * cType, and addOrUpdate runs the base class's lookup-then-write inside one transaction. Each
 * write commits only when it returns normally.
 */
package com.galvovo.novel.novelpackage.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvovo.novel.novelpackage.database.tb.TbCache;

public final class CacheDao_Impl extends CacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTbCache;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbCache;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbCache;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTbCache = new EntityInsertionAdapter<TbCache>(__db) {
      @Override
      public String createQuery() {
        // A bound id of 0 becomes NULL through nullif, so a new entry is not stored with a literal
        // 0 id. A nonzero id is inserted as given, and OR ABORT throws on a clash.
        return "INSERT OR ABORT INTO `TbCache`(`id`,`cType`,`cContent`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbCache value) {
        stmt.bindLong(1, value.id);
        if (value.cType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cType);
        }
        if (value.cContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cContent);
        }
      }
    };
    this.__deletionAdapterOfTbCache = new EntityDeletionOrUpdateAdapter<TbCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TbCache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbCache value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTbCache = new EntityDeletionOrUpdateAdapter<TbCache>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TbCache` SET `id` = ?,`cType` = ?,`cContent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbCache value) {
        stmt.bindLong(1, value.id);
        if (value.cType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cType);
        }
        if (value.cContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cContent);
        }
        // Position 4 fills the WHERE clause with the same id bound at position 1, so the row keeps
        // its id and only cType and cContent change.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public void insert(TbCache... beans) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTbCache.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TbCache... beans) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTbCache.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TbCache... beans) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTbCache.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addOrUpdate(TbCache bean) {
    // The insert or update reached through super.addOrUpdate opens a nested transaction inside
    // this one, so the lookup and the write commit together.
    __db.beginTransaction();
    try {
      // super.addOrUpdate catches its own exceptions, so this line returns normally even after a
      // failed write, and setTransactionSuccessful below is still reached.
      super.addOrUpdate(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TbCache getEntity(String cType) {
    final String _sql = "select * from TbCache where cType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, cType = NULL matches no row. getEntity(null) therefore returns null, and addOrUpdate
    // with a null cType always takes the insert branch.
    if (cType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfCContent = _cursor.getColumnIndexOrThrow("cContent");
      final TbCache _result;
      // Only the first matching row is mapped; any further rows with the same cType are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TbCache();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.cType = _cursor.getString(_cursorIndexOfCType);
        _result.cContent = _cursor.getString(_cursorIndexOfCContent);
      } else {
        // No match gives null, which exists reports as false and addOrUpdate treats as a new
        // entry.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including when
      // getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }
}
