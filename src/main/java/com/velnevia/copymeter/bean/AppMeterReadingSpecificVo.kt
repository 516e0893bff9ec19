/*
 * Per-meter reading detail; all five fields are immutable and nullable.
 */
package com.velnevia.copymeter.bean

data class AppMeterReadingSpecificVo(
    val meterNumber: String?,
    val meterReadingNumber: String?,
    val meterReadingType : String?,
    val picUrl : String?,
    val type : Int?
)
