/*
 * Holds one page of pending work orders: a total count plus rows shaped like the JSON sample, with
 * every field nullable.
 */
package com.velnevia.workorder.bean

/**
 * @description: 管理的待处理工单列表
 **/
data class IHandleWorkOrder(
        /*
       [{"id":"","name":"","sponsorName":"","sponsorPhone":"","sponsorTime":"","statusCode":1,"status":""},{}]
        */
        val rows: List<Row>?,
        val total: Int?
) {
    /**
     * statusCode and status are separate nullable fields, so callers must handle either one being
     * missing.
     */
    data class Row(
            val id: String?,
            val name: String?,
            val sponsorName: String?,
            val sponsorPhone: String?,
            val sponsorTime: String?,
            val statusCode: Int?,
            val status: String?
    )
}
