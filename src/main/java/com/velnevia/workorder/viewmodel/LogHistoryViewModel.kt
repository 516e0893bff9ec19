/*
 * Loads the log of one work order a page at a time and publishes the result through logsData.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.LogHistoryInfo
import com.velnevia.workorder.repository.LogHistoryRepository

@InstallRepository(modelRepository = LogHistoryRepository::class)
class LogHistoryViewModel : BaseUokoViewModel<LogHistoryRepository>() {
    val logsData = UKLiveData<LogHistoryInfo>()

    fun obtianLogs(orderId: String, page: Int) {
        subcribe2(logsData, repository.los(orderId, PageSearchDTO(page)))
    }

    /**
     * obtianLogs sets only currentPage, so pageSize stays 10 for every request.
     */
    data class PageSearchDTO(
        val currentPage: Int = 1,
        val pageSize: Int = 10
    )
}
