/*
 * Groups a maintenance contract's number and area with its rental charge and discount lists, each
 * nullable.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

data class RepairCosts(
    var maintainContractArea: BigDecimal? = null,
    var maintainContractNo: String? = null,
    var rentCost: List<ContractBusinessRentalLaw>? = null,
    var rentDiscount:List<ContractDiscount>?=null
)
