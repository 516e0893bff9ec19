/*
 * Drives the actions on a single work order: loading its detail and sending acceptor, handle,
 * reminder, complete, transfer and dispatch requests. Every method takes the order id first,
 * forwards its arguments to the matching workOrderApi call and wraps it with sendDialog. The class
 * holds no state, so calls have no required order here.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.WorkOrderDetailViewModel

/**
 * tranfer also takes the target user id, and dispatch adds a type string and a
 * WorkOrderManageSendDTO body, both passed through unchanged.
 */
class WorkOrderDetailRepository: BaseRepository() {

    /**
     * 工单详情
     */
    fun obtianOrderDeatail(orderId: String) = ApiInstance.workOrderApi.orderDeatail(orderId)
        .sendDialog()

    /**
     * 受理工单
     */
    fun acceptor(orderId: String) = ApiInstance.workOrderApi.acceptor(orderId)
        .sendDialog()

    /**
     * 处理 工单
     */
    fun handle(orderId: String) = ApiInstance.workOrderApi.handle(orderId)
        .sendDialog()

    /**
     * 催办 工单
     */
    fun reminder(orderId: String) = ApiInstance.workOrderApi.reminder(orderId)
        .sendDialog()

    /**
     * 完成 工单
     */
    fun complete(orderId: String) = ApiInstance.workOrderApi.complete(orderId)
        .sendDialog()

    /**
     * 转单 工单
     */
    fun tranfer(orderId: String, userId: String) = ApiInstance.workOrderApi.transfer(orderId, userId)
        .sendDialog()

    /**
     * 派单 工单
     */
    fun dispatch(
        orderId: String,
        type: String,
        workOrderManageSendDTO: WorkOrderDetailViewModel.WorkOrderManageSendDTO
    ) = ApiInstance.workOrderApi.dispatch(orderId, type, workOrderManageSendDTO)
        .sendDialog()
}
