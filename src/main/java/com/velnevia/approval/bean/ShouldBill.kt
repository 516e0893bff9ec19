/*
 * Holds one charge entry: charge type id and name, an id and refund amount.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

data class ShouldBill(
    var chargeTypeId: String? = null,
    var chargeTypeName: String? = null,
    var id: String? = null,
    var refundPrice: BigDecimal? = null
)
