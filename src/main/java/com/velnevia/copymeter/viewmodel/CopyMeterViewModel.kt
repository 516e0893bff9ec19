/*
 * Backs the meter-reading screen. getMeterInfo and postMeterInfo pass repository results to
 * liveData and liveSubmitData through subcribe2. The body that is posted is the shared
 * copyMeterPostBody, which callers fill in first. getTenantInfo reports through a callback instead
 * of LiveData and needs copyMeterPostBody.rentId set beforehand.
 */
package com.velnevia.copymeter.viewmodel

import com.blankj.utilcode.util.Utils
import com.velnevia.copymeter.bean.CopyMeterPostBodyNew
import com.velnevia.copymeter.bean.HouseCopyMeterTenantInfo
import com.velnevia.copymeter.bean.MeterInfo
import com.velnevia.copymeter.repository.CopyMeterRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKLiveData
import com.velnevia.frame.common.showToast

@InstallRepository(CopyMeterRepository::class)
class CopyMeterViewModel: BaseUokoViewModel<CopyMeterRepository>() {

    val liveData = UKLiveData<MeterInfo>()
    val liveSubmitData = UKLiveData<Any>()
    val tenantInfoLiveData = UKLiveData<HouseCopyMeterTenantInfo>()

    val copyMeterPostBody = CopyMeterPostBodyNew()

    fun getMeterInfo(rentId: String) {
        subcribe2(liveData, repository.getMeterInfo(rentId))
    }

    fun postMeterInfo() {
        subcribe2(liveSubmitData, repository.postMeterInfo(copyMeterPostBody))
    }

    fun getTenantInfo(meterId: String, date: String, success: (tenantInfo : HouseCopyMeterTenantInfo) -> Unit) {
        // If rentId is still null, the !! throws a NullPointerException before any request is
        // made.
        subcribe(null, repository.getTenantInfo(copyMeterPostBody.rentId!!, date, meterId)) { status: Int?, msg: String?, data: UKBaseResponse<HouseCopyMeterTenantInfo>? ->
            when (status) {
                200 -> {
                    // Success needs both the outer status and the body status to be 200 and
                    // non-null data; anything else shows msg as a toast.
                    if (data != null && data.status == 200 && data.data != null) {
                        success(data.data!!)
                    } else {
                        showToast(Utils.getApp(), msg)
                    }
                }
                else -> { showToast(Utils.getApp(), msg) }
            }
        }
    }
}
