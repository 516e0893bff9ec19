/*
 * Loads one meter record's detail by id through CopyMeterDetailRepository and exposes it to
 * observers via liveData.
 */
package com.velnevia.copymeter.viewmodel

import com.velnevia.copymeter.bean.RecordDetail
import com.velnevia.copymeter.repository.CopyMeterDetailRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(modelRepository = CopyMeterDetailRepository::class)
class CopyMeterDetailViewModel: BaseUokoViewModel<CopyMeterDetailRepository>(){

    val liveData : UKLiveData<RecordDetail> = UKLiveData()

    fun getDetail(id: String){
        // The id is passed as given; the repository call and liveData are both handed to the base
        // class's subcribe2.
        subcribe2(liveData, repository.getMeterRecordDetail(id))
    }

}
