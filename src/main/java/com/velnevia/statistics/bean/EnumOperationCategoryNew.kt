package com.velnevia.statistics.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * The four tabs of the house-source overview, in tab order.
 */
enum class EnumOperationCategoryNew(override val key: Int, override val value: String) : BaseEnum {
    HOUSE(1, "住房"),
    BUSINESS(3, "商业"),
    PLACEMENT(4, "安置房"),
    PUBLIC(5, "公建配套");
}
