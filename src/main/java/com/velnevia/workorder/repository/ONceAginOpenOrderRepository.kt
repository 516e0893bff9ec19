/*
 * Sends an aginOpen request for one order with a WorkOrderAginOpenReamrk body.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.ONceAginOpenOrderViewModel

/**
 * Holds no state; each call goes straight to workOrderApi.
 */
class ONceAginOpenOrderRepository: BaseRepository() {

    /**
     * Forwards the order id and the body unchanged and wraps the call with sendDialog.
     */
    fun aginOpen(
        orderId: String,
        workOrderAginOpenReamrk: ONceAginOpenOrderViewModel.WorkOrderAginOpenReamrk
    ) = ApiInstance.workOrderApi.aginOpen(orderId, workOrderAginOpenReamrk)
        .sendDialog()
}
