/*
 * One message row within a MessageListData page; every field is nullable and defaults to null.
 */
package com.velnevia.message.bean

data class MessageInfo (
        var content: String? = null,

        var detailId: String? = null,

        //消息id
        var id: String? = null,

        //状态
        var status: Int? = null,

        var time: String? = null,

        var title: String? = null,

        //消息类型
        var type: Int? = null) {
}
