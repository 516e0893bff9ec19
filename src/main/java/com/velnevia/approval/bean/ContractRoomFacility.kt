/*
 * Pairs a label with a facility list and an isExpand flag, false by default.
 */
package com.velnevia.approval.bean

data class ContractRoomFacility(
    var data: List<FacilityData>? = null,
    var label: String? = null,
    var isExpand: Boolean = false
)
