/*
 * Groups an approval's status, steps and optional contract or refund summary; every field is
 * nullable and defaults to null, so any may be absent.
 */
package com.velnevia.approval.bean

data class ApprovalDetail(
        var approvalPersonMemo: String? = null,
        var workflowStatus: Int? = null,
        var workflowStatusMemo: String? = null,
        var contractedHousing: String? = null,
        var stepList: MutableList<ApprovalStep>? = null,
        var stepName: String? = null,
        var contractInfo: ContractSimpleInfo? = null,
        var refundInfo: RefundContractSimpleInfo? = null,
        var workflowType: String? = null
)
