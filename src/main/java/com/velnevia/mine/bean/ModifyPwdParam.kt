/*
 * Request body for changing a password, holding old password, new password and user id.
 */
package com.velnevia.mine.bean

data class ModifyPwdParam(
    var oldPassword: String? = null,//旧密码
    var userId: String? = null,
    var userPassword:String? = null//新密码
)
