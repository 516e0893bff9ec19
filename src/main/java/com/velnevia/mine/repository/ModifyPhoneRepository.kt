/*
 * Builds the two phone-change requests on mineApi and wraps both with sendDialog: one sends a
 * verification code to a number, and the other submits the change.
 */
package com.velnevia.mine.repository

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.mine.bean.ModifyPhoneParam
import com.velnevia.mine.net.mineApi

class ModifyPhoneRepository : BaseRepository() {

    fun modifyPhone(oldPhone: String, newPhone: String, verifyCode: String): UKCall<UKBaseResponse<String>>
            = sendDialog(mineApi.modifyPhone(ModifyPhoneParam(verifyCode, oldPhone, newPhone)))

    fun sendVerifyCode(phone: String): UKCall<UKBaseResponse<Boolean>> = sendDialog(mineApi.sendVerifyCode(phone))

}
