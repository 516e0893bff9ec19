/*
 * Wraps the residence and office rent and income summary calls, chaining sendAnimation onto each,
 * and also supplies project/building options. Every summary method takes a ready-built
 * SummaryRequestParam, so the caller decides the months and other filters.
 */
package com.velnevia.statistics.repository

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.statistics.bean.IncomeSummary
import com.velnevia.statistics.bean.ProjectBuilding
import com.velnevia.statistics.bean.RentSummary
import com.velnevia.statistics.bean.SummaryRequestParam
import com.velnevia.statistics.net.api
import com.velnevia.statistics.net.assetApi

class StatisticsIncomeRepository : BaseRepository(){

    /**
     * Residence income; the param is passed through untouched.
     */
    fun getHouseIncomeData(param: SummaryRequestParam): UKCall<UKBaseResponse<List<IncomeSummary>>> {
        return api.houseIncomeSummary(param).sendAnimation()
    }

    fun getOfficeIncomeData(param: SummaryRequestParam): UKCall<UKBaseResponse<List<IncomeSummary>>> {
        return api.officeIncomeSummary(param).sendAnimation()
    }

    /**
     * Rent methods mirror the income ones but yield RentSummary lists.
     */
    fun getHouseRentData(param: SummaryRequestParam): UKCall<UKBaseResponse<List<RentSummary>>> {
        return api.houseRentSummary(param).sendAnimation()
    }

    fun getOfficeRentData(param: SummaryRequestParam): UKCall<UKBaseResponse<List<RentSummary>>> {
        return api.officeRentSummary(param).sendAnimation()
    }

    /**
     * Asset-service lookup, returned without sendAnimation, unlike the summary calls above.
     */
    fun getProjectAndBuilding(): UKCall<UKBaseResponse<List<ProjectBuilding>>> {
        return assetApi.getProjectAndBuilding()
    }
}
