/*
 * Runs contract-expiry warning searches for residence or office property and fetches
 * project/building options. Both searches chain sendDialog before returning, but the options call
 * does not.
 */
package com.velnevia.statistics.repository

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.statistics.bean.HouseWithdrawalWarnInfo
import com.velnevia.statistics.bean.ProjectBuilding
import com.velnevia.statistics.net.api
import com.velnevia.statistics.net.assetApi
import com.velnevia.statistics.viewmodel.HouseWithdrawalWarnViewModel

class HouseWithdrawalWarnRepository : BaseRepository (){

    /**
     * Residence search: the DTO goes unchanged as the request body.
     */
    fun searchInfo(searchDto: HouseWithdrawalWarnViewModel.HouseWithdSearchDto): UKCall<UKBaseResponse<HouseWithdrawalWarnInfo>> {
        return api.residence(searchDto).sendDialog()
    }

    /**
     * Same DTO type as searchInfo, sent to the office endpoint.
     */
    fun searchInfoOffice(searchDto: HouseWithdrawalWarnViewModel.HouseWithdSearchDto): UKCall<UKBaseResponse<HouseWithdrawalWarnInfo>>{
        return api.office(searchDto).sendDialog()
    }

    fun getProjectAndBuilding(): UKCall<UKBaseResponse<List<ProjectBuilding>>> {
        return assetApi.getProjectAndBuilding()

    }
}
