/*
 * Exposes one approval history record: initData asks the repository for the record of the given
 * approval id and hands that result, with liveData, to subcribe2, so observers read it from
 * liveData.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.ApprovalHistory
import com.velnevia.approval.repository.HistoryDetailRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(modelRepository = HistoryDetailRepository::class)
class HistoryDetailViewModel : BaseUokoViewModel<HistoryDetailRepository>() {

    val liveData = UKLiveData<ApprovalHistory>()

    fun initData(approvalId: String){
        subcribe2(liveData, repository.approvalHistoryDetail(approvalId))
    }

}
