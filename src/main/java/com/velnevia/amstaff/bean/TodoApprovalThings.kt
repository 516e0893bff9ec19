/*
 * Holds one pending approval record as a mutable data class. Every field is nullable and defaults
 * to null, so it can be built empty and filled in later; several values pair a raw code or amount
 * with a "Memo" string.
 */
package com.velnevia.amstaff.bean

import com.velnevia.approval.bean.HouseInfo
import java.math.BigDecimal

/**
 * Generated equality covers all 22 properties. Because BigDecimal equality also compares scale,
 * refundRentAmount 1.0 and 1.00 make two records unequal.
 */
data class TodoApprovalThings(
    var contractCycle: String? = null,
    var contractId: String? = null,
    var contractedHousing: String? = null,
    var createDate: String? = null,
    var createDateMemo: String? = null,
    var createBy: String? = null,
    var id: String? = null,
    var isHousingApproval: Boolean? = null,
    var leaseType: Int? = null,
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
)
