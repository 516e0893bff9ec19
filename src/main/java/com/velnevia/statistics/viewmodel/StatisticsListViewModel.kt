/*
 * Loads the entries of one statistics menu page: getStatisticsList asks StatisticsListRepository
 * for the list of a given type and hands the result to liveData, which the page observes.
 */
package com.velnevia.statistics.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.statistics.bean.StatisticsList
import com.velnevia.statistics.repository.StatisticsListRepository
import kotlinx.coroutines.launch

/**
 * 统计菜单 viewmodel: the entries of one menu page.
 */
@InstallRepository(modelRepository = StatisticsListRepository::class)
class StatisticsListViewModel : BaseUokoViewModel<StatisticsListRepository>() {

    /**
     * Holds the last list delivered; each finished call replaces it.
     */
    val liveData = UKLiveData<List<StatisticsList>>()

    fun getStatisticsList(type: Int) {
        // Runs in viewModelScope, so a load still waiting when the ViewModel is cleared is
        // cancelled and never reaches liveData.
        viewModelScope.launch {
            liveData.notifyDataChange(repository.getStatisticsList(type).await())
        }
    }
}
