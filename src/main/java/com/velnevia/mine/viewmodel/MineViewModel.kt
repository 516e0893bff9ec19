/*
 * Loads MineInfo into liveData through MineRepository and subcribe2, and logs the user out through
 * LoginRepository.
 */
package com.velnevia.mine.viewmodel

import com.velnevia.auth.reposity.LoginRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.mine.bean.MineInfo
import com.velnevia.mine.repository.MineRepository

@InstallRepository(modelRepository = MineRepository::class)
class MineViewModel : BaseUokoViewModel<MineRepository>() {

    val liveData = UKLiveData<MineInfo>()

    fun logout() {
        // A new LoginRepository is created on each call instead of being kept in a field.
        LoginRepository().logout()
    }

    fun mineInfo() {
        subcribe2(liveData, getRepository().getMineInfo())
    }

}
