/*
 * Mutable fee record whose five fields are all nullable strings, null by default, unitPrice
 * included.
 */
package com.velnevia.approval.bean

data class ContractHouseOtherFee(

    var chargeCycle: String? = null,

    var expensesCourseName: String? = null,

    var paymentName: String? = null,

    var measuringUnit: String? = null,

    var unitPrice: String? = null
)
