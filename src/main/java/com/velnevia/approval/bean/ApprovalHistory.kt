/*
 * Summarizes one approval record's status, creation time, title and read-only steps; every field
 * defaults to null.
 */
package com.velnevia.approval.bean

data class ApprovalHistory(
    var approvalId: String? = null,
    var workflowStatus: Int? = null,
    var workflowStatusMemo: String? = null,
    var createTime: String? = null,
    var title: String? = null,
    var stepList: List<ApprovalStep>? = null
)
