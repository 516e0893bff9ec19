/*
 * Caches the current token in memory and, when the cache is empty, fills it from the first token
 * the DAO returns.
 */
package com.velnevia.auth.utils

import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.db.AuthDB

/**
* 用户登录信息
*/
object LoginInfoUtil {

    private var tokenInfo: TokenInfo? = null

    fun initTokenInfo(tokenInfo: TokenInfo?) {
        this.tokenInfo = tokenInfo
    }

    fun obtianUserInfo(): TokenInfo? {
        // A cached token is returned without reading the database.
        if (tokenInfo != null) return tokenInfo
        val token = AuthDB.get().tokenDao().getToken()
        if (!token.isNullOrEmpty()) {
            tokenInfo = token.first()
        }
        return tokenInfo
    }


}
