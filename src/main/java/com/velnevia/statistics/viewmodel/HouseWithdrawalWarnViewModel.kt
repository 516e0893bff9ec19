/*
 * Loads lease-warning data for either the residential or the office type, and the project/building
 * list used to filter it. A shared mutable searchDto carries the filters. timeFilter and
 * buildingIdProjectIdFilter overwrite only their own fields before calling searchInfo, so a time
 * filter stays applied when the building changes, and the reverse. searchInfo picks the repository
 * call by type and hands it to subcribe2 with infoData.
 */
package com.velnevia.statistics.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.frame.net.exeuctionRequest
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.bean.HouseWithdrawalWarnInfo
import com.velnevia.statistics.bean.ProjectBuilding
import com.velnevia.statistics.repository.HouseWithdrawalWarnRepository

/**
 *退租预警 viewmodel
 */
@InstallRepository(modelRepository = HouseWithdrawalWarnRepository::class)
class HouseWithdrawalWarnViewModel : BaseUokoViewModel<HouseWithdrawalWarnRepository>() {
    val infoData: UKLiveData<HouseWithdrawalWarnInfo> = UKLiveData()
    val buildingLiveData: UKLiveData<List<ProjectBuilding>?> = UKLiveData<List<ProjectBuilding>?>()
    val searchDto: HouseWithdSearchDto = HouseWithdSearchDto()

    /**
     * 通过搜索类型动态变动数据源
     */
    fun searchInfo(type: Int) {
        // Types other than HOUSE_LEASE_WARNING and OFFICE_LEASE_WARNING match neither branch, so
        // no request is made.
        if (type == EnumStatisticsType.HOUSE_LEASE_WARNING.key) {
            subcribe2(infoData, repository.searchInfo(searchDto))
        } else if (type == EnumStatisticsType.OFFICE_LEASE_WARNING.key) {
            subcribe2(infoData, repository.searchInfoOffice(searchDto))
        }
    }

    fun timeFilter(type: Int, timeBucket: String) {
        searchDto.timeBucket = timeBucket
        searchInfo(type)
    }

    fun buildingIdProjectIdFilter(type: Int, projectId: String?, building: String?) {
        searchDto.buildingId = building
        searchDto.projectId = projectId
        searchInfo(type)
    }

    public fun getProjectAndBuilding() {
        viewModelScope.exeuctionRequest(repository.getProjectAndBuilding()) {
            onSuccess {
                // Both a non-200 status and a null response take the error path; with a null
                // response the code is 666 and the message is null.
                if (it?.status != 200) {
                    buildingLiveData.notifyDataChangeError(it?.status ?: 666, it?.message)
                } else {
                    buildingLiveData.notifyDataChange(it?.data)
                }
            }
            // Failures reported by exeuctionRequest also go to buildingLiveData, so observers
            // watch one error channel for both cases.
            onFailed { message, code ->
                buildingLiveData.notifyDataChangeError(code, message)
            }
        }
    }

    data class HouseWithdSearchDto(var buildingId: String? = null, var projectId: String? = null, var rentId: String? = null, var timeBucket: String? = null)
}
