/*
 * Loads work-order names: obtianName hands the repository's names call to subcribe2 with nameData.
 * In the callback, it appends each name to names, keyed by its index.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.WorkOrderKeyValueBean
import com.velnevia.workorder.repository.ISponsorOrderRepository

@InstallRepository(modelRepository = ISponsorOrderRepository::class)
class ISponsorOrderViewModel : BaseUokoViewModel<ISponsorOrderRepository>() {
    val nameData: UKLiveData<List<String>> = UKLiveData()
    var names: MutableList<WorkOrderKeyValueBean>? = arrayListOf()

    fun obtianName() {
        subcribe2(nameData, getRepository().workNames()) {
            // Each name is stored with its list position as key
            if (!it.isNullOrEmpty()) {
                it.forEachIndexed { i, s ->
                    names?.add(WorkOrderKeyValueBean(i, s))
                }
            }
        }
    }
}
