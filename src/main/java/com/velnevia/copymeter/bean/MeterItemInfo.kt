/*
 * Mutable record for one meter and its latest reading; every field is a nullable String that
 * defaults to null.
 */
package com.velnevia.copymeter.bean

data class MeterItemInfo(
        var equipmentNo: String? = null,

        var equipmentType: String? = null,

        var lastData: String? = null,
        var meterReadingType: String? = null,
        var meterReadingTime: String? = null,
        var meterId: String? = null
)
