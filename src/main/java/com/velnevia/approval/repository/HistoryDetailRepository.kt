/*
 * Fetches the detail of one approval history entry by approval id and sends it through
 * sendAnimation.
 */
package com.velnevia.approval.repository

import com.velnevia.approval.network.api
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository

class HistoryDetailRepository : BaseRepository() {

    fun approvalHistoryDetail(approvalId: String) =
        api.approvalHistoryDetail(approvalId).sendAnimation()
}
