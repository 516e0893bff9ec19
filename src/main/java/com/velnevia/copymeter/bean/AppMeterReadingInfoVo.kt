/*
 * Immutable record of a meter reading's header fields, every one nullable.
 */
package com.velnevia.copymeter.bean

data class AppMeterReadingInfoVo(
    val createTime : String?,
    val housingName: String?,
    val meterReadingTime: String?,
    val meterReadingUserName: String?,
    val meterReadingUserPhone: String?
)
