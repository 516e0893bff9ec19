package com.velnevia.copymeter.bean

/**
 * 可抄表的房源（租赁单元）
 */
data class House(
        var rentId: String? = null,
        var housingName: String? = null,
        var housingHoldNo: String? = null
)
