/*
 * Runs the login flow, starting by fetching the companies that match a phone and password. With
 * exactly one match, the token is requested at once and saved. In either case the company list is
 * stored so the user can choose from it later. Results reach the screen through companyData and
 * tokenData.
 */
package com.velnevia.auth.viewmodel

import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.bean.LoginModel
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.reposity.LoginRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKLiveData

/**
 * 登录
 */
@InstallRepository(LoginRepository::class)
class LoginViewModel : BaseUokoViewModel<LoginRepository>() {

    val companyData = UKLiveData<UKBaseResponse<List<CompanyInfo>>>()

    val tokenData = UKLiveData<TokenInfo>()

    //获取公司信息
    fun login(phone: String, pwd: String) {
        subcribe(
            companyData,
            repository.obtianCompanyInfo(LoginModel(phone, pwd))
        ) { statusCode: Int?, message: String?, response: UKBaseResponse<List<CompanyInfo>>? ->
            if (statusCode == 200 && response != null && !response.data.isNullOrEmpty()) {
                //如果匹配到一家公司，则自己请求token
                if (response.data!!.size == 1) {
                    // Flagged before saveCompanys runs below, so saveCompany makes this company
                    // the current one.
                    response.data!!.first().selected = true
                    with(repository) {
                        // The username sent is routeUrl, a pipe, then the phone; for example,
                        // routeUrl "hq" and phone "555" give "hq|555". routeUrl also serves as the
                        // company id.
                        subcribe(
                            tokenData,
                            obtianToken(
                                (response.data!!.first().routeUrl ?: "") + "|" + phone,
                                pwd,
                                response.data!!.first().routeUrl ?: ""
                            )
                        ) { code: Int?, message: String?, token: TokenInfo? ->

                            if (code == 200 && token != null) {
                                // The password is stored on the token before the token is written
                                // to the database.
                                token.pwd = pwd
                                saveLoginToken(token)
                            }
                        }
                    }
                }
                repository.saveCompanys(phone, response.data!!)
            }
        }
    }

    //获取最后登录的用户
    fun lastToken() = repository.getLastToken()

    //获取全部用户
    fun getAllToken() = repository.getAllToken()

}
