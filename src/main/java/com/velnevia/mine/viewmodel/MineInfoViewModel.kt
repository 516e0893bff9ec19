/*
 * Holds MineInfo in liveData. When getUserInfo is called, it passes liveData and the repository's
 * request to subcribe2.
 */
package com.velnevia.mine.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.mine.bean.MineInfo
import com.velnevia.mine.repository.MineInfoRepository

@InstallRepository(modelRepository = MineInfoRepository::class)
class MineInfoViewModel : BaseUokoViewModel<MineInfoRepository>() {

    /**
     * The target that subcribe2 is given for the MineInfoRepository result.
     */
    val liveData = UKLiveData<MineInfo>()

    fun getUserInfo() {
        subcribe2(liveData, getRepository().getMineInfo())
    }

}
