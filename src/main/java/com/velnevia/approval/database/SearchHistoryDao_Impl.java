/*
 * Implements SearchHistoryDao on the search_history table. insertAll writes rows with INSERT OR
 * REPLACE, clear deletes every row, and getAll reads the keywords newest first. Each write runs in
 * its own transaction on the database given to the constructor. ApDataBase_Impl.historyData
 * creates that database once.
 */
package com.velnevia.approval.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnevia.approval.bean.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of SearchHistoryDao, written in the form room-compiler generates.
 */
@SuppressWarnings("unchecked")
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<SearchHistory> insertionAdapterOfSearchHistory;

  private final SharedSQLiteStatement preparedStmtOfClear;

  public SearchHistoryDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(db) {
      @Override
      public String createQuery() {
        // Because keyWord is the primary key, saving "rent" at time 100 and again at 200 leaves
        // one row with time 200, and that row moves to the front of getAll.
        return "INSERT OR REPLACE INTO `search_history`(`keyWord`,`lastInputTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindString(1, value.getKeyWord());
        stmt.bindLong(2, value.getLastInputTime());
      }
    };
    this.preparedStmtOfClear = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_history";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(SearchHistory... history) {
    db.beginTransaction();
    try {
      // All rows from one call are inserted in a single transaction, so if any insert fails, none
      // of them are kept.
      insertionAdapterOfSearchHistory.insert(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The shared statement is acquired before the transaction and released in finally, even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfClear.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<String> getAll() {
    final String _sql = "SELECT keyWord FROM search_history ORDER BY lastInputTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both are freed even if
      // reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
