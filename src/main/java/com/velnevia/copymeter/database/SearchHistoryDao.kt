/*
 * Room DAO over search_history. It lists keywords, deletes all of them and saves one or more
 * SearchHistory rows; SearchHistoryDao_Impl runs the SQL.
 */
package com.velnevia.copymeter.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velnevia.copymeter.bean.SearchHistory

@Dao
interface SearchHistoryDao {
    /** 最近输入的在前 */
    @Query("SELECT keyWord FROM search_history ORDER BY lastInputTime DESC")
    fun getAll(): MutableList<String>

    @Query("DELETE FROM search_history")
    fun clear()

    /** 同一关键词再次输入时替换旧记录，更新时间 */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg history: SearchHistory)
}
