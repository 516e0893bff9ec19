/*
 * Keeps the search-keyword history in CMDataBase, using the same three operations as the history
 * part of CopyMeterSearchRepository.
 */
package com.velnevia.copymeter.repository

import com.velnevia.copymeter.bean.SearchHistory
import com.velnevia.copymeter.database.CMDataBase
import com.velnevia.frame.repository.BaseRepository

class SearchResultRepository : BaseRepository() {

    fun searchHistory(): MutableList<String> {
        val dao = CMDataBase.get().historyData()
        return dao.getAll()
    }

    fun clearHistory() {
        CMDataBase.get().historyData().clear()
    }

    /**
     * Each new keyword is stored with the current time in epoch milliseconds.
     */
    fun addHistory(key: String) {
        CMDataBase.get().historyData().insertAll(SearchHistory(key, System.currentTimeMillis()))
    }
}
