/*
 * Keeps begin and end as unparsed nullable strings, and checks neither their order nor their
 * format.
 */
package com.velnevia.approval.bean

data class CycleDateRange(
        var begin: String? = null,
        var end: String? = null
)
