/*
 * Fetches the list of users for an order from workOrderApi.personList, filtered by a
 * UserSearchDto.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.WorkOrderToOtherViewModel

/**
 * Keeps no state; userList passes both arguments through unchanged.
 */
class WorkOrderToOtherRepository: BaseRepository() {

    /**
     * Wraps the personList call with sendAnimation.
     */
    fun userList(order: String, userSearchDto: WorkOrderToOtherViewModel.UserSearchDto) = ApiInstance.workOrderApi.personList(order, userSearchDto)
        .sendAnimation()
}
