/*
 * Month label with up to three optional Int-String pairs, defaulting to null.
 */
package com.velnevia.statistics.bean

data class IncomeRentDetail(
    var month: String? = null,
    var data1: Pair<Int, String>? = null,
    var data2: Pair<Int, String>? = null,
    var data3: Pair<Int, String>? = null
)
