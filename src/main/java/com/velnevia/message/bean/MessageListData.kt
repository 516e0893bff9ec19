/*
 * One page of messages: the returned rows and the total count, both nullable.
 */
package com.velnevia.message.bean

data class MessageListData (
        var rows: List<MessageInfo>? = null,
        var total: Int? = null) {
}
