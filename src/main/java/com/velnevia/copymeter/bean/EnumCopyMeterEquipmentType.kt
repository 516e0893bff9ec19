/*
 * Keys do not follow declaration order (WATER is 1), so match entries by key, not by ordinal.
 */
package com.velnevia.copymeter.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 抄表设备类型，value 作为 equipmentTypeName 发送与显示
 */
enum class EnumCopyMeterEquipmentType(override val key: Int, override val value: String) : BaseEnum {
    ELE(2, "电表"),
    GAS(3, "燃气表"),
    WATER(1, "水表")
}
