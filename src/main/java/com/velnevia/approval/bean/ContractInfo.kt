/*
 * Holds one contract's terms as a mutable record; every property is nullable and defaults to null,
 * so an instance can be built with no arguments and filled in field by field afterwards.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * Prices, amounts, rate and area are BigDecimal, while the lease and signing dates stay String;
 * equals and hashCode cover all 24 vars, so mutating an instance changes its hash.
 */
data class ContractInfo(
    var advancePaymentDays: Int? = null,
    var allPrice: BigDecimal? = null,
    var contractClassificationType: Int? = null,
    var contractId: String? = null,
    var contractSerial: String? = null,
    var contractSource: Int? = null,
    var contractType: Int? = null,
    var depositAmount: BigDecimal? = null,
    var propertyDepositAmount: BigDecimal? = null,
    var depositAmountMemo: String? = null,
    var propertyAmountMemo: String? = null,
    var discountRate: BigDecimal? = null,
    var leaseEndDate: String? = null,
    var leaseStartDate: String? = null,
    var leaseType: Int? = null,
    var paymentCycleMemo: String? = null,
    var paymentCycleName: String? = null,
    var rentName: String? = null,
    var rentUnitPrice: BigDecimal? = null,
    var rentUnitPriceMemo: String? = null,
    var rentalArea: BigDecimal? = null,
    var responsiblePersonName: String? = null,
    var sigingDate: String? = null,
    var tenantName: String? = null
)
