/*
 * Carries a contract's basic details; every property is a nullable var defaulting to null, so an
 * instance can be created empty and filled in later.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * Amounts and areas use BigDecimal, while dates are kept as strings and are not parsed here.
 */
data class ContractBaseInfo(
    var allPrice: BigDecimal? = null,
    var contractNo: String? = null,
    var contractSourceName: String? = null,
    var contractTenantInmateVOList: List<ContractTenantInMate>? = null,
    var contractTypeName: String? = null,
    var leaseEndDate: String? = null,
    var leaseRentVO: ContractHouseRentalLaw? = null,
    var leaseStartDate: String? = null,
    var leaseType: Int? = null,
    var leaseTypeName: String? = null,
    var subPurposeName: String? = null,
    var rentName: String? = null,
    var rentTypeName: String? = null,
    var rentalArea: BigDecimal? = null,
    var responsiblePersonName: String? = null,
    var sigingDate: String? = null,
    var tenantDetailVO: TenantDetailVO? = null

)
