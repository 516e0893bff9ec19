/*
 * Loads the approval detail of one rent contract and keeps it for the screens that show it.
 * getContractDetail stores the contract id and approval type in the shared
 * ContractDetailRepository and clears both cached results. It then takes the business path with
 * four requests, or the house path with seven requests for any other type; multiRequest merges
 * each path's responses into one ApiMerge. A successful merge is stored in the repository and
 * pushed to businessLiveData or houseLiveData. A failure is pushed as an error and leaves that
 * cache null, so the read-only getters, which pick a cache by the stored type, return null until a
 * load succeeds.
 */
package com.velnevia.approval.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.approval.bean.ContractAttachmentFile
import com.velnevia.approval.bean.ContractBaseInfo
import com.velnevia.approval.bean.ContractBills
import com.velnevia.approval.bean.ContractBusinessLaws
import com.velnevia.approval.bean.ContractDiscount
import com.velnevia.approval.bean.ContractHouseOtherFee
import com.velnevia.approval.bean.ContractIncrease
import com.velnevia.approval.bean.ContractRoomFacility
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.network.ApiMerge
import com.velnevia.approval.network.multiRequest
import com.velnevia.approval.repository.ContractDetailRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.common.UKLiveData

@InstallRepository(modelRepository = ContractDetailRepository::class)
class ContractDetailViewModel : BaseUokoViewModel<ContractDetailRepository>() {

    /**
     * Receives the merged business result; only four requests fill it, so its last three type
     * arguments are Any.
     */
    val businessLiveData =
        UKLiveData<ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<ContractBusinessLaws>, UKBaseResponse<ContractBills>, Any, Any, Any>>()

    /**
     * Receives the merged house result, one type argument for each of the seven requests in
     * getHouseContractDetail, in the same order.
     */
    val houseLiveData =
        UKLiveData<ApiMerge<UKBaseResponse<ContractBaseInfo>, UKBaseResponse<List<ContractAttachmentFile>>, UKBaseResponse<List<ContractIncrease>>, UKBaseResponse<List<ContractDiscount>>, UKBaseResponse<List<ContractHouseOtherFee>>, UKBaseResponse<List<ContractRoomFacility>>, UKBaseResponse<ContractBills>>>()

    /**
     * Hands the base class the ContractDetailRepository object itself, so the cached state
     * outlives this view model and ContractMoreViewModel can read it directly.
     */
    override fun initRepository() = ContractDetailRepository

    val businessDetail get() =
        repository.contractBusinessInfo

    val houseDetail get() =
        repository.contractHosueInfo

    /**
     * Null until a load for the stored approval type succeeds; any type other than the business
     * one reads the house cache.
     */
    val contractBaseInfo: ContractBaseInfo? get() {
        return if ((repository.approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key)) repository.contractBusinessInfo?.a?.data else repository.contractHosueInfo?.a?.data
    }

    /**
     * Bills come from a different position in each cache, because the business merge carries them
     * fourth and the house merge carries them seventh.
     */
    val billData: ContractBills? get() {
        return if ((repository.approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key)) repository.contractBusinessInfo?.d?.data else repository.contractHosueInfo?.g?.data
    }

    val approvalType get() = repository.approvalType

    fun getContractId() = repository.contractId

    /**
     * 获取合同附件
     */
    val contractFile: List<ContractAttachmentFile>? get() {
        return if ((repository.approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key)) repository.contractBusinessInfo?.b?.data else repository.contractHosueInfo?.b?.data
    }

    /**
     * 获取合同审批详情
     * @param contractId
     */
    fun getContractDetail(contractId: String, approvalType: Int) {
        // Stored before the requests start, so the getters and ContractMoreViewModel already
        // branch on the new type while loading.
        repository.contractId = contractId
        repository.approvalType = approvalType
        // The cache holds the contract being loaded only: what an earlier contract (or an earlier
        // load) left is dropped, so no screen shows it while the requests run.
        repository.contractBusinessInfo = null
        repository.contractHosueInfo = null
        // Only BUSINESS_RENT_CONTRACT_APPROVAL takes the business path; every other value,
        // including unknown ones, loads as a house contract.
        if (approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key) {
            getBusinessContractDetail(contractId)
        } else {
            getHouseContractDetail(contractId)
        }
    }

    //获取商铺合同的详情
    private fun getBusinessContractDetail(contractId: String) {
        mLoadType.value = UKCall.StatusInfo(status = UKCall.LOADING)
        viewModelScope.multiRequest(
            repository.getBusinessContractDetail(
                contractId
            ),
            repository.getContractFile(contractId),
            repository.getContractBusinessLaws(contractId),
            repository.getContractBills(contractId)
        ) {
            onSuccess {
                // Loading is marked complete on both success and failure, so the indicator is
                // cleared whatever the outcome.
                mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
                // Cached before notifying, so contractBaseInfo, billData and contractFile already
                // return the new data when observers are told.
                repository.contractBusinessInfo = this
                businessLiveData.notifyDataChange(
                    this
                )
            }

            onFailed { error, code ->
                mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
                // Nothing is cached here, so after a failure the cache keeps the null set in
                // getContractDetail and the getters return null.
                businessLiveData.notifyDataChangeError(
                    code,
                    error
                )
            }
        }
    }

    //获取房源合同的详情
    private fun getHouseContractDetail(contractId: String) {
        mLoadType.value = UKCall.StatusInfo(status = UKCall.LOADING)
        //请求房源合同详情，合同附件、合同增项单、减免单、其他费用、房源配套、账单
        viewModelScope.multiRequest(
            repository.getHouseContractDetail(
                contractId
            ),
            repository.getContractFile(contractId),
            repository.getHouseContractIncrease(contractId),
            repository.getHouseContractDiscount(contractId),
            repository.getHouseContractOtherFee(contractId),
            repository.getContractFacility(contractId),
            repository.getContractBills(contractId)
        ) {
            onSuccess {
                mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
                // Only the house cache is filled; the business cache stays null from
                // getContractDetail.
                repository.contractHosueInfo = this
                houseLiveData.notifyDataChange(
                    this
                )
            }

            onFailed { error, code ->
                mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
                houseLiveData.notifyDataChangeError(
                    code,
                    error
                )
            }
        }
    }
}
