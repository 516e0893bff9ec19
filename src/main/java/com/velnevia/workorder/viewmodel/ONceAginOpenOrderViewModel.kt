/*
 * Reopens a work order by sending its id and a remark to the repository, then publishes the reply,
 * typed as Any, through openData.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.repository.ONceAginOpenOrderRepository

@InstallRepository(modelRepository = ONceAginOpenOrderRepository::class)
class ONceAginOpenOrderViewModel : BaseUokoViewModel<ONceAginOpenOrderRepository>() {
    val openData = UKLiveData<Any>()
    /**
     * The remark is passed through unchanged, so an empty string is sent as is.
     */
    fun aginOpen(orderId: String, remark: String) {
        subcribe2(openData, repository.aginOpen(orderId, WorkOrderAginOpenReamrk(remark)))
    }

    data class WorkOrderAginOpenReamrk // 重新打开工单的备注，用于请求参数
        (
        val remark: String = ""
    )
}
