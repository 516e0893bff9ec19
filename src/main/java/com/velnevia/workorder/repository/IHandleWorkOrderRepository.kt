/*
 * Queries the handled-order list through workOrderApi.ihandle, with one HandleSearchDTO carrying
 * the search for each request.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.IHandleWorkOrderViewModel

/**
 * Both methods send the same ihandle request and differ only in the wrapper: IHandleWorkOrderList
 * uses sendAnimation and IHandleWorkOrderListToRefresh uses sendNormal, so the caller picks one
 * per request.
 */
class IHandleWorkOrderRepository: BaseRepository() {

    /**
     * 我处理的工单列表
     */
    fun IHandleWorkOrderList(
        search: IHandleWorkOrderViewModel.HandleSearchDTO
    ) = ApiInstance.workOrderApi.ihandle(search)
        .sendAnimation()

    /**
     * 我处理的工单列表
     */
    fun IHandleWorkOrderListToRefresh(
        search: IHandleWorkOrderViewModel.HandleSearchDTO
    ) = ApiInstance.workOrderApi.ihandle(search)
        .sendNormal()
}
