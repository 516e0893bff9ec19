package com.velnevia.auth.net

import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.bean.FindPwdParam
import com.velnevia.auth.bean.LoginModel
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 登录相关接口，均在登录前调用（jumpLogin）
 */
interface AuthApi {

    //手机号与密码对应的公司
    @Headers("jumpLogin: true")
    @POST("auth/company")
    fun company(@Body info: LoginModel): UKCall<UKBaseResponse<List<CompanyInfo>>>

    //获取 token，password 或 refresh_token 方式
    @FormUrlEncoded
    @Headers("jumpLogin: true")
    @POST("auth/oauth/token")
    fun obtianToken(
        @Field("username") username: String? = null,
        @Field("password") password: String? = null,
        @Field("companyId") companyId: String? = null,
        @Field("routeUrl") routeUrl: String? = null,
        @Field("refresh_token") refresh_token: String? = null,
        @Field("grant_type") grant_type: String = "password"
    ): UKCall<TokenInfo>

    //重置密码
    @Headers("jumpLogin: true")
    @PUT("auth/password")
    fun findPwd(@Body param: FindPwdParam): UKCall<UKBaseResponse<Any>>

    //发送验证码
    @Headers("jumpLogin: true")
    @GET("auth/code")
    fun sendVerifyCode(@Query("phone") phone: String): UKCall<UKBaseResponse<Boolean>>
}
