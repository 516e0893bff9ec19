/*
 * Builds approval list requests from an ApprovalListParam.
 */
package com.velnevia.approval.repository

import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.network.api
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository

//审批列表
class ApprovalListRepository : BaseRepository() {

    /**
     * Both methods issue the same approvalList request and differ only in wrapping it with
     * sendNormal or sendAnimation.
     */
    fun approvalList(param: ApprovalListParam) =
        api.approvalList(param).sendNormal()

    fun animApprovalList(param: ApprovalListParam) =
        api.approvalList(param).sendAnimation()
}
