/*
 * Keeps a search history list and pages through records matching a keyword. History is read, added
 * to and cleared through the repository, and historyData is updated directly so observers need no
 * reload. Searches share one RecordSearchBody, so page and condition carry over between search and
 * getMoreSearchRecords.
 */
package com.velnevia.copymeter.viewmodel

import com.velnevia.copymeter.bean.CopymeterRecords
import com.velnevia.copymeter.bean.RecordSearchBody
import com.velnevia.copymeter.repository.CopyMeterSearchRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(modelRepository = CopyMeterSearchRepository::class)
class CopyMeterSearchViewModel : BaseUokoViewModel<CopyMeterSearchRepository>() {

    val historyData = UKLiveData<List<String>>()
    private var searchBody: RecordSearchBody = RecordSearchBody()
    val recordData = UKLiveData<CopymeterRecords>()

    fun searchHistory(){
        val data = repository.searchHistory()
        historyData.notifyDataChange(data)
    }

    fun clearHistory(){
        repository.clearHistory()
        historyData.notifyDataChange(emptyList())
    }

    fun addHistory(key: String?){
        if(key.isNullOrBlank()){
            return
        }
        // Null or blank keys are skipped before this point. The new key goes first, followed by
        // the current list; the shown list is not deduplicated, so a repeated key appears twice.
        repository.addHistory(key)
        val newData = ArrayList<String>().apply {
            add(key)
            historyData.value?.let {list ->
                addAll(list)
            }
        }
        historyData.notifyDataChange(newData)
    }

    fun search(key: String?){
        // Only null is rejected, so an empty or blank key still starts a search, unlike
        // addHistory.
        if(key == null){
            return
        }
        searchBody.run {
            currentPage = 1
            condition = key
            subcribe2(recordData, repository.searchRecords(this))
        }
    }

    fun getMoreSearchRecords(){
        // Reuses the last condition and only advances the page, so search must run first to set a
        // keyword.
        searchBody.run {
            currentPage += 1
            subcribe2(recordData, repository.searchRecords(this))
        }
    }

}
