/*
 * Holds a reading node, a time, a rent id and a nullable list of CopyMeterParam entries, all
 * defaulting to null.
 */
package com.velnevia.copymeter.bean

data class CopyMeterPostBodyNew (
        var meterReadingNode : String? = null,
        var meterReadingTime : String? = null,
        var newMeterElectInfoDetailVOList : List<CopyMeterParam>? = null,
        var rentId : String? = null
)
