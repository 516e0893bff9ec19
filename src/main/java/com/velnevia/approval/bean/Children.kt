/*
 * A mutable data record in which every property is nullable and defaults to null, so an instance
 * can be built empty; it nests a list of ChildrenX.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

data class Children(
    var billSerial: String? = null,
    var chargeTypeName: String? = null,
    var children: List<ChildrenX>? = null,
    var code: String? = null,
    var cycleDateRange: CycleDateRange? = null,
    var cycleNums: Int? = null,
    var id: String? = null,
    var latestPaymentDate: String? = null,
    var priceUnitMemo: String? = null,
    var totalCyclePrice: BigDecimal? = null
)
