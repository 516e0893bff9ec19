package com.velnevia.copymeter.bean

/**
 *   介绍：抄表记录详情
 */
data class RecordDetail(
    var attachId: List<Pic>? = null,
    var contractNo: String? = null,
    var createTime: String? = null,
    var dosage: String? = null,
    var equipmentNo: String? = null,
    var equipmentTypeName: String? = null,
    var id: String? = null,
    var lastData: String? = null,
    var meterAddress: String? = null,
    var meterReadingNode: String? = null,
    var meterReadingTime: String? = null,
    var meterReadingType: String? = null,
    var meterReadingUser: String? = null,
    var nowData: String? = null,
    var rentName: String? = null,
    var tenantName: String? = null,
    var tenantPhone: String? = null
)
