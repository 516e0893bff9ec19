/*
 * Same shape as the pending list for the manager query: nullable rows and total, with the same row
 * fields in a different order.
 */
package com.velnevia.workorder.bean

/**
 * @description: 管理员查询工单列表
 **/
data class IManagerOrder(
        val rows: List<Row>?,
        val total: Int?
) {
    data class Row(
            val id: String?,
            val name: String?,
            val sponsorName: String?,
            val sponsorPhone: String?,
            val sponsorTime: String?,
            val status: String?,
            val statusCode: Int?
    )
}
