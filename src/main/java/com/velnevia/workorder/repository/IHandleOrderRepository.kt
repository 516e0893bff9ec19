/*
 * Requests all work order names from workOrderApi through sendNormal; it takes no parameters and
 * keeps no state.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance

class IHandleOrderRepository: BaseRepository() {

    fun workNames() = ApiInstance.workOrderApi.workOrderNames()
        .sendNormal()
}
