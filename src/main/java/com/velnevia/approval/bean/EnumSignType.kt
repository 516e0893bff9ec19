/*
 * Maps a step's approvalType: with 1 every approver must agree, with 2 one approver's agreement is
 * enough.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 审批步骤的签批方式（ApprovalStep.approvalType）
 */
enum class EnumSignType(override val key: Int, override val value: String) : BaseEnum {
    ALL_AGREE(1, "会签（需全部同意）"),
    ONE_AGREE(2, "或签（一人同意即可）")
}
