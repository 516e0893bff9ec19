/*
 * Loads the roles of a work order into roleData and marks as chosen each role whose id is in
 * selectedList. A caller can therefore preselect roles by setting selectedList before calling
 * roleList.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.bean.RoleInfo
import com.velnevia.workorder.repository.ChoiceRoleRepository

@InstallRepository(modelRepository = ChoiceRoleRepository::class)
class ChoiceRoleViewModel : BaseUokoViewModel<ChoiceRoleRepository>() {

    val roleData = UKLiveData<List<RoleInfo>>()
    var selectedList:ArrayList<String>?=null


    fun roleList(orderId: String) {

        subcribe2(roleData, repository.roleList(orderId)) {
            if (selectedList!=null){
                for (id in selectedList!!) {
                    // Ids that match no role are skipped, and a null result marks nothing.
                    it?.find { role -> id==role.id }?.isChoice = true
                }
            }
        }
    }

}
