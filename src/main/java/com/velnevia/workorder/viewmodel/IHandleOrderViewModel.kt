/*
 * Fetches work order names into nameData. In the result block, it appends each name to names as a
 * WorkOrderKeyValueBean keyed by the name's position in the received list.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.WorkOrderKeyValueBean
import com.velnevia.workorder.repository.IHandleOrderRepository

@InstallRepository(modelRepository = IHandleOrderRepository::class)
class IHandleOrderViewModel:BaseUokoViewModel<IHandleOrderRepository>() {

    val nameData = UKLiveData<List<String>>()
    var names:MutableList<WorkOrderKeyValueBean>?=mutableListOf()

    fun obtianName(){
        subcribe2(nameData,repository.workNames()){
            if (it != null && it.isNotEmpty()){
                it.forEachIndexed { index, s ->
                    names?.run {
                        // Keys are list indexes. For example, the names [x, y] become beans (0, x)
                        // and (1, y).
                        add(WorkOrderKeyValueBean(index, s))
                    }
                }
            }
        }
    }

}
