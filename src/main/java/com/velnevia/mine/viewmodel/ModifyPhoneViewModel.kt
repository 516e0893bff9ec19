/*
 * Forwards phone-change and verification-code requests to ModifyPhoneRepository. Each call is
 * handed to subcribe with its own live data, so the two responses are observed separately.
 */
package com.velnevia.mine.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKLiveData
import com.velnevia.mine.repository.ModifyPhoneRepository

@InstallRepository(modelRepository = ModifyPhoneRepository::class)
class ModifyPhoneViewModel : BaseUokoViewModel<ModifyPhoneRepository>() {
    val liveData = UKLiveData<UKBaseResponse<String>>()
    /**
     * Target for the Boolean response of sendVerifyCode, kept apart from liveData, which gets the
     * modifyPhone result.
     */
    val verifyCodeLiveData = UKLiveData<UKBaseResponse<Boolean>>()

    fun modifyPhone(oldPhone: String, newPhone: String, verifyCode: String) {
        subcribe(liveData, getRepository().modifyPhone(oldPhone, newPhone, verifyCode))
    }

    fun sendVerifyCode(phone: String) {
        subcribe(verifyCodeLiveData, getRepository().sendVerifyCode(phone))
    }
}
