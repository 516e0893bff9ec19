/*
 * Implements CompanyDao directly in SQL over the RoomDatabase it is given. The constructor creates
 * the insertion adapter once; it turns each CompanyInfo into an INSERT OR REPLACE row.
 * insertAllList wraps that adapter in a transaction, and getAll maps the cursor back into
 * CompanyInfo objects.
 */
package com.velnevia.auth.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnevia.auth.bean.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of CompanyDao, written in the form room-compiler generates.
 */
@SuppressWarnings("unchecked")
public final class CompanyDao_Impl implements CompanyDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<CompanyInfo> insertionAdapterOfCompanyInfo;

  public CompanyDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfCompanyInfo = new EntityInsertionAdapter<CompanyInfo>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `company`(`companyName`,`id`,`routeUrl`,`userName`,`selected`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompanyInfo value) {
        // Nullable fields bind NULL. id is bound without a check because its column is NOT NULL
        // and part of the key.
        if (value.getCompanyName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCompanyName());
        }
        stmt.bindString(2, value.getId());
        if (value.getRouteUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRouteUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        // The Boolean is stored as 1 or 0, and getAll reads any nonzero value back as true.
        stmt.bindLong(5, value.getSelected() ? 1 : 0);
      }
    };
  }

  @Override
  public void insertAllList(List<CompanyInfo> list) {
    // One transaction covers the whole list, so a failure part-way leaves none of it written.
    db.beginTransaction();
    try {
      insertionAdapterOfCompanyInfo.insert(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<CompanyInfo> getAll(String phone) {
    final String _sql = "SELECT * FROM company WHERE userName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null phone binds NULL, and userName = NULL is never true in SQL, so the result is then an
    // empty list.
    if (phone == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, phone);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // Columns are looked up by name, so the column order of SELECT * need not match the
      // constructor.
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("companyName");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRouteUrl = _cursor.getColumnIndexOrThrow("routeUrl");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final List<CompanyInfo> _result = new ArrayList<CompanyInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new CompanyInfo(_cursor.getString(_cursorIndexOfCompanyName), _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfRouteUrl), _cursor.getString(_cursorIndexOfUserName), _cursor.getInt(_cursorIndexOfSelected) != 0));
      }
      // The result is empty when nothing matched and is never null, even though the interface
      // allows null.
      return _result;
    } finally {
      // Runs even on error: it closes the cursor and returns the pooled query object.
      _cursor.close();
      _statement.release();
    }
  }
}
