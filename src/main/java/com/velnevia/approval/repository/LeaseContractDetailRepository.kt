/*
 * Fetches a contract detail by id through the refundContractDetail endpoint and sends it with
 * sendAnimation.
 */
package com.velnevia.approval.repository

import com.velnevia.approval.network.api
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository

class LeaseContractDetailRepository : BaseRepository() {

    fun getContractDetail(contractId: String) = api.refundContractDetail(contractId).sendAnimation()
}
