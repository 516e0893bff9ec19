/*
 * Loads one approval's detail and, for housing approvals, the linked house detail, then sends
 * approve or refuse actions, publishing each outcome to its own live data. initData must run
 * first: it records the housing flag that agreeApproval and refuseApproval later read to choose
 * the housing or regular repository call. The detail and house requests start one after the other
 * without waiting, so their live data can update in either order.
 */
package com.velnevia.approval.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.approval.bean.ApprovalDetail
import com.velnevia.approval.bean.HouseDetail
import com.velnevia.approval.repository.ApprovalDetailRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.frame.net.exeuctionRequest

/**
 * 审批详情
 */
@InstallRepository(ApprovalDetailRepository::class)
class ApprovalDetailViewModel: BaseUokoViewModel<ApprovalDetailRepository>() {
    val liveData = UKLiveData<ApprovalDetail>()

    val houseDetailLiveData = UKLiveData<HouseDetail>()

    val agreeResultLiveData = UKLiveData<Any>()
    val refuseResultLiveData = UKLiveData<Any>()

    /**
     * Set only by initData and false until then, so actions sent before it go to the regular
     * endpoints.
     */
    private var isHousing = false

    fun initData(approvalId: String , contractId :String? = null,isHousing :Boolean?=false) {
        // A null argument counts as false, so it behaves like a non-housing approval.
        this.isHousing = isHousing == true
        viewModelScope.exeuctionRequest(repository.approvalDetail(approvalId)) {
            onSuccess {
                // Only status 200 with non-null data is a success; 200 with null data and any
                // other status become errors, and a null status is reported as 0.
                when (it?.status) {
                    200 -> {
                        if (it?.data != null) {
                            liveData.notifyDataChange(it.data)
                        } else {
                            liveData.notifyDataChangeError(it?.status ?: 0, it?.message)
                        }
                    }
                    else -> {
                        liveData.notifyDataChangeError(it?.status ?: 0, it?.message)
                    }
                }
            }
            onFailed { msg, code ->
                liveData.notifyDataChangeError(code, msg)
            }
        }

        // House detail is fetched only when the flag is true and a contract id is given, so a
        // housing approval without contractId gets no house data.
        if(isHousing == true && contractId != null){
            getHouseDetail(contractId)
        }
    }

    fun getHouseDetail(contractId: String){
        viewModelScope.exeuctionRequest(repository.houseDetail(contractId)) {
            onSuccess {
                when (it?.status) {
                    200 -> {
                        if (it?.data != null) {
                            houseDetailLiveData.notifyDataChange(it.data)
                        } else {
                            houseDetailLiveData.notifyDataChangeError(it?.status ?: 0, it?.message)
                        }
                    }
                    else -> {
                        houseDetailLiveData.notifyDataChangeError(it?.status ?: 0, it?.message)
                    }
                }
            }
            onFailed { msg, code ->
                houseDetailLiveData.notifyDataChangeError(code, msg)
            }
        }
    }

    /**
     * 同意
     */
    fun agreeApproval(approvalId: String,remark: String?){
        if(isHousing){
            subcribe2(agreeResultLiveData,repository.agreeHouseApproval(approvalId,remark))
        }else{
            subcribe2(agreeResultLiveData,repository.agreeApproval(approvalId,remark))
        }
    }

    /**
     * 拒绝
     */
    fun refuseApproval(approvalId: String, remark: String){
        if(isHousing){
            subcribe2(refuseResultLiveData,repository.refuseHouseApproval(approvalId,remark))
        }else{
            subcribe2(refuseResultLiveData,repository.refuseApproval(approvalId,remark))
        }

    }
}
