/*
 * Builds a paged sponsor work-order search from a page, a status and optional filter values, then
 * hands it to the repository. There are two paths: a normal load and a refresh. Each path posts
 * its result to its own UKLiveData, so observers can tell a refresh result apart from a normal
 * load.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.activity.SponsorWorkOrderFilter
import com.velnevia.workorder.bean.ISponsorWorkOrder
import com.velnevia.workorder.repository.ISponsorWorkOrderRepository

@InstallRepository(modelRepository = ISponsorWorkOrderRepository::class)
class ISponsorWorkOrderViewModel : BaseUokoViewModel<ISponsorWorkOrderRepository>() {
    val iSponsorData = UKLiveData<ISponsorWorkOrder>()
    val iSponsorDataRefresh = UKLiveData<ISponsorWorkOrder>()

    fun IiSponsorOrder(page: Int, sta: Int, filterData: SponsorWorkOrderFilter.FilterData?) {
        val dto = SponsorSearchDTO(page, status = sta)
        // With a null filter the DTO keeps its defaults, so IiSponsorOrder(2, 1, null) sends
        // currentPage 2, pageSize 10, status 1, and null name, workorderStatus and times.
        filterData?.let {
            dto.name = it.workOrderNames
            dto.workorderStatus = it.workOrderStatus
            dto.sponsorStartTime = it.startTime
            dto.sponsorEndTime = it.endTime
        }
        subcribe2(iSponsorData, repository.ISponsorWorkOrderList(dto)) {}
    }

    /**
     * Builds the same DTO as IiSponsorOrder but calls ISponsorWorkOrderListToRefresh and fills
     * iSponsorDataRefresh instead.
     */
    fun refresh(page: Int, sta: Int, filterData: SponsorWorkOrderFilter.FilterData?) {
        val dto = SponsorSearchDTO(page, status = sta)
        filterData?.let {
            dto.name = it.workOrderNames
            dto.workorderStatus = it.workOrderStatus
            dto.sponsorStartTime = it.startTime
            dto.sponsorEndTime = it.endTime
        }
        subcribe2(iSponsorDataRefresh, repository.ISponsorWorkOrderListToRefresh(dto)) {}
    }

    data class SponsorSearchDTO(
        /** 当前页 */
        var currentPage: Int,
        /** 每页数量 */
        var pageSize: Int = 10,
        /** 工单名称 */
        var name: List<String>? = null,
        /** 0待提交，1待审核，2已完成，3已关闭 */
        var status: Int = -1,
        var workorderStatus: List<Int>? = null,
        /** 发起开始时间 */
        var sponsorStartTime: String?  = null,
        /** 发起结束时间 */
        var sponsorEndTime: String? = null
    )
}
