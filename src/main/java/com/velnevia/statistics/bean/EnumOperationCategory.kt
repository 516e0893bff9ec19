package com.velnevia.statistics.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * Operating category sent as operatingCategory; keys agree with EnumOperationCategoryNew.
 */
enum class EnumOperationCategory(override val key: Int, override val value: String) : BaseEnum {
    HOUSE(1, "住房"),
    OFFICE(2, "办公");
}
