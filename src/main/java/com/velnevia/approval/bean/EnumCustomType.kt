/*
 * Maps customerType 1 to the individual label and 2 to the company label.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 客户类型（customerType）
 */
enum class EnumCustomType(override val key: Int, override val value: String) : BaseEnum {
    PERSON(1, "个人"),
    COMPANY(2, "企业")
}
