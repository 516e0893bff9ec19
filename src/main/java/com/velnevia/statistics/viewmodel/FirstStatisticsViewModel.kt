/*
 * Requests the operation summary for one category and delivers it into liveData through subcribe2.
 */
package com.velnevia.statistics.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.statistics.bean.EnumOperationCategory
import com.velnevia.statistics.bean.OperationSummary
import com.velnevia.statistics.repository.FirstStatisticsRepository

/**
 * 运营数据汇总 viewmodel
 */
@InstallRepository(modelRepository = FirstStatisticsRepository::class)
class FirstStatisticsViewModel : BaseUokoViewModel<FirstStatisticsRepository>() {

    val liveData: UKLiveData<OperationSummary> = UKLiveData<OperationSummary>()
    fun getOperationData(type: Int?) {
        // A null type falls back to the HOUSE category key, so callers may pass null to get that
        // default.
        subcribe2(liveData, repository.getOperationSummaryData(type?:EnumOperationCategory.HOUSE.key))
    }


}
