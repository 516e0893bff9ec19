/*
 * Message categories, each pairing a numeric key with a display label and an icon. ALL uses -1, so
 * the repository sends no type filter for it. UNREAD is turned into a status filter rather than a
 * type filter.
 */
package com.velnevia.message.bean

import com.velnevia.message.R
import com.velnevia.mylib.bean.BaseEnum

enum class EnumMessageType(override val key: Int, override val value: String, val icon: Int) : BaseEnum {
    ALL(-1, "全部消息", R.mipmap.icon_message_contract),//全部
    UNREAD(0, "未读消息", R.mipmap.icon_message_contract),//未读
    HOUSE(1, "房源消息", R.mipmap.icon_message_house),//房源
    CONTRACT(2, "合同消息", R.mipmap.icon_message_contract),//合同
    ORDER_BILL(3, "账单消息", R.mipmap.icon_message_bill),//账单
    SERVICE(4, "服务消息", R.mipmap.icon_message_service),//服务
    OPEN_TICKET(587, "开票消息", R.mipmap.icon_message_ticket);//开票
}
