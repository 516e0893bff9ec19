/*
 * Pairs an Int total, defaulting to 0, with a nullable list of ApprovalList rows; nothing ties
 * total to the list's size.
 */
package com.velnevia.approval.bean

data class ApprovalListContainer(
        var total: Int = 0,
        var rows: List<ApprovalList>? = null
)
