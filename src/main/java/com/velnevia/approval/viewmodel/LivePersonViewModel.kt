/*
 * Returns one resident entry by position from contract data already held in
 * ContractDetailRepository's shared field, without loading anything itself.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.ContractTenantInMate
import com.velnevia.approval.repository.ContractDetailRepository
import com.velnevia.approval.repository.LivePersonRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

@InstallRepository(modelRepository = LivePersonRepository::class)
class LivePersonViewModel : BaseUokoViewModel<LivePersonRepository>(){


    fun getData(position: Int): ContractTenantInMate? {
        val data = ContractDetailRepository.contractHosueInfo?.a?.data?.contractTenantInmateVOList
        // A missing list counts as size 0; with 2 entries, position 2 or higher yields null.
        if ((data?.size ?: 0) <= position) {
            return null
        }
        return data!![position]
    }
}
