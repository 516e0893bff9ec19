/*
 * Holds one meter reading record: project, building, unit and housing ids and names, then number,
 * reading and type for the electricity, gas and water meters, plus a time and pictures.
 */
package com.velnevia.copymeter.bean

/**
 * Meter numbers default to "0" and their reading types to 0, while metterReadingType stays null
 * and picList starts as an empty list.
 */
data class CopyMeterPostBody (
        var projectId : String ?= null,
        var projectName : String?= null,
        var buildingId : String?= null,
        var buildingName : String?= null,
        var unit : String?= null,
        var housingId: String? = null,
        var housingName : String?= null,
        var electMeterNumber: String? = "0",
        var electMeterReadingNumber: String? = null,
        var electMeterReadingType: Int? = 0,
        var gasMeterNumber: String? = "0",
        var gasMeterReadingNumber: String? = null,
        var gasMeterReadingType: Int? = 0,
        var waterMeterNumber:String? = "0",
        var waterMeterReadingNumber : String? = null,
        var waterMeterReadingType : Int? = 0,
        var meterReadingTime : String? = null,
        var metterReadingType : Int? = null,
        var picList : List<Pic> = ArrayList()
)
