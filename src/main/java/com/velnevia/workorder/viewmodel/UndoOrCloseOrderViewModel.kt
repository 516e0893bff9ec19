/*
 * Sends a close request for a work order: close wraps the remark in WorkOrderCloseRemarkDTO,
 * passes it with the order id to the repository's closeOrder, and subcribe2 ties that call to
 * closeData for observers.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.repository.UndoOrCloseOrderRepository

@InstallRepository(modelRepository = UndoOrCloseOrderRepository::class)
class UndoOrCloseOrderViewModel : BaseUokoViewModel<UndoOrCloseOrderRepository>(){
    val closeData = UKLiveData<Any>()


    /**
     * 关闭工单
     */
    fun close(orderId:String,reamrk:String){
        subcribe2(closeData,getRepository().closeOrder(orderId,WorkOrderCloseRemarkDTO(reamrk)))

    }

    data class WorkOrderCloseRemarkDTO(val remark: String)

}
