/*
 * Declares the HTTP GET endpoints for the latest version info and the home to-do data, each
 * returning a UKCall that wraps a UKBaseResponse around the decoded bean.
 */
package com.velnevia.amstaff.network

import com.velnevia.amstaff.bean.AppVersion
import com.velnevia.amstaff.bean.HomeBean
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import retrofit2.http.GET

interface Api {
    //获取最新版本信息
    @GET("app_config/employee")
    fun getNewestVersion(): UKCall<UKBaseResponse<AppVersion>>

    //首页接口
    @GET("home/index")
    fun todoList(): UKCall<UKBaseResponse<HomeBean>>
}
