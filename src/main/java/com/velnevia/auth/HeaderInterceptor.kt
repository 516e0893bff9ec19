/*
 * Attaches an Authorization header built from the stored token_type and access_token to outgoing
 * requests. On a 401 it refreshes the token with a synchronous call, saves the new token and
 * replays the request once. Requests whose jumpLogin header is "true" skip both steps, and the
 * replay carries that marker, so a second 401 is not refreshed again. A missing token, or a
 * refresh that ends with a 4xx result, routes to the login path. A 5xx response gets its message
 * replaced.
 */
package com.velnevia.auth

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.db.AuthDB
import com.velnevia.auth.net.ApiInstance
import com.velnevia.auth.utils.LoginInfoUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 为请求添加 token 请求头，token 过期时刷新 token 后重新请求
 */
class HeaderInterceptor : Interceptor {
    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // This is a rebuilt copy of the incoming request, and it is replaced below only when it
        // has no Authorization header and no login marker.
        var request: Request = chain.request().newBuilder().build()
        // The header must equal exactly "true"; any other value, or no header at all, leaves
        // isLogin false.
        val isLogin = "true" == request.header("jumpLogin")
        //检查是否携带 token 参数
        if (request.header("Authorization").isNullOrEmpty() && !isLogin) {
            var accessToken: String? = null
            val tokenInfo = LoginInfoUtil.obtianUserInfo()

            accessToken = tokenInfo?.access_token

            // With no token the request goes out without Authorization, and the user is sent to the login screen.
            if (accessToken.isNullOrBlank()) {
                request = chain.request()
                    .newBuilder()
                    .build()
                ARouter.getInstance()
                    .build("/auth/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            } else {
                request = chain.request()
                    .newBuilder()
                    .addHeader("Authorization", "${LoginInfoUtil.obtianUserInfo()!!.token_type} $accessToken")
                    .build()
            }
        }
        var response = chain.proceed(request)

        // This path is skipped for marked requests, so a replayed request that gets a 401 again is
        // returned as is instead of looping.
        if (response.code == 401 && !isLogin) {
            //token过期
            val tokenInfo = LoginInfoUtil.obtianUserInfo()
            if (null != tokenInfo) {
                // Without a refresh token nothing is refreshed, and the original 401 response is
                // returned.
                if (!tokenInfo.refresh_token.isNullOrEmpty()) {
                    //通过同步请求刷新 token
                    var serviceResponse: retrofit2.Response<TokenInfo>? = null
                    val refreshCall =
                        ApiInstance.authApi.obtianToken(refresh_token = tokenInfo.refresh_token!!, grant_type = "refresh_token").call
                    // A null call leaves serviceResponse null, which counts as a failed refresh.
                    // A refresh that throws still releases the 401 response.
                    if (refreshCall != null) serviceResponse = try { refreshCall.execute() } catch (e: Exception) { response.close(); throw e }
                    //通过返回结果判断是否刷新 token 成功
                    if (null != serviceResponse && serviceResponse.code() == 200 && serviceResponse.body() != null) {
                        //刷新 token 成功，并保存 token
                        val newTokenInfo = serviceResponse.body()!!
                        // The new token is marked as logged in with the current time and given the
                        // old record's password, phone and company id, then stored through
                        // LoginInfoUtil and in the token table.
                        newTokenInfo.login = true
                        newTokenInfo.lastLoginTime = System.currentTimeMillis()
                        newTokenInfo.pwd = tokenInfo.pwd
                        newTokenInfo.phone = tokenInfo.phone
                        newTokenInfo.companyId = tokenInfo.companyId
                        LoginInfoUtil.initTokenInfo(newTokenInfo)
                        AuthDB.get().tokenDao().insertAll(newTokenInfo)

                        //重新请求数据
                        val requestBuild: Request.Builder = request.newBuilder().addHeader("jumpLogin", "true")
                        // header() replaces any existing Authorization value, unlike addHeader, so
                        // the replay carries only the refreshed token.
                        val newRequest: Request = requestBuild.header("Authorization", "${LoginInfoUtil.obtianUserInfo()!!.token_type} ${LoginInfoUtil.obtianUserInfo()!!.access_token}")
                            .build()
                        //关闭之前的请求
                        response.close()
                        return chain.proceed(newRequest)
                    } else if (serviceResponse?.code() ?: 0 >= 400 && serviceResponse?.code() ?: 0 < 500) {
                        ARouter.getInstance()
                            .build("/auth/login")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                    }
                }
            }
        } else if (response.code >= 500 && response.code < 600) {
            // Only the status message changes, and the code, headers and body are kept.
            response = response.newBuilder().message("服务器异常").build()
        }

        // The original response comes back here for non-401 codes, marked requests, a missing
        // token info or refresh token, and refresh results outside both the success and 4xx cases.
        return response
    }
}
