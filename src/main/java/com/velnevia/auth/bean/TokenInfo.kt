package com.velnevia.auth.bean

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 登录令牌，token 接口的返回体，也是 token 表的一行（每个手机号一行）
 */
@Entity(tableName = "token", primaryKeys = ["phone"])
class TokenInfo(
    var access_token: String?,
    var companyId: String?,
    var expires_in: Int?,
    var jti: String?,
    var license: String?,
    var phone: String?,
    var refresh_token: String?,
    var scope: String?,
    var token_type: String?,
    var userId: String?,
    var userName: String?,
    var pwd: String?,
    @ColumnInfo(name = "isLogin") @get:JvmName("isLogin") var login: Boolean,
    var lastLoginTime: Long
)
