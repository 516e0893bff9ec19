/*
 * Returns the room facility entries held in ContractDetailRepository's cached contract data,
 * copied into a new MutableList, or null when any link in that chain is null.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.ContractRoomFacility
import com.velnevia.approval.repository.ContractDetailRepository
import com.velnevia.approval.repository.RoomConfigRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = RoomConfigRepository::class)
class RoomConfigViewModel : BaseUokoViewModel<RoomConfigRepository>() {

    fun getData(roomName: String): MutableList<ContractRoomFacility>? {
        return ContractDetailRepository.contractHosueInfo?.f?.data?.toMutableList()
    }
}
