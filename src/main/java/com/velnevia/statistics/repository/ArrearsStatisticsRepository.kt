/*
 * Forwards arrears queries and project/building lookups to the shared API instances. Unlike the
 * warning and income repositories, it returns the calls without chaining sendDialog or
 * sendAnimation, so any loading feedback is left to the caller.
 */
package com.velnevia.statistics.repository

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.statistics.bean.ArrearsStatisticsInfo
import com.velnevia.statistics.bean.ProjectBuilding
import com.velnevia.statistics.net.api
import com.velnevia.statistics.net.assetApi
import com.velnevia.statistics.viewmodel.ArrearsStatisticsViewModel

class ArrearsStatisticsRepository : BaseRepository() {

    /**
     * Office arrears for the given search DTO, passed straight to arrearsOffice.
     */
    fun getofficeInfo(searchDto: ArrearsStatisticsViewModel.ArrearsSearchDto): UKCall<UKBaseResponse<ArrearsStatisticsInfo>> {
        return api.arrearsOffice(searchDto)
    }

    fun getResidenceInfo(searchDto: ArrearsStatisticsViewModel.ArrearsSearchDto): UKCall<UKBaseResponse<ArrearsStatisticsInfo>> {
        return api.arrearsResidence(searchDto)
    }

    /**
     * Cascade options come from the separate asset service, not from the statistics API.
     */
    fun getProjectAndBuilding(): UKCall<UKBaseResponse<List<ProjectBuilding>>> {
        return assetApi.getProjectAndBuilding()
    }
}
