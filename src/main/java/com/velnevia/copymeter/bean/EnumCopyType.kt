/*
 * Two reading methods with keys 1 and 2, exposed through BaseEnum's key and value.
 */
package com.velnevia.copymeter.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 抄表方式，value 作为 meterReadingType 发送与显示
 */
enum class EnumCopyType(override val key: Int, override val value: String) : BaseEnum {
    ACTUAL(1, "实抄"),
    ESTIMATE(2, "估抄")
}
