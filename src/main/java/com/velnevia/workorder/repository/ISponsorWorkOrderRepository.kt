/*
 * Queries the sponsored-order list through workOrderApi.isponsor using a SponsorSearchDTO, and
 * keeps no state between calls.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.ISponsorWorkOrderViewModel

/**
 * Both methods send the identical isponsor request and differ only in how it is wrapped.
 */
class ISponsorWorkOrderRepository: BaseRepository() {

    /**
     * 我发起的工单列表
     */
    fun ISponsorWorkOrderList(
        search: ISponsorWorkOrderViewModel.SponsorSearchDTO
    ) = ApiInstance.workOrderApi.isponsor(search)
        .sendAnimation()

    /**
     * Uses sendNormal where ISponsorWorkOrderList uses sendAnimation; the request itself is the
     * same.
     */
    fun ISponsorWorkOrderListToRefresh(
        search: ISponsorWorkOrderViewModel.SponsorSearchDTO
    ) = ApiInstance.workOrderApi.isponsor(search)
        .sendNormal()


}
