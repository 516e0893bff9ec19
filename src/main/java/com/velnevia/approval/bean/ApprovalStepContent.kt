/*
 * Holds one person's entry in an approval step: status, remark, memo, time and user name, all
 * nullable.
 */
package com.velnevia.approval.bean

data class ApprovalStepContent(
  var approvalRemark: String? = null, // 审批内容(如果是拒绝填写拒绝理由?)
  var approvalStatus: Int? = null, // 审批状态(1同意、2拒绝、3失效、4通过(抄送))
  var createTime: String? = null, // 审批时间
  var approvalMemo: String? = null, // 审批意见
  var userName: String? = null
)
