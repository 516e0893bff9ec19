/*
 * Loads a paged message list and marks or deletes messages through MsgMainRepository, publishing
 * each result to the UKLiveData field the screen observes. All list requests feed liveData and
 * differ only in page, filter and send wrapper. filterType is their shared state, so loadMore
 * pages under whichever filter the last initData, refreshData or filterData chose.
 */
package com.velnevia.message.viewmodel

import androidx.lifecycle.viewModelScope
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKLiveData
import com.velnevia.frame.net.exeuctionRequest
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.net.sendNormal
import com.velnevia.message.bean.EnumMessageStatus
import com.velnevia.message.bean.MessageInfo
import com.velnevia.message.bean.MessageListData
import com.velnevia.message.repository.MsgMainRepository

@InstallRepository(modelRepository = MsgMainRepository::class)
class MsgMainViewModel : BaseUokoViewModel<MsgMainRepository>() {
    val liveData = UKLiveData<MessageListData>()
    val readAllLiveData = UKLiveData<Any>()
    val readOneLiveData = UKLiveData<Int>()
    val deleteLiveData = UKLiveData<UKBaseResponse<Any>>()

    private var filterType: Int? = null

    /**
     *初始化拉取数据
     */
    fun initData() {
        filterType = null
        var request = repository.getMessageInfos(filterType, 1)
        subcribe2(liveData, sendAnimation(request))
    }

    fun refreshData() {
        filterType = null
        var request = repository.getMessageInfos(filterType, 1)
        subcribe2(liveData, sendNormal(request))
    }

    fun filterData(type: Int) {
        filterType = type
        var request = repository.getMessageInfos(filterType, 1)
        subcribe2(liveData, sendDialog(request))
    }

    /**
     * index is passed straight through as the page number; the first-page calls always ask for
     * page 1.
     */
    fun loadMore(index: Int) {
        var request = repository.getMessageInfos(filterType, index)
        subcribe2(liveData, sendNormal(request))
    }

    fun readAll(msgs: List<MessageInfo>) {
        // The list is not sent with the request; it only stops the call when there is nothing to
        // mark.
        if (msgs.isEmpty()) return
        var request = repository.readAll()
        subcribe2(readAllLiveData, request)
    }

    fun readMsg(msg: MessageInfo?, position: Int) {
        // Returns when msg is null or its id is null or empty, so the !! on the next line cannot
        // throw.
        if (msg?.id.isNullOrEmpty()) return
        val request = repository.readMessage(msg!!.id!!)
        exeuctionRequest(viewModelScope, request) {
            onSuccess {
                // Only the local object changes, and only on success; readOneLiveData carries the
                // position so the screen can redraw that row.
                msg.status = EnumMessageStatus.READ.key
                readOneLiveData.notifyDataChange(position)
            }
        }
    }

    fun deleteMsg(id: String) {
        var request = repository.deleteMessage(id)
        // Unlike the other calls this uses subcribe, and deleteLiveData receives the whole
        // UKBaseResponse.
        subcribe(deleteLiveData, request)
    }
}
