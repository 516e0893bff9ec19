/*
 * Keys run from 1 to 3 in declaration order, one above each ordinal.
 */
package com.velnevia.copymeter.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 抄表节点：key 随请求发送，value 为页面与记录中显示的名称
 */
enum class EnumCopymeterType(override val key: Int, override val value: String) : BaseEnum {
    Daily(1, "日常抄表"),
    CheckIn(2, "入住抄表"),
    Surrender(3, "退租抄表")
}
