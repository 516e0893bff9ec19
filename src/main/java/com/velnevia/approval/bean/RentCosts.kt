/*
 * Groups a contract's deposit fields with its lists of rent cost, discount, incremental and other
 * fee entries.
 */
package com.velnevia.approval.bean

/**
 * Each list defaults to null, not to an empty list.
 */
data class RentCosts(
    var contractNo: String? = null,
    var depositAmount: String? = null,
    var depositTypeName: String? = null,
    var otherRentCosts: List<ContractBusinessOtherFee>? = null,
    var rentCost: List<ContractBusinessRentalLaw>? = null,
    var rentDiscount: List<ContractDiscount>? = null,
    var rentIncremental: List<ContractIncrease>? = null
)
