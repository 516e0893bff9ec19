/*
 * Concrete Room database for the auth module. createOpenHelper builds the SQLite helper, whose
 * callback creates or drops the token and company tables. The DAO accessors build one
 * TokenDao_Impl and one CompanyDao_Impl per database instance, each on first request. Every DAO
 * receives this object, so all of them share its open helper, its transactions and its
 * invalidation tracker.
 */
package com.velnevia.auth.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room's implementation of AuthDB, written in the form room-compiler generates.
 */
@SuppressWarnings("unchecked")
public final class AuthDB_Impl extends AuthDB {
  private volatile TokenDao _tokenDao;

  private volatile CompanyDao _companyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 matches @Database(version = 1). The string passed after the delegate is the
    // identity value that Room checks against the one stored in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `token` (`access_token` TEXT, `companyId` TEXT, `expires_in` INTEGER, `jti` TEXT, `license` TEXT, `phone` TEXT, `refresh_token` TEXT, `scope` TEXT, `token_type` TEXT, `userId` TEXT, `userName` TEXT, `pwd` TEXT, `isLogin` INTEGER NOT NULL, `lastLoginTime` INTEGER NOT NULL, PRIMARY KEY(`phone`))");
        // The key is the pair (id, userName), so one company id can be stored once for each user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `company` (`companyName` TEXT, `id` TEXT NOT NULL, `routeUrl` TEXT, `userName` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`, `userName`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `token`");
        _db.execSQL("DROP TABLE IF EXISTS `company`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database and starts change tracking, so observers of token or company
        // hear of writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "auth_db_v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "token", "company");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `token`");
      _db.execSQL("DELETE FROM `company`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public TokenDao tokenDao() {
    // Double-checked locking on the volatile field: the lock is taken only while the DAO is still
    // null, and the second check stops two threads from each building one.
    if (_tokenDao == null) {
      synchronized (this) {
        if (_tokenDao == null) {
          _tokenDao = new TokenDao_Impl(this);
        }
      }
    }
    return _tokenDao;
  }

  @Override
  public CompanyDao companyDao() {
    if (_companyDao == null) {
      synchronized (this) {
        if (_companyDao == null) {
          _companyDao = new CompanyDao_Impl(this);
        }
      }
    }
    return _companyDao;
  }
}
