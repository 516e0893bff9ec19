package com.velnevia.approval.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velnevia.approval.bean.SearchHistory

@Dao
interface SearchHistoryDao {
    /** The keys, latest first; searching a key again moves it to the front. */
    @get:Query("SELECT keyWord FROM search_history ORDER BY lastInputTime DESC")
    val all: List<String>

    @Query("DELETE FROM search_history")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg history: SearchHistory)
}
