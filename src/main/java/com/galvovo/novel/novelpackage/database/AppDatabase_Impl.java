/*
 * Implements the app database on Room by supplying the schema, open helper, change tracking and
 * DAO objects that the AppDatabase base class relies on. When SQLite first creates the file, the
 * open callback builds four tables, each with one non-unique composite index, and records the
 * schema hash in room_master_table. After any migration it reads the on-disk schema back and
 * throws if the schema differs in any way. On every open it stores the handle in the base class's
 * mDatabase and starts the invalidation tracker over the same four tables. DAO accessors create
 * one implementation per database instance on first use, each bound to this object.
 */
package com.galvovo.novel.novelpackage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galvovo.novel.novelpackage.database.dao.BookChapterDao;
import com.galvovo.novel.novelpackage.database.dao.BookChapterDao_Impl;
import com.galvovo.novel.novelpackage.database.dao.BookShelfDao;
import com.galvovo.novel.novelpackage.database.dao.BookShelfDao_Impl;
import com.galvovo.novel.novelpackage.database.dao.CacheDao;
import com.galvovo.novel.novelpackage.database.dao.CacheDao_Impl;
import com.galvovo.novel.novelpackage.database.dao.ReadHistoryDao;
import com.galvovo.novel.novelpackage.database.dao.ReadHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete subclass of AppDatabase that answers the methods the base class calls to build its
 * helper, tracker and DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled at most once by its accessor below; volatile lets a
  // thread that reads a non-null value skip the lock and still see a fully built object.
  private volatile BookChapterDao _bookChapterDao;

  private volatile ReadHistoryDao _readHistoryDao;

  private volatile BookShelfDao _bookShelfDao;

  private volatile CacheDao _cacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; RoomOpenHelper routes the SQLite create, migrate and
    // open events to the methods of this delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbBookChapter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterName` TEXT, `content` TEXT)");
        // Every index here leads with the primary key id; its name, column list and non-unique
        // flag must match the Index built in validateMigration, or the check there fails.
        _db.execSQL("CREATE  INDEX `index_TbBookChapter_id_bookId_chapterId` ON `TbBookChapter` (`id`, `bookId`, `chapterId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbReadHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT, `chapterId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `coverImg` TEXT, `author` TEXT, `addBookShelf` INTEGER NOT NULL, `lastReadTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_TbReadHistory_id_bookId` ON `TbReadHistory` (`id`, `bookId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbBookShelf` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT, `coverImg` TEXT, `author` TEXT, `hasUpdate` INTEGER NOT NULL, `addTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_TbBookShelf_id_bookId` ON `TbBookShelf` (`id`, `bookId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cType` TEXT, `cContent` TEXT)");
        _db.execSQL("CREATE  INDEX `index_TbCache_id_cType` ON `TbCache` (`id`, `cType`)");
        // room_master_table keeps a single row, id 42, holding the schema hash; INSERT OR REPLACE
        // keeps it one row if creation runs again, and the value must equal the first hash passed
        // to RoomOpenHelper below, which Room compares on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cf294dfdcff85e9c2802562b197ff153\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping a table in SQLite also drops its indexes, so no DROP INDEX is needed;
        // room_master_table is not dropped and createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `TbBookChapter`");
        _db.execSQL("DROP TABLE IF EXISTS `TbReadHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `TbBookShelf`");
        _db.execSQL("DROP TABLE IF EXISTS `TbCache`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when none were registered, so the loop is guarded; callbacks run in
        // list order, after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on every open, after any create or migration step, so the handle and the tracker
        // are set up before callbacks see the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected description of each table column by column and compares it with what
        // TableInfo.read finds in the file. The third Column argument is the NOT NULL flag and the
        // fourth is the primary-key position: 1 for id, 0 for columns outside the key. Map
        // capacity equals the column count.
        final HashMap<String, TableInfo.Column> _columnsTbBookChapter = new HashMap<String, TableInfo.Column>(5);
        _columnsTbBookChapter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbBookChapter.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbBookChapter.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsTbBookChapter.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0));
        _columnsTbBookChapter.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBookChapter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBookChapter = new HashSet<TableInfo.Index>(1);
        _indicesTbBookChapter.add(new TableInfo.Index("index_TbBookChapter_id_bookId_chapterId", false, Arrays.asList("id", "bookId", "chapterId")));
        final TableInfo _infoTbBookChapter = new TableInfo("TbBookChapter", _columnsTbBookChapter, _foreignKeysTbBookChapter, _indicesTbBookChapter);
        final TableInfo _existingTbBookChapter = TableInfo.read(_db, "TbBookChapter");
        // Equality covers columns, foreign keys and indexes together, so an index on other
        // columns, or bookId left nullable, fails here with both descriptions in the message.
        if (! _infoTbBookChapter.equals(_existingTbBookChapter)) {
          throw new IllegalStateException("Migration didn't properly handle TbBookChapter(com.galvovo.novel.novelpackage.database.tb.TbBookChapter).\n"
                  + " Expected:\n" + _infoTbBookChapter + "\n"
                  + " Found:\n" + _existingTbBookChapter);
        }
        final HashMap<String, TableInfo.Column> _columnsTbReadHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsTbReadHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbReadHistory.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbReadHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbReadHistory.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsTbReadHistory.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        _columnsTbReadHistory.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsTbReadHistory.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbReadHistory.put("addBookShelf", new TableInfo.Column("addBookShelf", "INTEGER", true, 0));
        _columnsTbReadHistory.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbReadHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbReadHistory = new HashSet<TableInfo.Index>(1);
        _indicesTbReadHistory.add(new TableInfo.Index("index_TbReadHistory_id_bookId", false, Arrays.asList("id", "bookId")));
        final TableInfo _infoTbReadHistory = new TableInfo("TbReadHistory", _columnsTbReadHistory, _foreignKeysTbReadHistory, _indicesTbReadHistory);
        final TableInfo _existingTbReadHistory = TableInfo.read(_db, "TbReadHistory");
        if (! _infoTbReadHistory.equals(_existingTbReadHistory)) {
          throw new IllegalStateException("Migration didn't properly handle TbReadHistory(com.galvovo.novel.novelpackage.database.tb.TbReadHistory).\n"
                  + " Expected:\n" + _infoTbReadHistory + "\n"
                  + " Found:\n" + _existingTbReadHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsTbBookShelf = new HashMap<String, TableInfo.Column>(7);
        _columnsTbBookShelf.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbBookShelf.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbBookShelf.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbBookShelf.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsTbBookShelf.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbBookShelf.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0));
        _columnsTbBookShelf.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBookShelf = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBookShelf = new HashSet<TableInfo.Index>(1);
        _indicesTbBookShelf.add(new TableInfo.Index("index_TbBookShelf_id_bookId", false, Arrays.asList("id", "bookId")));
        final TableInfo _infoTbBookShelf = new TableInfo("TbBookShelf", _columnsTbBookShelf, _foreignKeysTbBookShelf, _indicesTbBookShelf);
        final TableInfo _existingTbBookShelf = TableInfo.read(_db, "TbBookShelf");
        if (! _infoTbBookShelf.equals(_existingTbBookShelf)) {
          throw new IllegalStateException("Migration didn't properly handle TbBookShelf(com.galvovo.novel.novelpackage.database.tb.TbBookShelf).\n"
                  + " Expected:\n" + _infoTbBookShelf + "\n"
                  + " Found:\n" + _existingTbBookShelf);
        }
        // TbCache has only nullable TEXT columns besides id, so a migration that made cType NOT
        // NULL would fail this check.
        final HashMap<String, TableInfo.Column> _columnsTbCache = new HashMap<String, TableInfo.Column>(3);
        _columnsTbCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbCache.put("cType", new TableInfo.Column("cType", "TEXT", false, 0));
        _columnsTbCache.put("cContent", new TableInfo.Column("cContent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCache = new HashSet<TableInfo.Index>(1);
        _indicesTbCache.add(new TableInfo.Index("index_TbCache_id_cType", false, Arrays.asList("id", "cType")));
        final TableInfo _infoTbCache = new TableInfo("TbCache", _columnsTbCache, _foreignKeysTbCache, _indicesTbCache);
        final TableInfo _existingTbCache = TableInfo.read(_db, "TbCache");
        if (! _infoTbCache.equals(_existingTbCache)) {
          throw new IllegalStateException("Migration didn't properly handle TbCache(com.galvovo.novel.novelpackage.database.tb.TbCache).\n"
                  + " Expected:\n" + _infoTbCache + "\n"
                  + " Found:\n" + _existingTbCache);
        }
      }
    }, "cf294dfdcff85e9c2802562b197ff153", "2bd7f5624856e54c0c275a3b11f741a7");
    // Hands the callback to the SQLite helper factory carried by the configuration, with its
    // context and file name; the file is opened only when a database is first requested from the
    // helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the same four tables so observers of any of them are told when a write through this
    // database changes it; a table left out here would never report changes.
    return new InvalidationTracker(this, "TbBookChapter","TbReadHistory","TbBookShelf","TbCache");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the builder allowed main-thread queries, since the
    // deletes and VACUUM block until done.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together; if one throws, endTransaction runs without
      // setTransactionSuccessful and all are rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TbBookChapter`");
      _db.execSQL("DELETE FROM `TbReadHistory`");
      _db.execSQL("DELETE FROM `TbBookShelf`");
      _db.execSQL("DELETE FROM `TbCache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when a delete failed, since it sits in finally. A full checkpoint moves WAL
      // contents into the main file, and the cursor is closed at once because only the side effect
      // matters. SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
      // transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookChapterDao ChapterDao() {
    // Double-checked lazy creation: the unlocked read is the fast path once set; the second check
    // under the lock stops two threads that both saw null from building two instances.
    if (_bookChapterDao != null) {
      return _bookChapterDao;
    } else {
      synchronized(this) {
        if(_bookChapterDao == null) {
          _bookChapterDao = new BookChapterDao_Impl(this);
        }
        return _bookChapterDao;
      }
    }
  }

  @Override
  public ReadHistoryDao ReadHistoryDao() {
    // Same pattern as ChapterDao; the DAO receives this database and so shares its helper and
    // transactions.
    if (_readHistoryDao != null) {
      return _readHistoryDao;
    } else {
      synchronized(this) {
        if(_readHistoryDao == null) {
          _readHistoryDao = new ReadHistoryDao_Impl(this);
        }
        return _readHistoryDao;
      }
    }
  }

  @Override
  public BookShelfDao BookShelfDao() {
    // Same pattern; the returned instance is reused for the life of this database object.
    if (_bookShelfDao != null) {
      return _bookShelfDao;
    } else {
      synchronized(this) {
        if(_bookShelfDao == null) {
          _bookShelfDao = new BookShelfDao_Impl(this);
        }
        return _bookShelfDao;
      }
    }
  }

  @Override
  public CacheDao CacheDao() {
    // The lock is the database object itself, shared by all four accessors, so first-time creation
    // of different DAOs is serialized as well.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }
}
