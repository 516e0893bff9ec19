/*
 * Carries one refund record, with amounts as BigDecimal for exact decimals and dates kept as plain
 * strings.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * Every property defaults to null, so a no-argument instance is valid and any absent field stays
 * null.
 */
data class RefundInfo(
    var actualCostTotal: BigDecimal? = null,
    var advancePayTime: String? = null,
    var contractCheckoutDate: String? = null,
    var contractId: String? = null,
    var contractSerial: String? = null,
    var costTotal: BigDecimal? = null,
    var housingId: String? = null,
    var id: String? = null,
    var leaseDateSurplusDay: Int? = null,
    var operatorUserId: String? = null,
    var operatorUserName: String? = null,
    var operatorUserPhone: String? = null,
    var refundRemark: String? = null,
    var relationHousing: String? = null,
    var requestOfType: Int? = null,
    var settlementCurrency: String? = null
)
