/*
 * Declares the queries on wo_search_history. Because the table is keyed by keyWord, inserting an
 * existing keyword with REPLACE leaves one row carrying the new lastInputTime, which moves it to
 * the front of getAll.
 */
package com.velnevia.workorder.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velnevia.workorder.bean.SearchHistory

@Dao
interface SearchHistoryDao {
    /** 关键字，最近的在前 */
    @Query("SELECT keyWord FROM wo_search_history ORDER BY lastInputTime DESC")
    fun getAll(): List<String>

    @Query("DELETE FROM wo_search_history")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg history: SearchHistory)
}
