/*
 * Loads one page of the log history for an order from workOrderApi.Logs.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.LogHistoryViewModel

/**
 * los passes the order and the PageSearchDTO through unchanged and wraps the call with
 * sendAnimation.
 */
class LogHistoryRepository: BaseRepository() {

    /**
     * 日志历史记录
     */
    fun los(order: String, pageSearchDTO: LogHistoryViewModel.PageSearchDTO) = ApiInstance.workOrderApi.Logs(order, pageSearchDTO)
        .sendAnimation()
}
