/*
 * Passes the old and new passwords to ModifyPwdRepository, which adds the user id, and hands the
 * returned call to subcribe with liveData as the target.
 */
package com.velnevia.mine.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKLiveData
import com.velnevia.mine.repository.ModifyPwdRepository

@InstallRepository(modelRepository = ModifyPwdRepository::class)
class ModifyPwdViewModel : BaseUokoViewModel<ModifyPwdRepository>() {
    val liveData = UKLiveData<UKBaseResponse<String>>()

    fun modifyPwd(oldPwd: String, newPwd: String) {
        subcribe(liveData, getRepository().modifyPwd(oldPwd, newPwd))
    }
}
