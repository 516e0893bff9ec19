/*
 * Holds a housing unit's building, unit, floor and number text plus its rental area, every field
 * nullable and mutable.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * As a data class, two instances are equal only when all five fields match, nulls included.
 */
data class RefundHousingInfo(
        //楼号
        var buildingNo: String? = null,
        //楼栋单元
        var buildingUnit: String? = null,
        //楼层
        var housingFloor: String? = null,
        //房屋编号
        var housingHoldNo: String? = null,
        /** 计租面积 */
        var rentalArea: BigDecimal? = null
)
