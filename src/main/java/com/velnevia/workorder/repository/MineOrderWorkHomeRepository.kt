/*
 * Gathers the data for the home screen from workOrderApi: order types, order count and the sponsor
 * data for one id.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance

/**
 * obtianOrderType and count return the raw workOrderApi results with no wrapper, while sponsor
 * wraps its call with sendDialog.
 */
class MineOrderWorkHomeRepository: BaseRepository() {

    //工单类型
    fun obtianOrderType() = ApiInstance.workOrderApi.sendOrderType()

    //工单个数
    fun count() = ApiInstance.workOrderApi.count()

    //发起人
    fun sponsor(id: String)= ApiInstance.workOrderApi.sponsorOrder(id).
        sendDialog()
}
