package com.velnevia.approval.bean

/**
 * 搜索历史
 */
data class SearchHistory(
    var keyWord:String="",
    var lastInputTime:Long=0
)
