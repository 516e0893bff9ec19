/*
 * Builds the same kind of paged search for the manager list, but without a status argument. It
 * also loads a list of work-order names. ImanagerOrder and refresh differ only in the repository
 * method they call and the holder they target. obtianName passes the names call to subcribe2 with
 * nameData. In the callback, it appends every received name to names.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.activity.ManagerWorkOrderFilter
import com.velnevia.workorder.bean.IManagerOrder
import com.velnevia.workorder.bean.WorkOrderKeyValueBean
import com.velnevia.workorder.repository.IManagerWorkOrderRepository

@InstallRepository(modelRepository = IManagerWorkOrderRepository::class)
class IManagerWorkOrderViewModel : BaseUokoViewModel<IManagerWorkOrderRepository>() {
    val iManagerData: UKLiveData<IManagerOrder> = UKLiveData()
    val iManagerDataRefresh: UKLiveData<IManagerOrder> = UKLiveData()
    val nameData: UKLiveData<List<String>> = UKLiveData()
    /**
     * Entries are only appended here, never removed. For example, a callback with
     * ["Repair","Clean"] adds (0,"Repair") and (1,"Clean") after anything already present.
     */
    var names: MutableList<WorkOrderKeyValueBean>? = arrayListOf()

    fun ImanagerOrder(page: Int, filedata: ManagerWorkOrderFilter.FilterData?){
        // The constructor sets only currentPage, leaving pageSize at 10 and every filter field
        // null until the block below fills them.
        val data = IManagerSearchDTO(page)
        if (filedata!=null){
            data.name=filedata.workOrderNames
            data.workorderStatus = filedata.workOrderStatus
            data.sponsorStartTime = filedata.startTime
            data.sponsorEndTime = filedata.endTime
        }
        subcribe2(iManagerData, getRepository().IManagerWorkOrderList(data)) {}
    }

    fun refresh(page: Int, filedata: ManagerWorkOrderFilter.FilterData?){
        val data = IManagerSearchDTO(page)
        if (filedata!=null){
            data.name=filedata.workOrderNames
            data.workorderStatus = filedata.workOrderStatus
            data.sponsorStartTime = filedata.startTime
            data.sponsorEndTime = filedata.endTime
        }
        subcribe2(iManagerDataRefresh, getRepository().IManagerWorkOrderListToRefresh(data)) {}
    }

    fun obtianName() {
        subcribe2(nameData, getRepository().workNames()) {
            // Each name is stored with its list position as key
            if (!it.isNullOrEmpty()) {
                it.forEachIndexed { i, s ->
                    names?.add(WorkOrderKeyValueBean(i, s))
                }
            }
        }
    }

    /**
     * Unlike HandleSearchDTO, it carries no status field, so a manager search never sends one.
     */
    data class IManagerSearchDTO constructor(
        var currentPage: Int,
        var pageSize: Int = 10,
        var name: MutableList<String>? = null,
        var workorderStatus: MutableList<Int>? = null,
        var sponsorStartTime: String? = null,
        var sponsorEndTime: String? = null
    )

}
