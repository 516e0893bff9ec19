/*
 * Sends a service remark for a work order through AddWorkOrderLogRepository.addLog, and subcribe2
 * delivers the outcome of the request to logData for observers.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.repository.AddWorkOrderLogRepository

/**
 * 新增工单服务记录
 */
@InstallRepository(modelRepository = AddWorkOrderLogRepository::class)
class AddWorkOrderLogViewModel: BaseUokoViewModel<AddWorkOrderLogRepository>() {

    val logData = UKLiveData<Any>()

    fun addLogs(orderId:String,workOrderRemark:String) {
        subcribe2(logData, repository.addLog(orderId, WorkOrderRemarkDTO(workOrderRemark)))
    }

    /**
     * Wraps the remark text so the repository receives an object with a single remark field rather
     * than a bare string.
     */
    data class WorkOrderRemarkDTO(
        val remark: String
    )
}
