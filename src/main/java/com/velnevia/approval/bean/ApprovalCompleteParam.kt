/*
 * Holds an approval's ID and optional remark for completing it.
 */
package com.velnevia.approval.bean

data class ApprovalCompleteParam(
    var approvalId: String,
    var approvalRemark: String?
)
