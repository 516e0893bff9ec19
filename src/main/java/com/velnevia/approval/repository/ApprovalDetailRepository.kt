/*
 * Wraps the approval detail API: two detail lookups sent with sendNormal and four agree or refuse
 * actions sent with sendDialog, each keyed by approvalId.
 */
package com.velnevia.approval.repository

import com.velnevia.approval.bean.ApprovalCompleteParam
import com.velnevia.approval.network.api
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository

class ApprovalDetailRepository : BaseRepository() {

    fun approvalDetail(approvalId: String) = api.approvalDetail(approvalId).sendNormal()

    fun houseDetail(approvalId: String) = api.houseDetail(approvalId).sendNormal()

    /**
     * Agree and house agree accept a null remark, while both refuse variants require a non-null
     * remark; ApprovalCompleteParam carries the remark together with the id.
     */
    fun agreeApproval(approvalId: String, remark: String?) =
        api.agreeApproval(ApprovalCompleteParam(approvalId, remark)).sendDialog()

    fun refuseApproval(
        approvalId: String, remark: String
    ) = api.refuseApproval(ApprovalCompleteParam(approvalId, remark)).sendDialog()

    fun agreeHouseApproval(approvalId: String, remark: String?) =
        api.agreeHouseApproval(ApprovalCompleteParam(approvalId, remark)).sendDialog()

    fun refuseHouseApproval(
        approvalId: String, remark: String
    ) = api.refuseHouseApproval(ApprovalCompleteParam(approvalId, remark)).sendDialog()
}
