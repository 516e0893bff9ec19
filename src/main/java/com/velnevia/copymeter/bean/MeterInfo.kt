/*
 * Groups meter item records into three separate nullable lists, one per field.
 */
package com.velnevia.copymeter.bean

data class MeterInfo(
        val elcList: List<MeterItemInfo>?,
        val gasList: List<MeterItemInfo>?,
        val waterList: List<MeterItemInfo>?
)
