/*
 * Holds one search keyword and when it was last entered.
 */
package com.velnevia.copymeter.bean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class SearchHistory(var keyWord: String = "", var lastInputTime: Long = 0)
