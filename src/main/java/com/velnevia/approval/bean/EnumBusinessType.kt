/*
 * Maps leaseType 1 to the house rental label and 2 to the business rental label.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 业务类型（合同的 leaseType）
 */
enum class EnumBusinessType(override val key: Int, override val value: String) : BaseEnum {
    HOUSE_RENT(1, "住房租赁"),
    BUSINESS_RENT(2, "商办租赁")
}
