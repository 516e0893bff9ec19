/*
 * Runs remote order searches and keeps a local search history in ApDataBase. orderSearch goes to
 * workOrderApi and is wrapped with sendNormal, while the history methods call the historyData DAO
 * directly.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.bean.SearchHistory
import com.velnevia.workorder.database.ApDataBase
import com.velnevia.workorder.viewmodel.WorkOrderSearchViewModel

/**
 * The history methods fetch ApDataBase.get() on every call instead of caching a DAO in a field.
 */
class WorkOrderSearchRepository: BaseRepository() {

    /**
     * Forwards the AppWorkOrderSearch unchanged to workOrderApi.orderSearch.
     */
    fun orderSearch(appWorkOrderSearch: WorkOrderSearchViewModel.AppWorkOrderSearch) =
        ApiInstance.workOrderApi.orderSearch(appWorkOrderSearch)
            .sendNormal()

    /**
     * 查询历史
     */
    fun searchHistory(): List<String> {
        // Returns the DAO's list directly, with no network wrapper.
        return ApDataBase.get().historyData().getAll()
    }

    /**
     * 清空所有的历史
     */
    fun clearHistory() {
        // Removes every stored history entry through the DAO.
        ApDataBase.get().historyData().clear()
    }

    /**
     * 添加一条历史
     */
    fun addHistory(key: String) {
        // Stores the key together with the current time in milliseconds.
        ApDataBase.get().historyData().insertAll(SearchHistory(key, System.currentTimeMillis()))
    }
}
