/*
 * Loads one contract's detail for display: getContractDetail passes the repository's result for
 * the given contract id, together with liveData, to subcribe2, and observers then read the
 * RefundContractDetail from liveData.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.RefundContractDetail
import com.velnevia.approval.repository.LeaseContractDetailRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(modelRepository = LeaseContractDetailRepository::class)
class LeaseContractDetailViewModel : BaseUokoViewModel<LeaseContractDetailRepository>() {

    val liveData = UKLiveData<RefundContractDetail>()

    fun getContractDetail(contractId: String, approvalType: Int) {
        subcribe2(liveData, repository.getContractDetail(contractId))
    }
}
