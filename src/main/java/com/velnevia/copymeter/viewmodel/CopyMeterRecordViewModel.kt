/*
 * Pages through meter reading records using one shared RecordQueryBody. The filterData,
 * copyMeterType and search key setters each write their part into that body, and the paging calls
 * send the whole body to the repository. Results reach liveData through subcribe2. The search key
 * is written into the body at once, but the caller's action runs only after a debounce.
 */
package com.velnevia.copymeter.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.copymeter.bean.CopymeterRecords
import com.velnevia.copymeter.bean.FilterData
import com.velnevia.copymeter.bean.RecordQueryBody
import com.velnevia.copymeter.repository.CopyMeterRecordRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@InstallRepository(modelRepository = CopyMeterRecordRepository::class)
class CopyMeterRecordViewModel: BaseUokoViewModel<CopyMeterRecordRepository>(){

    var filterData: FilterData? = null
        set(value) {
            // The field is assigned first because endTime and meterReadingUser are read back
            // through the filterData getter. Setting null clears all three body fields.
            field = value
            body?.startTime = value?.startTime
            body?.endTime = filterData?.endTime
            body?.meterReadingUser = filterData?.copyPerson
        }

    private var jobSearch: Job? = null

    private var body = RecordQueryBody()

    val liveData : UKLiveData<CopymeterRecords> = UKLiveData()

    /**
     * 设置抄表类型
     * 0不区分类别
     */
    var copyMeterType: Int = 0
        set(type) {
        field = type
        // A type of 0 sends no node filter; any other type is sent as its decimal string, so 3
        // becomes "3".
        if(type == 0){
            body?.meterReadingNode = null
        } else {
            body?.meterReadingNode = "$type"
        }
    }

    /**
     * @param key : 搜索的关键字
     * @param doSth : 搜索时要执行的操作
     */
    fun setSearchKey(key: String?, doSth: (() -> Unit)? = null){
        body?.inputSearch = key
        // Cancelling the pending job debounces input: typing "a" then "ab" within one second runs
        // doSth only once, for "ab".
        jobSearch?.cancel()
        jobSearch = viewModelScope.launch {
            //有关键字时延迟1秒再执行, 没有关键字立即执行
            if( ! key.isNullOrBlank()) {
                delay(1000)
            }
            doSth?.invoke()
        }
    }

    /** 获取更多的抄表记录 */
    fun getMoreRecords(){
        // The page advances before the request, so a body on page 1 asks for page 2.
        body.currentPage = body.currentPage + 1
        subcribe2(liveData, repository.getRecords(body))
    }

    /** 刷新抄表记录*/
    fun refreshRecords(){
        body.currentPage = 1
        // Cancelling here drops a pending debounced search, so its doSth cannot trigger a second
        // load after this refresh.
        jobSearch?.cancel()
        subcribe2(liveData, repository.getRecords(body))
    }

}
