/*
 * Holds nullable order counts for each handled, completed and closed state, plus an overall total.
 */
package com.velnevia.workorder.bean

data class OrderCount(
        val closed: Int?,
        val completed: Int?,
        val handled: Int?,
        val notClose: Int?,
        val notComplete: Int?,
        val notHandle: Int?,
        val total: Int?
)
