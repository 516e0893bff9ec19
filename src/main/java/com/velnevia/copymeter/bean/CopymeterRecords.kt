package com.velnevia.copymeter.bean

/**
 * 抄表记录分页结果
 */
data class CopymeterRecords(
        var rows: List<CopyMeterRecord>? = null,
        var total: Int? = null
)
