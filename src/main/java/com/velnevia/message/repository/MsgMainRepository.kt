/*
 * Turns screen requests into MsgApi calls. For the paged list, it maps a message category to
 * either a type filter or a status filter, then adds the logged-in user id and the fixed page
 * size. The read-all and delete calls are passed through sendDialog before being returned; single
 * reads are not.
 */
package com.velnevia.message.repository

import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.framework.FMConstant
import com.velnevia.message.bean.EnumMessageStatus
import com.velnevia.message.bean.EnumMessageType
import com.velnevia.message.bean.MessageListData
import com.velnevia.message.network.msgApi

class MsgMainRepository : BaseRepository() {

    /**
     * @param type 消息类型
     * @param pageIndex 页数
     */
    fun getMessageInfos(type: Int?, pageIndex: Int): UKCall<UKBaseResponse<MessageListData>> {
        var queryType: Int? = null
        var status: Int? = null

        // 未读类型按状态查询，其余非负类型按类型查询
        if (type != null && type >= 0) {
            // For example, type 0 (UNREAD) sends the UNREAD status with no type, type 2 sends type
            // 2 with no status, and -1 (ALL) or null sends neither.
            if (type == EnumMessageType.UNREAD.key) {
                status = EnumMessageStatus.UNREAD.key
            } else {
                queryType = type;
            }
        }

        // Without a logged-in user, the query sends an empty userId.
        val userId = LoginInfoUtil.obtianUserInfo()?.userId ?: ""

        return msgApi.messageList(queryType, pageIndex, FMConstant.PAGE_SIZE, userId, status)
    }

    fun readAll(): UKCall<UKBaseResponse<Any>> {
        return msgApi.readAll().sendDialog()
    }

    fun deleteMessage(msgId: String): UKCall<UKBaseResponse<Any>> {
        return msgApi.delete(msgId).sendDialog()
    }

    fun readMessage(id: String): UKCall<UKBaseResponse<Any>> {
        return msgApi.read(listOf(id))
    }

}
