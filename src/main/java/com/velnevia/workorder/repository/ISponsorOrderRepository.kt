/*
 * Fetches all work order names from workOrderApi.workOrderNames, wrapped with sendNormal; the
 * class has no other members.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance

class ISponsorOrderRepository: BaseRepository() {
    /**
     * 所有的工单类型
     */
    fun workNames() = ApiInstance.workOrderApi.workOrderNames()
        .sendNormal()
}
