/*
 * Mutable record of rental terms where every field is nullable and null by default; monthlyRent
 * uses BigDecimal so the amount stays exact.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

data class ContractHouseRentalLaw(
    var advancePaymentDays: Int? = null,

    var monthlyRent: BigDecimal? = null,

    var paymentCycleName: String? = null,

    var rentCostName: String? = null,

    var rentPeriodDivisionTypeName: String? = null,

    var surchargeMemo: String? = null
)
