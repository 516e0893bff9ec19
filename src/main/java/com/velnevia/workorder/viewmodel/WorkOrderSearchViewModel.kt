/*
 * Backs work order search: search posts paged results into searchData, and the history methods
 * keep historyData in step with the repository's stored keywords by reloading, prepending a new
 * key, or clearing both.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.WorkOrderSearchInfo
import com.velnevia.workorder.repository.WorkOrderSearchRepository

@InstallRepository(modelRepository = WorkOrderSearchRepository::class)
class WorkOrderSearchViewModel : BaseUokoViewModel<WorkOrderSearchRepository>() {
    private val searchData = UKLiveData<WorkOrderSearchInfo>()

    fun getSearchData() = searchData

    fun search(currentPage: Int, keyword: String, type: Int) {
        // Page size is always 10.
        var search = AppWorkOrderSearch(currentPage, keyword, 10, type)
        subcribe2(searchData, getRepository().orderSearch(search))
    }

    private val historyData = UKLiveData<List<String>>()

    fun getHistoryData() = historyData

    /**
     * 查询本地搜索历史记录
     */
    fun searchHistory() {
        // distinct keeps the first occurrence of each keyword, in order; a null list from the
        // repository is posted as null.
        val result = getRepository().searchHistory()?.distinct()
        historyData.notifyDataChange(result)
    }

    /**
     * 清空本地搜索历史记录
     */
    fun clearHistory() {
        getRepository().clearHistory()
        historyData.notifyDataChange(emptyList())
    }

    /**
     * 加入新的搜索历史记录
     */
    fun addHistory(key: String?) {
        // Null, empty or whitespace-only keys are neither stored nor shown.
        if (key == null || key.isBlank()) {
            return
        }
        getRepository().addHistory(key)
        val result = ArrayList<String>()
        result.add(key)
        // The new key goes first and the old list follows unfiltered, so with history [a, b],
        // adding b shows [b, a, b] until searchHistory reloads.
        if (historyData.value != null) result.addAll(historyData.value!!)
        historyData.notifyDataChange(result)
    }


    data class AppWorkOrderSearch(
        var currentPage: Int? = null,
        var keyword: String? = null,
        val pageSize :Int = 10,
        var type: Int? = null
    )

}
