/*
 * Sends a close request for one order with a WorkOrderCloseRemarkDTO body to workOrderApi.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.UndoOrCloseOrderViewModel

/**
 * Keeps no state; the single method forwards its arguments.
 */
class UndoOrCloseOrderRepository: BaseRepository() {

    /**
     * Returns the closeOrder call wrapped with sendDialog.
     */
    fun closeOrder(
        orderId: String,
        workOrderCloseRemarkDTO: UndoOrCloseOrderViewModel.WorkOrderCloseRemarkDTO
    ) = ApiInstance.workOrderApi.closeOrder(orderId, workOrderCloseRemarkDTO)
        .sendDialog()
}
