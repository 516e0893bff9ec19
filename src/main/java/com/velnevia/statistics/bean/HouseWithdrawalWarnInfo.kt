/*
 * Holds per-tenant rows plus totals for a time bucket. The totals use BigDecimal, while each
 * tenant's area is a Double.
 */
package com.velnevia.statistics.bean

import java.math.BigDecimal

/**
 * Describe:住房退租预警
 */
data class HouseWithdrawalWarnInfo(
    val tenants: List<Tenant>?,
    val timeBucket: String?,
    val totalRefundDeposit: BigDecimal?,
    val totalRentArea: BigDecimal?,
    val totalRentCnt: Int?
) {
    data class Tenant(
        val customerName: String?,
        val phoneNum: String?,
        val rentArea: Double?,
        val rentCnt: Int?
    )
}
