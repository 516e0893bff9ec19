/*
 * Connects login API calls with local storage. Company lookup and token requests go through
 * sendDialog. Company lists are saved through CompanyDatas, and tokens are saved through the token
 * DAO and the in-memory copy in LoginInfoUtil.
 */
package com.velnevia.auth.reposity

import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.bean.LoginModel
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.db.AuthDB
import com.velnevia.auth.net.ApiInstance
import com.velnevia.auth.utils.CompanyDatas
import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository

/**
 * 登录
 */
class LoginRepository: BaseRepository() {

    fun obtianCompanyInfo(info: LoginModel) =
        sendDialog(ApiInstance.authApi.company(info), "确认您所在的公司")

    /**
     * companyId is passed for both of the last two parameters.
     */
    fun obtianToken(username: String, password: String, companyId: String) =
        sendDialog(ApiInstance.authApi.obtianToken(username, password, companyId, companyId))

    /**
     * Stamps every company with the phone as userName. CompanyDatas.allCompany later compares that
     * field to decide whether its cache belongs to the requested phone.
     */
    fun saveCompanys(phone: String, companys: List<CompanyInfo>) {
        companys.forEach {
            it.userName = phone
        }
        CompanyDatas.saveCompany(companys)
    }

    fun selectCompany(position: Int) = CompanyDatas.selectCompany(position)

    fun saveLoginToken(token: TokenInfo) {
        token.login = true
        token.lastLoginTime = System.currentTimeMillis()
        AuthDB.get().tokenDao().insertAll(token)
        LoginInfoUtil.initTokenInfo(token)
    }

    fun logout(){
        val info = LoginInfoUtil.obtianUserInfo()
        info?.login = false
        LoginInfoUtil.initTokenInfo(null)
        AuthDB.get().tokenDao().insertAll(info)
    }

    /**
     * Returns null when the DAO yields null or an empty list; otherwise returns the first entry.
     */
    fun getLastToken()  = AuthDB.get().tokenDao().getLastToken()?.run {
        if (this.isEmpty()) null
        else this.first()
    }

    fun getAllToken() = AuthDB.get().tokenDao().getAll()

}
