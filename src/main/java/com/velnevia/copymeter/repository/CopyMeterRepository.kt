/*
 * Covers one reading at one rental unit: loading its meter info, submitting the reading, and
 * fetching the tenant for a given meter and time. Each call goes through sendDialog, so a dialog
 * is shown while the request runs.
 */
package com.velnevia.copymeter.repository

import com.velnevia.copymeter.bean.CopyMeterPostBodyNew
import com.velnevia.copymeter.bean.HouseCopyMeterTenantInfo
import com.velnevia.copymeter.bean.MeterInfo
import com.velnevia.copymeter.network.getApi
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository

class CopyMeterRepository : BaseRepository() {

    fun getMeterInfo(rentId: String): UKCall<UKBaseResponse<MeterInfo>> {
        return getApi().getMeterInfo(rentId).sendDialog()
    }

    fun postMeterInfo(copyMeterPostBody: CopyMeterPostBodyNew): UKCall<UKBaseResponse<Any>> {
        return getApi().postMeterInfo(copyMeterPostBody).sendDialog()
    }

    /**
     * The three strings are sent as a map body under the keys rentId, meterReadingTime and
     * meterId, so copyMeterDate arrives as meterReadingTime. This call passes its own message to
     * the dialog.
     */
    fun getTenantInfo(rentId: String, copyMeterDate: String, meterId: String): UKCall<UKBaseResponse<HouseCopyMeterTenantInfo>> {
        return getApi().getHouseCopyMeterTenantInfo(mapOf(
                Pair("rentId", rentId),
                Pair("meterReadingTime", copyMeterDate),
                Pair("meterId", meterId)
        )).sendDialog("正在获取承租方信息")
    }
}
