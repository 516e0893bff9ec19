/*
 * Holds one pie-chart slice: a label, a resource purpose, its unit count and area, their
 * proportions and the rented rate.
 */
package com.velnevia.statistics.bean

data class PieChartData(
        var areaProportion: Double? = null,//面积占比
        var cntProportion: Double? = null,//数量占比
        var labelName: String? = null,
        var rentArea: Double? = null,//面积
        var rentCnt: Int? = null,
        var rentedRate: Double? = null,//出租率
        var resourcePurpose: Int? = null,//资源用途
)
