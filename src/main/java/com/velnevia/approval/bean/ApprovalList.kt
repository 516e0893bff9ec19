/*
 * Holds one approval record as a mutable data class whose properties are all nullable and default
 * to null, so a record can be built with no arguments and filled in later. Several values have a
 * String companion, such as refundRentAmount and refundRentAmountMemo.
 */
package com.velnevia.approval.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Java serialization of an instance throws NotSerializableException if a non-null houseInfo is not
 * Serializable.
 */
data class ApprovalList(
    var leaseType: Int? = null,
    var contractCycle: String? = null,
    var contractedHousing: String? = null,
    var createDate: String? = null,
    var createDateMemo: String? = null,
    var createBy: String? = null,
    var contractId: String? = null,
    var id: String? = null,
    var isHousingApproval: Boolean? = null,

    var refundRentAmount: BigDecimal? = null,
    var refundRentAmountMemo: String? = null,
    var refundRentDate: String? = null,
    var rentalArea: String? = null,
    var tenantry: String? = null,
    var unitPrice: String? = null,
    var workflowStatus: Int? = null,
    var workflowStatusMemo: String? = null,
    var workflowType: String? = null,
    var workflowTypeMemo: String? = null,
    var houseInfo: HouseInfo? = null,
    var rentType: Int? = null,
    var rentTypeMemo: String? = null
) : Serializable
