/*
 * Mutable record of charge identifiers, names and an Int type code, where all fields default to
 * null.
 */
package com.velnevia.approval.bean

data class ChargeBelong(
    var chargeBelongId: String? = null,
    var chargeBelongName: String? = null,
    var chargeType: Int? = null,
    var chargeTypeDesc: String? = null,
    var id: String? = null,
    var opResId: String? = null
)
