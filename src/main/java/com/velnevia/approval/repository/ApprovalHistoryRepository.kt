/*
 * Fetches the approval history for one approval id.
 */
package com.velnevia.approval.repository

import com.velnevia.approval.network.api
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository

/**
 * 审批历史
 */
class ApprovalHistoryRepository : BaseRepository() {

    /**
     * Sent through sendAnimation, unlike the detail lookups that use sendNormal.
     */
    fun getHistory(approvalId: String) = api.approvalHistory(approvalId).sendAnimation()
}
