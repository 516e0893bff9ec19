/*
 * Loads the people a work order can be handed to: personList passes the order id and a default
 * page query to the repository's userList, and hands that result to subcribe2 together with
 * personListData.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.OtherPersonInfo
import com.velnevia.workorder.repository.WorkOrderToOtherRepository

@InstallRepository(modelRepository = WorkOrderToOtherRepository::class)
class WorkOrderToOtherViewModel : BaseUokoViewModel<WorkOrderToOtherRepository>() {

    //转派人员列表
    val personListData: UKLiveData<OtherPersonInfo> = UKLiveData()

    //转派角色列表
    val roleListData: UKLiveData<OtherPersonInfo> = UKLiveData()


    fun personList(orderId :String){
        subcribe2(personListData,repository.userList(orderId,UserSearchDto()))
    }


    /**
     * Defaults ask for page 1 with 10 entries, and personList sends them unchanged.
     */
    data class UserSearchDto (var currentPage:Int = 1,var pageSize :Int =  10)

}
