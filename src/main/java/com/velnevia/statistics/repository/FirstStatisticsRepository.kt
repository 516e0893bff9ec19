/*
 * Builds the first-page operating summary request and returns the call after chaining
 * sendAnimation onto it.
 */
package com.velnevia.statistics.repository

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.statistics.bean.OperationSummary
import com.velnevia.statistics.bean.SummaryRequestParam
import com.velnevia.statistics.net.api

class FirstStatisticsRepository : BaseRepository() {

    fun getOperationSummaryData(type: Int, startMonth: String? = null, endMonth: String? = null): UKCall<UKBaseResponse<OperationSummary>> {
        // startMonth fills the first positional parameter, and `type` travels as
        // operatingCategory. If both months are omitted, the body carries nulls for them.
        return api.firstPageOperatingStatistics(SummaryRequestParam(startMonth, endMonth = endMonth, operatingCategory = type)).sendAnimation()
    }
}
