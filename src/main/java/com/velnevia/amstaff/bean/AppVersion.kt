package com.velnevia.amstaff.bean

//app版本信息
data class AppVersion(

    var appAlias: String?=null,
    var appName: String? = null,
    var appPlatform: String?=null,
    var appVersionCode: String? = null,
    var appVersionName: String? = null,
    var createTime: String? = null,
    var downloadUrl: String? = null,
    var forceUpdate: String? = null,
    var id: String? = null,
    var updateText: String? = null,
    var updateTime: String? = null
)
