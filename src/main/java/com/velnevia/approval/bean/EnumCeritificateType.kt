/*
 * Maps authStatusType 0 to the uncertified label and 1 to the certified label.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 租客认证状态（authStatusType）
 */
enum class EnumCeritificateType(override val key: Int, override val value: String) : BaseEnum {
    NO(0, "未认证"),
    YES(1, "已认证")
}
