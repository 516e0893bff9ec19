/*
 * Maps contractSource 1 to 3 to the labels for new signing, renewal and room change.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 合同来源（contractSource）
 */
enum class EnumContractSource(override val key: Int, override val value: String) : BaseEnum {
    NEW_SIGN(1, "新签"),
    RENEW_SIGN(2, "续签"),
    CHANGE_HOUSE(3, "换房")
}
