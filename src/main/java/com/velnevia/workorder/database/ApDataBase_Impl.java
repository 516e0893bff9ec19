/*
 * Supplies the Room plumbing behind ApDataBase for the single wo_search_history table.
 * createOpenHelper builds the SQLite helper that creates or drops that table and, on open, keeps
 * the connection and starts change tracking. clearAllTables empties the table inside a
 * transaction, and historyData lazily makes one SearchHistoryDao_Impl that is shared by all
 * callers of this database.
 */
package com.velnevia.workorder.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room's implementation of ApDataBase, written in the form room-compiler generates.
 */
@SuppressWarnings("unchecked")
public final class ApDataBase_Impl extends ApDataBase {
  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. RoomOpenHelper records the identity string passed below in the database
    // file and compares it each time the file is opened again.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyWord is the primary key, so a keyword can appear only once; inserting it again
        // replaces its row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wo_search_history` (`keyWord` TEXT NOT NULL, `lastInputTime` INTEGER NOT NULL, PRIMARY KEY(`keyWord`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `wo_search_history`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection for Room's own use, then hooks up invalidation tracking on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "wo_search_history_v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views; only wo_search_history is tracked for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "wo_search_history");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The delete is committed only when setTransactionSuccessful is reached; if execSQL throws,
    // endTransaction in the finally rolls it back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wo_search_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public SearchHistoryDao historyData() {
    // Double-checked locking on a volatile field: the first caller builds the DAO under the lock,
    // and later callers return the same object without locking.
    if (_searchHistoryDao == null) {
      synchronized (this) {
        if (_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
      }
    }
    return _searchHistoryDao;
  }
}
