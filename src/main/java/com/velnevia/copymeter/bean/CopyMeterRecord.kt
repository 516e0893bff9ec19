package com.velnevia.copymeter.bean

/**
 * 抄表记录列表的一行
 */
data class CopyMeterRecord(
        var id: String? = null,
        var rentName: String? = null,
        var meterReadingNode: String? = null,
        var equipmentTypeName: String? = null,
        var equipmentNo: String? = null,
        var nowData: String? = null,
        var meterReadingUser: String? = null,
        var meterReadingTime: String? = null
)
