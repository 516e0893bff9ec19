/*
 * Loads arrears statistics for either the residential or the office type, and the project/building
 * list used to filter them. A single mutable searchDto holds the current filters. timeFilter and
 * buildingIdProjectIdFilter each overwrite only their own fields and then rerun searchInfo, so
 * earlier filters carry over into later searches. Results go to infoData through subcribe2, while
 * getProjectAndBuilding posts the building list or an error to buildingLiveData.
 */
package com.velnevia.statistics.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.frame.net.exeuctionRequest
import com.velnevia.statistics.bean.ArrearsStatisticsInfo
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.bean.ProjectBuilding
import com.velnevia.statistics.repository.ArrearsStatisticsRepository

/**
 * 欠费统计 viewmodel
 */
@InstallRepository(modelRepository = ArrearsStatisticsRepository::class)
class ArrearsStatisticsViewModel : BaseUokoViewModel<ArrearsStatisticsRepository>() {
    val infoData: UKLiveData<ArrearsStatisticsInfo> = UKLiveData()
    val buildingLiveData: UKLiveData<List<ProjectBuilding>?> = UKLiveData<List<ProjectBuilding>?>()
    val searchDto: ArrearsSearchDto = ArrearsSearchDto()

    /**
     * 通过搜索类型动态变动数据源
     */
    fun searchInfo(type: Int) {
        // Any type other than the two keys below sends no request and leaves infoData unchanged.
        if (type == EnumStatisticsType.HOUSE_ARREARS_STATISTICS.key) {
            subcribe2(infoData, repository.getResidenceInfo(searchDto))
        } else if (type == EnumStatisticsType.OFFICE_ARREARS_STATISTICS.key) {
            subcribe2(infoData, repository.getofficeInfo(searchDto))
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
                // A null response also fails this check and is reported with status 666 and a null
                // message; only status 200 publishes the data.
                if (it?.status != 200) {
                    buildingLiveData.notifyDataChangeError(it?.status ?: 666, it?.message)
                } else {
                    buildingLiveData.notifyDataChange(it?.data)
                }
            }
            onFailed { message, code ->
                buildingLiveData.notifyDataChangeError(code, message)
            }
        }
    }

    data class ArrearsSearchDto(var buildingId: String? = null, var projectId: String? = null, var rentId: String? = null, var timeBucket: String? = null)
}
