/*
 * Mutable holder of a date range, a BigDecimal amount and a cost type.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

data class BillItemItem(
    var billCycleDateRanges: BillCycleDateRanges? = null,
    var billShouleReceivableCopes: BigDecimal? = null,
    var costType: String? = null
)
