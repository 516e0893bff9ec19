/*
 * Builds a paged work-order search from a page number, a status code and optional filter choices,
 * then hands the repository's list call to subcribe2 together with a live data holder. IHandeOrder
 * and refresh build the same HandleSearchDTO, but each calls its own repository method and targets
 * its own holder, so an observer can tell a page load from a refresh.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.activity.WorkOrderFilter
import com.velnevia.workorder.bean.IHandleWorkOrder
import com.velnevia.workorder.repository.IHandleWorkOrderRepository

@InstallRepository(modelRepository = IHandleWorkOrderRepository::class)
class IHandleWorkOrderViewModel : BaseUokoViewModel<IHandleWorkOrderRepository>() {
    val ihandleData: UKLiveData<IHandleWorkOrder> = UKLiveData()

    val ihandleDataRefresh: UKLiveData<IHandleWorkOrder> = UKLiveData()


    fun IHandeOrder( page: Int, sta: Int,filterData: WorkOrderFilter.FilterData?){
        // pageSize keeps its default of 10, so page 2 with sta 3 asks for page 2, status 3, ten
        // items.
        val data = HandleSearchDTO(page, status = sta)
        // With a null filter, name, workorderStatus and both times stay null.
        if (filterData!=null){
            data.name=filterData.workOrderNames
            data.workorderStatus=filterData.workOrderStatus
            data.sponsorStartTime=filterData.startTime
            data.sponsorEndTime=filterData.endTime
        }
        subcribe2(ihandleData, getRepository().IHandleWorkOrderList(data)) {}
    }

    fun refresh(page: Int, sta: Int,filterData: WorkOrderFilter.FilterData?){
        val data = HandleSearchDTO(page,status = sta)
        if (filterData!=null){
            data.name=filterData.workOrderNames
            data.workorderStatus=filterData.workOrderStatus
            data.sponsorStartTime=filterData.startTime
            data.sponsorEndTime=filterData.endTime
        }
        subcribe2(ihandleDataRefresh, getRepository().IHandleWorkOrderListToRefresh(data)) {}
    }

    /**
     * status defaults to -1, but both callers here always pass it.
     */
    data class HandleSearchDTO constructor(
        var currentPage: Int,
        var pageSize: Int = 10,
        var name: MutableList<String>? = null,
        var status: Int =-1,
        var workorderStatus: MutableList<Int>?=null,
        var sponsorStartTime: String?=null,
        var sponsorEndTime: String?=null
    )

}
