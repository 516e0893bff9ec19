/*
 * Has the same fields as CycleDateRange but is a separate type, so instances of the two never
 * compare equal.
 */
package com.velnevia.approval.bean

data class CycleDateRangeX(
        var begin: String? = null,
        var end: String? = null
)
