/*
 * Loads the available order types and an order count, each into its own UKLiveData, and keeps a
 * copy of the type list so canSend can check it.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.OrderCount
import com.velnevia.workorder.bean.OrderTypeItemInfo
import com.velnevia.workorder.repository.MineOrderWorkHomeRepository

@InstallRepository(modelRepository = MineOrderWorkHomeRepository::class)
class MineOrderWorkHomeViewModel : BaseUokoViewModel<MineOrderWorkHomeRepository>() {
    var itemLists: List<OrderTypeItemInfo>? = null
    val itemData = UKLiveData<List<OrderTypeItemInfo>>()
    val countData = UKLiveData<OrderCount>()

    fun obtianOrderType() {
        subcribe2(itemData, repository.obtianOrderType()) {
            itemLists = it
        }
    }

    fun OrderCount() {
        subcribe2(countData, repository.count())
    }

    /**
     * Returns false while itemLists is null or empty, so it stays false until the obtianOrderType
     * callback has stored at least one type.
     */
    fun canSend(): Boolean {
        return !itemLists.isNullOrEmpty()
    }
}
