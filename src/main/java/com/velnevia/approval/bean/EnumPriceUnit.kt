/*
 * Price units with display labels; declaration order differs from key order, so an entry's ordinal
 * is not its key.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

enum class EnumPriceUnit(override val key: Int, override val value: String) : BaseEnum {
    YUAN_AREA_DAY(4, "元/㎡/天"),

    YUAN_AREA_MONTH(3, "元/㎡/月"),

    YUAN_DAY(2, "元/天"),

    YUAN_MONTH(1, "元/月"),

    YUAN(5, "元")
}
