/*
 * Room DAO over the token table. It saves and deletes TokenInfo rows and lists them, either all
 * rows or newest first by lastLoginTime.
 */
package com.velnevia.auth.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velnevia.auth.bean.TokenInfo

@Dao
interface TokenDao {
    /**
     * A row whose phone is already stored replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg info: TokenInfo?)

    @Query("DELETE FROM token WHERE phone=:phone")
    fun clear(phone: String?)

    @Query("DELETE FROM token")
    fun clearAll()

    @Query("SELECT * FROM token")
    fun getAll(): List<TokenInfo>

    /**
     * Returns only rows whose isLogin is nonzero. lastLogintime still matches the lastLoginTime
     * column because SQLite ignores case in column names.
     */
    @Query("SELECT * FROM token WHERE isLogin ORDER BY lastLogintime DESC")
    fun getToken(): List<TokenInfo>?

    @Query("SELECT * FROM token ORDER BY lastLogintime DESC")
    fun getLastToken(): List<TokenInfo>?
}
