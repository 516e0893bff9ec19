/*
 * Room row per distinct search keyword with its last input time.
 */
package com.velnevia.workorder.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wo_search_history")
data class SearchHistory(
    @PrimaryKey var keyWord: String = "",
    var lastInputTime: Long = 0L
)
