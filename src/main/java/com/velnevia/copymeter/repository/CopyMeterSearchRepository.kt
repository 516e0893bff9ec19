/*
 * Combines a local search history, stored through the CMDataBase history DAO, with the remote
 * record search. The history methods call the database directly on the calling thread.
 * searchRecords goes through sendNormal.
 */
package com.velnevia.copymeter.repository

import com.velnevia.copymeter.bean.CopymeterRecords
import com.velnevia.copymeter.bean.RecordSearchBody
import com.velnevia.copymeter.bean.SearchHistory
import com.velnevia.copymeter.database.CMDataBase
import com.velnevia.copymeter.network.getApi
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository

class CopyMeterSearchRepository : BaseRepository() {

    fun searchHistory(): MutableList<String> {
        val dao = CMDataBase.get().historyData()
        return dao.getAll()
    }

    fun clearHistory() {
        CMDataBase.get().historyData().clear()
    }

    /**
     * Each entry stores the keyword together with the current time in epoch milliseconds.
     */
    fun addHistory(key: String) {
        CMDataBase.get().historyData().insertAll(SearchHistory(key, System.currentTimeMillis()))
    }

    /**
     * Uses the findMeterReadingOther endpoint instead of the paged list endpoint used by
     * CopyMeterRecordRepository.
     */
    fun searchRecords(body: RecordSearchBody): UKCall<UKBaseResponse<CopymeterRecords>> {
        return getApi().copymeterRecordSearch(body).sendNormal()
    }

}
