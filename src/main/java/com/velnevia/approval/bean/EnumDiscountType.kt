/*
 * Enumerates discount kinds with keys 1 to 5 and their display labels, supplying BaseEnum's key
 * and value.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

enum class EnumDiscountType(override val key: Int, override val value: String) : BaseEnum {
    FREE_RENT(1, "免租期"),

    FREE_APARTMENT(2, "装修期"),

    DISCOUNT_SINGLE_PRICE(3, "合同单价折扣"),

    SHORT_PRICE(4, "租金金额减免"),

    SHORT_SINGLE_PRICE(5, "合同单价减免")
}
