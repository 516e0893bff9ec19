/*
 * Requests the approval history for one approval id and publishes the resulting list to liveData
 * through subcribe2.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.ApprovalHistory
import com.velnevia.approval.repository.ApprovalHistoryRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(ApprovalHistoryRepository::class)
class ApprovalHistoryViewModel : BaseUokoViewModel<ApprovalHistoryRepository>() {
    val liveData = UKLiveData<List<ApprovalHistory>>()
    /**
     * Each call starts a new request for the given id.
     */
    fun approvalHistory(approvalId: String) {
        subcribe2(liveData,repository.getHistory(approvalId))
    }

}
