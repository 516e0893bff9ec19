/*
 * Wraps the password-reset and verification-code API calls, passing each request through
 * sendDialog.
 */
package com.velnevia.auth.reposity

import com.velnevia.auth.bean.FindPwdParam
import com.velnevia.auth.net.ApiInstance
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository

/**
* 忘记密码
*/
class FindPwdRepository: BaseRepository() {

    /**
     * FindPwdParam receives the code before the phone, so keep this argument order.
     */
    fun resetPwd(phone: String, verifyCode: String, newPwd: String) =
        sendDialog(ApiInstance.authApi.findPwd(FindPwdParam(verifyCode, phone, newPwd)))

    fun sendVerifyCode(phone: String) =
        sendDialog(ApiInstance.authApi.sendVerifyCode(phone))

}
