/*
 * Reads and saves the editable content of one order: sponsor loads it by id, and sponsorSaveData
 * sends a list of SponsorDto for that id. Both wrap their call with sendDialog.
 */
package com.velnevia.workorder.repository

import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.workorder.ApiInstance
import com.velnevia.workorder.viewmodel.EditWorkOrderViewModel

class EditWorkOrderRepository: BaseRepository() {

    /**
     * 返回编辑内容
     */
    fun sponsor(id: String)= ApiInstance.workOrderApi.sponsorOrder(id).
        sendDialog()

    /**
     * 保存信息
     */
    fun sponsorSaveData(id: String, list: List<EditWorkOrderViewModel.SponsorDto>) = ApiInstance.workOrderApi.sponsor(id, list).
        sendDialog()

}
