/*
 * Declares the Retrofit endpoints for the employee's own account: profile info, sending a
 * verification code, and changing password or phone. Every call returns a UKCall wrapping a
 * UKBaseResponse. Password and phone changes send their parameter objects as the request body,
 * while the verification code takes the phone as a query parameter.
 */
package com.velnevia.mine.net

import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.mine.bean.MineInfo
import com.velnevia.mine.bean.ModifyPhoneParam
import com.velnevia.mine.bean.ModifyPwdParam

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface MineApi{

    //我的信息
    @POST("emp/mine")
    fun getMineInfo():UKCall<UKBaseResponse<MineInfo>>

    //发送验证码
    @GET("emp/mine/code")
    fun sendVerifyCode(@Query("phone") phone: String):UKCall<UKBaseResponse<Boolean>>

    //修改密码
    @PUT("emp/mine/pwd")
    fun modifyPwd(@Body param:ModifyPwdParam):UKCall<UKBaseResponse<String>>

    @POST("emp/mine/pwd")
    fun modifyPwdaaa():UKCall<UKBaseResponse<String>>

    //修改手机号
    @PUT("emp/mine/phone")
    fun modifyPhone(@Body param: ModifyPhoneParam):UKCall<UKBaseResponse<String>>

}
