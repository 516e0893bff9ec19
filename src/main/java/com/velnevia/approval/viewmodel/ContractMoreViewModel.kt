/*
 * Builds the collection plan for the contract last loaded by ContractDetailViewModel, reading the
 * shared ContractDetailRepository directly rather than its own repository.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.BillPlanItem
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.repository.ContractDetailRepository
import com.velnevia.approval.repository.ContractMoreRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = ContractMoreRepository::class)
class ContractMoreViewModel : BaseUokoViewModel<ContractMoreRepository>() {

    fun getApprovalType() = ContractDetailRepository.approvalType

    /**
     * 收款计划
     */
    fun collectionPlan(): MutableList<BillPlanItem>? {
        // Returns a mutable copy of the bill plan items from the cache matching the stored type;
        // it is null if that load failed, is still running, or carried no bills.
        return if ((ContractDetailRepository.approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key)) ContractDetailRepository.contractBusinessInfo?.d?.data?.billPlanItems?.toMutableList() else ContractDetailRepository.contractHosueInfo?.g?.data?.billPlanItems?.toMutableList()
    }
}
