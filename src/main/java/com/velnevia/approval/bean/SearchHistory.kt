package com.velnevia.approval.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 搜索历史
 */
@Entity(tableName = "search_history")
data class SearchHistory(
    @PrimaryKey
    var keyWord:String="",
    var lastInputTime:Long=0
)
