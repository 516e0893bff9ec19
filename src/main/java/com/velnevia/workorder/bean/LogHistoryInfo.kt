/*
 * Holds log history entries as a list of rows plus a total; every field is nullable.
 */
package com.velnevia.workorder.bean

data class LogHistoryInfo(
        val rows: List<Row>?,
        val total: Int?
) {
    data class Row(
            val operator: String?,
            val logContent: String?,
            val operateDate: String?,
            val operateTime: String?,
            val source: String?,
            val title: String?
    )
}
