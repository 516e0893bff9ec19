/*
 * Sends a new log entry for one order to workOrderApi.addLog and wraps the call with sendDialog,
 * passing a fixed text argument that the other dialog calls here omit.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.AddWorkOrderLogViewModel

class AddWorkOrderLogRepository: BaseRepository() {

    /**
     * 新增日志
     */
    fun addLog(
        orderId: String,
        workOrderRemarkDTO: AddWorkOrderLogViewModel.WorkOrderRemarkDTO
    ) = ApiInstance.workOrderApi.addLog(orderId, workOrderRemarkDTO).sendDialog("日志保存中...")
}
