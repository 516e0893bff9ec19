package com.velnevia.workorder.bean

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
data class SearchHistory(
    var keyWord: String = "",
    var lastInputTime: Long = 0L
)
