/*
 * Holds an approval bill's id, advance pay time, cycle count, unregistered items and their total.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * The total is a stored field and is not computed from items.
 */
data class BillItem(var billAdvancePayTime: String?= null,
                    var billId: String? = null,                //审批单id
                    var cycleNums: Int? = null,
                    var items: List<BillItemItem>? = null,      //未登记账单
                    var totalBillShouleReceivableCopes: BigDecimal? = null //合计
                    )
