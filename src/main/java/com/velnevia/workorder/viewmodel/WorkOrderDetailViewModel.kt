/*
 * Drives one work order's detail screen: orderId is set first, detail() loads and caches the
 * order, and each action (accept, handle, remind, complete, transfer, dispatch, close) sends a
 * repository call whose result goes to its own live data. After accept, handle and close succeed,
 * changeStatus rewrites the cached status code so later logic, such as sendOrder's choice of
 * dispatch mode, sees the new state without reloading.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.EnumWorkOrderStatus
import com.velnevia.workorder.bean.OrderDetail
import com.velnevia.workorder.repository.UndoOrCloseOrderRepository
import com.velnevia.workorder.repository.WorkOrderDetailRepository

@InstallRepository(modelRepository = WorkOrderDetailRepository::class)
class WorkOrderDetailViewModel : BaseUokoViewModel<WorkOrderDetailRepository>() {
    val closeRepostory = UndoOrCloseOrderRepository()
    val detailData = UKLiveData<OrderDetail>()
    val acceptorData = UKLiveData<Any>()
    val handleData = UKLiveData<Any>()
    val reminderData = UKLiveData<Any>()
    val comleteData = UKLiveData<Any>()
    val tranferData = UKLiveData<Any>()
    val sendData = UKLiveData<Any>()
    /**
     * Target of every request; if it is not set before the calls, the empty default is what gets
     * sent.
     */
    var orderId: String = ""
    var orderDetail: OrderDetail? = null
    var orderType: Int = 0
    val orderHasComplete = "工单已完成"
    val orderHasCompleteAndClose = "工单已完成并关闭"
    val lsit = listOf(
        orderHasComplete,
        orderHasCompleteAndClose
    )
    /**
     * 是否已完成工单 默认为-1
     */
    var isHowdoCompleteOrder = -1

    /**
     * 新派单
     */
    val newSendOrder = "1"
    /**
     * 重新派单
     */
    val aginSendOrder = "2"

    /**
     * 获取工单详情
     */
    fun detail() {
        // Caching the result is what lets changeStatus and sendOrder work; until it arrives they
        // see null.
        subcribe2(detailData, getRepository().obtianOrderDeatail(orderId)) {
            orderDetail = it
        }
    }

    /**
     * Both lists go into the dispatch body, so fill them before calling sendOrder.
     */
    var roleIdList: List<String> = ArrayList()
    var userIdList: List<String> = ArrayList()
    /**
     * 接单
     */
    fun acceptor() {
        subcribe2(acceptorData, getRepository().acceptor(orderId)) {
            changeStatus(EnumWorkOrderStatus.NOHANDLE)
        }
    }

    fun handle() {
        subcribe2(handleData, getRepository().handle(orderId)) {
            changeStatus(EnumWorkOrderStatus.HANDLEING)
        }
    }

    fun remminder() {
        subcribe2(reminderData, getRepository().reminder(orderId)) {

        }
    }

    fun complete() {
        subcribe2(
            comleteData,
            getRepository().complete(orderId)
        )
    }

    fun tranfer(userId:String){
        subcribe2(tranferData,getRepository().tranfer(orderId,userId))
    }

    /**
     * Edits the cached detail in place; does nothing while orderDetail or its base info is null.
     */
    fun changeStatus(status: EnumWorkOrderStatus) {
        orderDetail?.workorderBaseInfoVO?.statusCode =status.key
    }

    /**
     * 重派工单 新派
     */
    fun sendOrder() {
        val state = EnumWorkOrderStatus.values().find {
            // A missing status code counts as 0.
            it.key == (orderDetail?.workorderBaseInfoVO?.statusCode ?: 0)
        }
        // Any orderType other than 2 sends nothing and leaves sendData untouched.
        if (orderType == 2) {
            subcribe2(
                sendData, getRepository().dispatch(
                    orderId,
                    if ((state?.key ?: 0) == EnumWorkOrderStatus.NOACCEPTORDER.key) aginSendOrder else newSendOrder,
                    WorkOrderManageSendDTO(roleIdList, userIdList)
                )
            )
        }

    }

    val closeData = UKLiveData<Any>()

    /**
     * 关闭订单
     */
    fun closeOrder(){
        // Uses its own UndoOrCloseOrderRepository with a fixed remark rather than the installed
        // repository.
        subcribe2(closeData,closeRepostory.closeOrder(orderId,UndoOrCloseOrderViewModel.WorkOrderCloseRemarkDTO("关闭工单"))){
            changeStatus(EnumWorkOrderStatus.CLOSE)

        }
    }
    data class WorkOrderManageSendDTO(val roleIdList: List<String>,val userIdList: List<String>)

}
