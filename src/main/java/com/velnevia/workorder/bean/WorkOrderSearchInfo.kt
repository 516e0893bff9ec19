/*
 * Search result holding a nullable list of rows and a nullable total.
 */
package com.velnevia.workorder.bean

data class WorkOrderSearchInfo(
    val rows: List<Row>?,
    val total: Int?
) {
    /**
     * One result row: status text sits beside a numeric statusCode, and every field is nullable.
     */
    data class Row(
        val acceptTime: String?,
        val acceptor: String?,
        val acceptorPhone: String?,
        val code: String?,
        val id: String?,
        val name: String?,
        val sponsorName: String?,
        val sponsorPhone: String?,
        val sponsorTime: String?,
        val status: String?,
        val statusCode: Int?
    )
}
