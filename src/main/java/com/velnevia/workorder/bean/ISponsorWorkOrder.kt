/*
 * Holds one page of work orders a sponsor started: nullable rows and total, where each row adds
 * acceptor details and an acceptance time.
 */
package com.velnevia.workorder.bean

/**
 * @description: 发起人工单响应数据
 **/
data class ISponsorWorkOrder (
/*
[{"acceptTime":"","acceptor":"","acceptorPhone":"","id":"","name":"","sponsorTime":"","status":"","statusCode":0},{}]
 */
        val rows: List<Row>?,
        val total: Int?
){
        /**
         * appraiseStatus is not in the JSON sample above and, like every field here, is nullable.
         */
        data class Row(
                val acceptTime: String?,
                val acceptor: String?,
                val acceptorPhone: String?,
                val id: String?,
                val name: String?,
                val sponsorTime: String?,
                val status: String?,
                val statusCode: Int?,
                val appraiseStatus:Int?
        )
}
