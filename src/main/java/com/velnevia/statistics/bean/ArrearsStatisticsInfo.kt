/*
 * Serializable arrears summary: a total amount plus arrears grouped by fee type, and each group
 * lists customers with their amount and phone number.
 */
package com.velnevia.statistics.bean

import java.io.Serializable

data class ArrearsStatisticsInfo(
    val arrearageItems: List<IntegrationCost>?,
    val totalArrearageAmt: Int?
) : Serializable {
    data class IntegrationCost(
        val itemName: String?,//费用类型
        val items: List<ItemInfo>?
    ) : Serializable

    data class ItemInfo(
        val arrearageAmt: Int?,//费用金额
        val customerName: String?,//客户姓名
        val phoneNum: String//电话
    ) : Serializable
}
