package com.velnevia.message.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * Read state of a message: key is the server's status value, value the label shown on a row.
 */
enum class EnumMessageStatus(override val key: Int, override val value: String) : BaseEnum {
    UNREAD(0, "未读"),
    READ(1, "已读");
}
