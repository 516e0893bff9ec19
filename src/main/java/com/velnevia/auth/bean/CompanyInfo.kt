package com.velnevia.auth.bean

import androidx.room.Entity

/**
 companyName (string, optional): 公司名称 ,
 id (string, optional): 公司id ,
 routeUrl (string, optional): 识别码 ,
 userName (string, optional): 手机号
 selected:Boolean //表明他人登录是否选中
 */
@Entity(tableName = "company", primaryKeys = ["id", "userName"])
data class CompanyInfo(
    var companyName: String?,
    var id: String = "",
    var routeUrl: String?,
    var userName: String?,
    var selected: Boolean = false
)
