/*
 * Mutable holder for one plan entry with nested Children, a cycle range, a cycle count and a
 * BigDecimal total.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

data class BillPlanItem(
    var billSerial: String? = null,
    var chargeTypeName: String? = null,
    var children: List<Children>? = null,
    var code: String? = null,
    var cycleDateRange: CycleDateRangeX? = null,
    var cycleNums: Int? = null,
    var id: String? = null,
    var latestPaymentDate: String? = null,
    var priceUnitMemo: String? = null,
    var totalCyclePrice: BigDecimal? = null
)
