/*
 * Returns the bill item at a given position from contract data cached in ContractDetailRepository,
 * and picks which cached source to read from the cached approvalType.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.BillItem
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.repository.ContractDetailRepository
import com.velnevia.approval.repository.OrderDetailRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = OrderDetailRepository::class)
class OrderDetailViewModel : BaseUokoViewModel<OrderDetailRepository>(){


    fun getOrderDetail(position: Int): BillItem? {
        // Business rent contract approvals read their bill items from contractBusinessInfo, and
        // every other approval type reads them from contractHosueInfo.
        if (ContractDetailRepository.approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key) {
            return ContractDetailRepository.contractBusinessInfo?.d?.data?.billItems?.get(position)
        } else {
            return ContractDetailRepository.contractHosueInfo?.g?.data?.billItems?.get(position)
        }
    }


}
