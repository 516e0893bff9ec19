/*
 * Keeps the list of past search keys in historyLiveData. addHistory saves a key only after it has
 * gone one second without another call, and then reloads the whole history. clearHistory and
 * getHistory call the repository directly on the caller's thread.
 */
package com.velnevia.copymeter.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.copymeter.repository.SearchResultRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@InstallRepository(SearchResultRepository::class)
class SearchHistoryViewModel : BaseUokoViewModel<SearchResultRepository>() {
    val historyLiveData = UKLiveData<List<String>>()


    private var job: Job? = null
    fun addHistory(key: String?) {
        job?.cancel()
        job = viewModelScope.launch {
            // An empty or null key still cancels any pending save, so nothing is stored.
            if (key.isNullOrEmpty()) {
                return@launch
            }
            delay(1_000L)
            repository.addHistory(key)
            val history = repository.searchHistory()
            // A null history from the repository posts null, not an empty list.
            historyLiveData.postValue(history?.toMutableList())
        }
    }

    fun clearHistory() {
        repository.clearHistory()
        historyLiveData.postValue(ArrayList())
    }

    fun getHistory() {
        val history = repository.searchHistory()
        historyLiveData.postValue(history?.toMutableList())
    }
}
