/*
 * Holds a rental operation summary: renewal, rented and vacancy rates with their
 * period-over-period changes, area and unit counts, and an optional pie-chart breakdown.
 */
package com.velnevia.statistics.bean

/**
 * Every property is nullable and defaults to null, so an instance can be created empty and filled
 * field by field.
 */
data class OperationSummary(
        var renewalRate: Double? = null,//续约率
        var renewalRateLinkRelative: Double? = null,//续约率环比
        var rentedRate: Double? = null,//出租率
        var rentedRateLinkRelative: Double? = null,//出租率环比
        var rentedRentArea: Double? = null,//已出租面积
        var rentedRentCnt: Int? = null,//已出租单元数
        var totalRentArea: Double? = null,//总面积
        var totalRentCnt: Int? = null,//总单元数
        var vacancyRate: Double? = null,//空置率
        var vacancyRateLinkRelative: Double? = null,//空置率环比
        var vacancyRentArea: Double? = null,//空置面积
        var vacancyRentCnt: Int? = null,//空置单元数
        var pieChart: List<PieChartData>? = null,
)
