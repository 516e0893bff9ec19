/*
 * Keeps the search history list in historyData, reading, adding and clearing it through the
 * repository and pushing each new list.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.repository.ApprovalSearchRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(ApprovalSearchRepository::class)
class ApprovalSearchViewModel : BaseUokoViewModel<ApprovalSearchRepository>() {
    val historyData = UKLiveData<List<String>>()

    /**
     * 获取搜索历史
     */
    fun searchHistory() {
        historyData.notifyDataChange(repository.searchHistory())
    }

    /**
     * 清除搜索历史
     */
    fun clearHistory() {
        repository.clearHistory()
        historyData.notifyDataChange(listOf())
    }

    fun addHistory(key: String?) {
        if (key.isNullOrBlank()) {
            return
        }
        // The new key goes at the front of the list currently shown, e.g. adding "b" to ["a"]
        // gives ["b", "a"]; an equal entry already present is not removed here.
        repository.addHistory(key)
        val newList = mutableListOf<String>()
        newList.add(key)
        historyData.value?.let {
            newList.addAll(it)
        }
        historyData.notifyDataChange(newList)
    }

}
