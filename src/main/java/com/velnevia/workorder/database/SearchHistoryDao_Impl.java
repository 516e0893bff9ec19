/*
 * Carries out each SearchHistoryDao query on the RoomDatabase it is given. Inserts run through a
 * reusable insertion adapter and the delete through a shared prepared statement. Each write runs
 * in its own transaction, and the read walks a cursor into a list. Every statement and cursor is
 * handed back in a finally block, so a failing call does not leave one held.
 */
package com.velnevia.workorder.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnevia.workorder.bean.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of SearchHistoryDao, written in the form room-compiler generates.
 */
@SuppressWarnings("unchecked")
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the INSERT fixes the bind positions below: 1 is keyWord, 2 is
    // lastInputTime.
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wo_search_history` (`keyWord`,`lastInputTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        // keyWord is bound with bindString, and the table column is NOT NULL.
        stmt.bindString(1, value.getKeyWord());
        stmt.bindLong(2, value.getLastInputTime());
      }
    };
    // SharedSQLiteStatement compiles the DELETE once and lends it out through acquire and release.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM wo_search_history";
      }
    };
  }

  @Override
  public void insertAll(final SearchHistory... history) {
    __db.assertNotSuspendingTransaction();
    // All the varargs rows go in one transaction, so either every one is written or, on failure,
    // none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back last, after endTransaction, in
    // the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<String> getAll() {
    final String _sql = "SELECT keyWord FROM wo_search_history ORDER BY lastInputTime DESC";
    // Acquired with 0 bound arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Keeps a null for a null column value; with keyWord declared NOT NULL, each item read
        // from this table is a string.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
