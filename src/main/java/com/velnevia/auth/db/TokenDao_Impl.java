/*
 * Persists login token records for the app through the Room database it is given, mapping each
 * TokenInfo field to one column of the token table. Writes go through a single INSERT OR REPLACE
 * adapter, and deletes go through two reusable statements: one for a single phone number and one
 * for the whole table. Each write or delete runs inside its own transaction, so the change commits
 * fully or rolls back. The three read methods run different SELECTs but share the same
 * cursor-to-TokenInfo mapping. They differ only in filtering by the login flag and in ordering by
 * last login time.
 */
package com.velnevia.auth.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnevia.auth.bean.TokenInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TokenDao_Impl implements TokenDao {
  /**
   * Database that every statement and query here runs against; it also supplies the transaction
   * calls used by the write and delete methods.
   */
  private final RoomDatabase db;

  /**
   * Binds a TokenInfo to the fourteen-placeholder insert below; insertAll depends on it to write
   * each array element.
   */
  private final EntityInsertionAdapter insertionAdapterOfTokenInfo;

  /**
   * Reusable delete-by-phone statement; clear acquires it and must release it after each use.
   */
  private final SharedSQLiteStatement preparedStmtOfClear;

  /**
   * Reusable delete-everything statement, acquired and released by clearAll in the same way as the
   * phone delete.
   */
  private final SharedSQLiteStatement preparedStmtOfClearAll;

  /**
   * Only builds the helper objects bound to db; no SQL is executed while the DAO is being
   * constructed.
   */
  public TokenDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfTokenInfo = new EntityInsertionAdapter<TokenInfo>(db) {
      @Override
      public String createQuery() {
        // Placeholder n takes the nth column in this list, and bind must follow that order: phone
        // is sixth, so it binds at index 6. A row that clashes with an existing one on a unique or
        // primary key replaces it rather than failing.
        return "INSERT OR REPLACE INTO `token`(`access_token`,`companyId`,`expires_in`,`jti`,`license`,`phone`,`refresh_token`,`scope`,`token_type`,`userId`,`userName`,`pwd`,`isLogin`,`lastLoginTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TokenInfo value) {
        if (value.getAccess_token() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccess_token());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyId());
        }
        // expires_in is a boxed Integer; the null check keeps a missing value as NULL instead of
        // failing on unboxing, and a present value is widened to a long for binding.
        if (value.getExpires_in() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getExpires_in());
        }
        if (value.getJti() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJti());
        }
        if (value.getLicense() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLicense());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getRefresh_token() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRefresh_token());
        }
        if (value.getScope() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getScope());
        }
        if (value.getToken_type() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken_type());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserName());
        }
        if (value.getPwd() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPwd());
        }
        // SQLite has no boolean type, so the login flag is stored as 1 for true and 0 for false;
        // the WHERE isLogin filter in getToken relies on this.
        final int _tmp;
        _tmp = value.isLogin() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.getLastLoginTime());
      }
    };
    this.preparedStmtOfClear = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM token WHERE phone=?";
        return _query;
      }
    };
    this.preparedStmtOfClearAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM token";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(TokenInfo... info) {
    // All given records go in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped, and endTransaction rolls back every row from this call. An empty array commits an
    // empty transaction.
    db.beginTransaction();
    try {
      insertionAdapterOfTokenInfo.insert(info);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clear(String phone) {
    // The shared statement is taken before the transaction opens and handed back in the finally
    // block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfClear.acquire();
    db.beginTransaction();
    try {
      // A null phone binds NULL. In SQL, phone = NULL is never true, so that call deletes no rows,
      // not even rows whose phone is NULL.
      if (phone == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, phone);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so a failed delete is rolled
      // back before the statement becomes available for reuse.
      db.endTransaction();
      preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    // Empties the token table in one transaction; on an already empty table it deletes nothing and
    // still commits.
    final SupportSQLiteStatement _stmt = preparedStmtOfClearAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<TokenInfo> getAll() {
    final String _sql = "SELECT * FROM token";
    // The query has no placeholders, hence the argument count of 0; the pooled query object is
    // returned in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Columns are looked up by name rather than position, so a change to column order in SELECT
      // * does not matter; a missing column throws IllegalArgumentException before any row is
      // read.
      final int _cursorIndexOfOpenId = _cursor.getColumnIndexOrThrow("access_token");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfExpiresIn = _cursor.getColumnIndexOrThrow("expires_in");
      final int _cursorIndexOfJti = _cursor.getColumnIndexOrThrow("jti");
      final int _cursorIndexOfLicense = _cursor.getColumnIndexOrThrow("license");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfRefreshToken = _cursor.getColumnIndexOrThrow("refresh_token");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfTokenType = _cursor.getColumnIndexOrThrow("token_type");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("isLogin");
      final int _cursorIndexOfLastLoginTime = _cursor.getColumnIndexOrThrow("lastLoginTime");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<TokenInfo> _result = new ArrayList<TokenInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TokenInfo _item;
        final String _tmpAccess_token;
        _tmpAccess_token = _cursor.getString(_cursorIndexOfOpenId);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        final Integer _tmpExpires_in;
        // expires_in is checked for NULL first because getInt would turn NULL into 0, making a
        // missing expiry look like zero.
        if (_cursor.isNull(_cursorIndexOfExpiresIn)) {
          _tmpExpires_in = null;
        } else {
          _tmpExpires_in = _cursor.getInt(_cursorIndexOfExpiresIn);
        }
        final String _tmpJti;
        _tmpJti = _cursor.getString(_cursorIndexOfJti);
        final String _tmpLicense;
        _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpRefresh_token;
        _tmpRefresh_token = _cursor.getString(_cursorIndexOfRefreshToken);
        final String _tmpScope;
        _tmpScope = _cursor.getString(_cursorIndexOfScope);
        final String _tmpToken_type;
        _tmpToken_type = _cursor.getString(_cursorIndexOfTokenType);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpPwd;
        _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        final boolean _tmpLogin;
        final int _tmp;
        // Any nonzero stored flag reads back as true; with bind writing only 1 or 0, a record
        // round-trips unchanged.
        _tmp = _cursor.getInt(_cursorIndexOfLogin);
        _tmpLogin = _tmp != 0;
        final long _tmpLastLoginTime;
        _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
        _item = new TokenInfo(_tmpAccess_token,_tmpCompanyId,_tmpExpires_in,_tmpJti,_tmpLicense,_tmpPhone,_tmpRefresh_token,_tmpScope,_tmpToken_type,_tmpUserId,_tmpUserName,_tmpPwd,_tmpLogin,_tmpLastLoginTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TokenInfo> getToken() {
    // Keeps only rows whose isLogin is nonzero, newest first. SQLite matches column names without
    // regard to case, so lastLogintime sorts by the lastLoginTime column.
    final String _sql = "SELECT * FROM token WHERE isLogin ORDER BY lastLogintime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfOpenId = _cursor.getColumnIndexOrThrow("access_token");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfExpiresIn = _cursor.getColumnIndexOrThrow("expires_in");
      final int _cursorIndexOfJti = _cursor.getColumnIndexOrThrow("jti");
      final int _cursorIndexOfLicense = _cursor.getColumnIndexOrThrow("license");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfRefreshToken = _cursor.getColumnIndexOrThrow("refresh_token");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfTokenType = _cursor.getColumnIndexOrThrow("token_type");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("isLogin");
      final int _cursorIndexOfLastLoginTime = _cursor.getColumnIndexOrThrow("lastLoginTime");
      final List<TokenInfo> _result = new ArrayList<TokenInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TokenInfo _item;
        final String _tmpAccess_token;
        _tmpAccess_token = _cursor.getString(_cursorIndexOfOpenId);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        final Integer _tmpExpires_in;
        if (_cursor.isNull(_cursorIndexOfExpiresIn)) {
          _tmpExpires_in = null;
        } else {
          _tmpExpires_in = _cursor.getInt(_cursorIndexOfExpiresIn);
        }
        final String _tmpJti;
        _tmpJti = _cursor.getString(_cursorIndexOfJti);
        final String _tmpLicense;
        _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpRefresh_token;
        _tmpRefresh_token = _cursor.getString(_cursorIndexOfRefreshToken);
        final String _tmpScope;
        _tmpScope = _cursor.getString(_cursorIndexOfScope);
        final String _tmpToken_type;
        _tmpToken_type = _cursor.getString(_cursorIndexOfTokenType);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpPwd;
        _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        final boolean _tmpLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLogin);
        _tmpLogin = _tmp != 0;
        final long _tmpLastLoginTime;
        _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
        _item = new TokenInfo(_tmpAccess_token,_tmpCompanyId,_tmpExpires_in,_tmpJti,_tmpLicense,_tmpPhone,_tmpRefresh_token,_tmpScope,_tmpToken_type,_tmpUserId,_tmpUserName,_tmpPwd,_tmpLogin,_tmpLastLoginTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TokenInfo> getLastToken() {
    // Same ordering as getToken but without the login filter, so logged-out records are included.
    // The first element has the largest lastLoginTime, and an empty table gives an empty list.
    final String _sql = "SELECT * FROM token ORDER BY lastLogintime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfOpenId = _cursor.getColumnIndexOrThrow("access_token");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfExpiresIn = _cursor.getColumnIndexOrThrow("expires_in");
      final int _cursorIndexOfJti = _cursor.getColumnIndexOrThrow("jti");
      final int _cursorIndexOfLicense = _cursor.getColumnIndexOrThrow("license");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfRefreshToken = _cursor.getColumnIndexOrThrow("refresh_token");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfTokenType = _cursor.getColumnIndexOrThrow("token_type");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("isLogin");
      final int _cursorIndexOfLastLoginTime = _cursor.getColumnIndexOrThrow("lastLoginTime");
      final List<TokenInfo> _result = new ArrayList<TokenInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TokenInfo _item;
        final String _tmpAccess_token;
        _tmpAccess_token = _cursor.getString(_cursorIndexOfOpenId);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        final Integer _tmpExpires_in;
        if (_cursor.isNull(_cursorIndexOfExpiresIn)) {
          _tmpExpires_in = null;
        } else {
          _tmpExpires_in = _cursor.getInt(_cursorIndexOfExpiresIn);
        }
        final String _tmpJti;
        _tmpJti = _cursor.getString(_cursorIndexOfJti);
        final String _tmpLicense;
        _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpRefresh_token;
        _tmpRefresh_token = _cursor.getString(_cursorIndexOfRefreshToken);
        final String _tmpScope;
        _tmpScope = _cursor.getString(_cursorIndexOfScope);
        final String _tmpToken_type;
        _tmpToken_type = _cursor.getString(_cursorIndexOfTokenType);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpPwd;
        _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        final boolean _tmpLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLogin);
        _tmpLogin = _tmp != 0;
        final long _tmpLastLoginTime;
        _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
        _item = new TokenInfo(_tmpAccess_token,_tmpCompanyId,_tmpExpires_in,_tmpJti,_tmpLicense,_tmpPhone,_tmpRefresh_token,_tmpScope,_tmpToken_type,_tmpUserId,_tmpUserName,_tmpPwd,_tmpLogin,_tmpLastLoginTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
