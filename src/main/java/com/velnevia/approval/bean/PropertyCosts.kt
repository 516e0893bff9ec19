/*
 * Groups a property contract's deposit fields with lists of rent cost, discount and increase
 * entries, all nullable and defaulting to null.
 */
package com.velnevia.approval.bean

data class PropertyCosts(
        var depositAmount: String? = null,
        var depositTypeName: String? = null,
        var propertyContractNo: String? = null,
        var rentCost: List<ContractBusinessRentalLaw>? = null,
        var rentDiscount: List<ContractDiscount>? = null,
        var rentIncremental: List<ContractIncrease>? = null
)
