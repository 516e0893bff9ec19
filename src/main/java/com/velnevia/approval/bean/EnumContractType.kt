/*
 * Maps contractType 1 to the paper contract label and 2 to the electronic contract label.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 合同类型（contractType）
 */
enum class EnumContractType(override val key: Int, override val value: String) : BaseEnum {
    PAPER(1, "纸质合同"),
    ELECTRONIC(2, "电子合同")
}
