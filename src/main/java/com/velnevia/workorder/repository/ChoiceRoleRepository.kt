/*
 * Fetches the role list for one order id from workOrderApi and wraps the call with sendAnimation.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance

class ChoiceRoleRepository: BaseRepository() {

    fun roleList(orderId: String) = ApiInstance.workOrderApi.roleList(orderId)
        .sendAnimation()
}
