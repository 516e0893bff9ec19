/*
 * Queries the managed-order list through workOrderApi.imanage with an IManagerSearchDTO, and also
 * fetches all work order names. No state is kept between calls.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.IManagerWorkOrderViewModel

/**
 * Each method forwards its arguments straight to workOrderApi and returns the wrapped call.
 */
class IManagerWorkOrderRepository: BaseRepository() {

    /**
     * 我管理的工单列表
     */
    fun IManagerWorkOrderList(
        search: IManagerWorkOrderViewModel.IManagerSearchDTO
    ) = ApiInstance.workOrderApi.imanage(search)
        .sendAnimation()
    /**
     * Sends the same imanage request as IManagerWorkOrderList but wraps it with sendNormal instead
     * of sendAnimation.
     */
    fun IManagerWorkOrderListToRefresh(
        search: IManagerWorkOrderViewModel.IManagerSearchDTO
    ) = ApiInstance.workOrderApi.imanage(search)
        .sendNormal()

    /**
     * 所有的工单类型
     */
    fun workNames() = ApiInstance.workOrderApi.workOrderNames()
        .sendNormal()
}
