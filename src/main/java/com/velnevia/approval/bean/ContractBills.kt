/*
 * Pairs a contract's bill items with its bill plan items; both are null by default.
 */
package com.velnevia.approval.bean

data class ContractBills(
        var billItems:List<BillItem>?=null,
        var billPlanItems:List<BillPlanItem>?=null
)
