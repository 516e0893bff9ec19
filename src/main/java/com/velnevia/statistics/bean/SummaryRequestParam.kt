/*
 * Mutable holder of nullable filter fields, each defaulting to null.
 */
package com.velnevia.statistics.bean

data class SummaryRequestParam(
    var beginMonth: String? = null,
    var buildingId: String? = null,
    var endMonth: String? = null,
    var operatingCategory: Int? = null,
    var projectId: String? = null,
    var rentId: String? = null
)
