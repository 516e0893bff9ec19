/*
 * Forwards reset-password and send-code requests from the screen to FindPwdRepository. Each result
 * is published through its own UKLiveData via subcribe2.
 */
package com.velnevia.auth.viewmodel

import com.velnevia.auth.reposity.FindPwdRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

/**
* 忘记密码
*/
@InstallRepository(FindPwdRepository::class)
class FindPwdViewModel: BaseUokoViewModel<FindPwdRepository>() {

    val resetPwdLiveData = UKLiveData<Any>()

    val sendVerifyLiveData = UKLiveData<Boolean>()

    /**
     * Each call starts a new request, and its outcome arrives only through resetPwdLiveData.
     */
    fun resetPwd(phone: String, verifyCode: String, newPwd: String) {
        subcribe2(resetPwdLiveData, repository.resetPwd(phone, verifyCode, newPwd))
    }

    fun sendVerifyCode(phone: String){
        subcribe2(sendVerifyLiveData, repository.sendVerifyCode(phone))
    }
}
