/*
 * Reads, clears and appends search history rows through the historyData accessor of the ApDataBase
 * instance.
 */
package com.velnevia.approval.repository

import com.velnevia.approval.bean.SearchHistory
import com.velnevia.approval.database.ApDataBase
import com.velnevia.frame.repository.BaseRepository

class ApprovalSearchRepository : BaseRepository() {

    fun searchHistory() = ApDataBase.get().historyData().all

    fun clearHistory() {
        ApDataBase.get().historyData().clear()
    }

    /**
     * Each entry stores the search key together with the current epoch time in milliseconds.
     */
    fun addHistory(key: String) {
        ApDataBase.get().historyData().insertAll(
            SearchHistory(key, System.currentTimeMillis())
        )
    }
}
