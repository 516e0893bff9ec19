/*
 * Mutable form of one meter reading, with every field nullable and given a default, so it can be
 * built empty and filled in step by step.
 */
package com.velnevia.copymeter.bean

import com.google.gson.annotations.Expose

/**
 * meterReadingType starts as EnumCopyType.ACTUAL.value; lastReadingTime, tenantPhone and
 * tenantName are JVM transient fields, which Gson leaves out by default.
 */
data class CopyMeterParam(
    @Expose
    var attachId: List<Pic>? = null,

    @Expose
    var dosage: String? = null,

    @Expose
    var equipmentNo: String? = null,

    @Expose
    var equipmentTypeName: String? = null,

    @Expose
    var lastData: String? = null,

    @Expose
    var meterReadingTime: String? = null,

    @Transient
    var lastReadingTime: String? = null,

    @Expose
    var meterReadingType: String? = EnumCopyType.ACTUAL.value,

    @Expose
    var nowData: String? = null,

    @Expose
    var remark: String? = null,

    // 仅本地使用，不参与序列化
    @Transient
    var tenantPhone: String? = null,

    @Transient
    var tenantName: String? = null,

    @Expose
    var meterId: String? = null
)
