package com.velnevia.approval.bean

/**
 * One approval step; every field except position is nullable and defaults to null.
 */
data class ApprovalStep(
  var position: Int = 0,
  var approvalLevel: Int? = null, // 指定审批级别
  var approvalType: Int? = null, // 审批类型 1全部同意 2一人同意
  var createTime: String? = null, // 审批时间
  var persons: List<ApprovalStepContent>? = null, // 审批人
  var stepName: String? = null
)
