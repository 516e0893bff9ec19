package com.velnevia.approval.bean

/**
 * 租户详情
 */
data class TenantDetailVO(
    var authStatus: String? = null,//认证状态
    var authStatusType: Int? = null,//认证状态类型
    var certificateGender: String? = null,//性别
    var certificateNum: String? = null,//证件号码
    var contactName: String? = null,//联系人
    var contactPhone: String? = null,//联系人联系方式
    var customerType: Int? = null,//客户类型
    var tenantName: String? = null,//租客名称
)
