/*
 * Maps rentType 1 to whole-unit renting and 2 to shared renting.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 租赁方式（合同的 rentType）
 */
enum class EnumRentType(override val key: Int, override val value: String) : BaseEnum {
    WHOLE_RENT(1, "整租"),
    JOINT_RENT(2, "合租")
}
