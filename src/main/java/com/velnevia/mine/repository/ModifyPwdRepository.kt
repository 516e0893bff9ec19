/*
 * Submits a password change through mineApi and adds the user id of the stored login info, read
 * through LoginInfoUtil.
 */
package com.velnevia.mine.repository

import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.mine.bean.ModifyPwdParam
import com.velnevia.mine.net.mineApi

class ModifyPwdRepository : BaseRepository() {

    fun modifyPwd(oldPwd: String, newPwd: String): UKCall<UKBaseResponse<String>> {
        // Null when obtianUserInfo returns no user; the null id is still put into ModifyPwdParam.
        val userId = LoginInfoUtil.obtianUserInfo()?.userId
        // The mineApi call is returned directly, with no send helper around it.
        return mineApi.modifyPwd(ModifyPwdParam(oldPwd, userId, newPwd))
    }
}
