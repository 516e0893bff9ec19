/*
 * Pairs a date with an increment value, both held as nullable strings.
 */
package com.velnevia.approval.bean

data class ContractIncrease(

    var incrementalDate: String? = null,

    var incrementalVal: String? = null
)
