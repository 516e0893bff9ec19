/*
 * Submits an appraisal for one order, with a WorkOrderAppriseRemarkDTO body, to workOrderApi.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.OrderEvaluationViewModel

/**
 * Keeps no state; the single method forwards its arguments.
 */
class OrderEvaluationRepository: BaseRepository() {
    /**
     * Returns the appraise call wrapped with sendDialog.
     */
    fun appraise(
        orderId: String,
        workOrderAppriseRemarkDTO: OrderEvaluationViewModel.WorkOrderAppriseRemarkDTO
    ) = ApiInstance.workOrderApi.appraise(orderId, workOrderAppriseRemarkDTO)
        .sendDialog()
}
