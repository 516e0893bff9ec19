package com.velnevia.copymeter.bean

/**
 * 抄表日期当天房源的承租方
 */
data class HouseCopyMeterTenantInfo(
        var tenantName: String? = null,
        var tenantPhone: String? = null
)
