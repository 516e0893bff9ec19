package com.velnevia.statistics.bean

/**
 * Defaults to a grouped bar chart of house rent detail; chartType holds the enum's Int key, not
 * the enum.
 */
data class StatisticsItem(
    var id: String? = null,                 //对应列表item中的id，根据id判断跳转详情
    var title: Int? = null,                 //表标题
    var firstMonth: String? = null,         //开始显示月份
    var data1: Pair<Int, String>? = null,   //图表2 row中 Pair(Value,标题)
    var data2: Pair<Int, String>? = null,   //图表2 row中 Pair(Value,标题)
    var data3: Pair<Int, String>? = null,   //图表2 row中 Pair(Value,标题)
    var chartType: Int = EnumChartType.GROUP_BAR.key,     //图表类型
    var chartData: Map<Int, List<Pair<String, Double>>>? = null,    //0首次出租 1其他出租; List<X,Y>
    var dataDetailType: EnumStatisticsDetailType = EnumStatisticsDetailType.HOUSE_RENT,    //类型
) {
    /** The names the view model builds cards with; a missing chart value counts as 0. */
    constructor(
        headTitle: Int? = null, timeInfo: String? = null, head1Data: Pair<Int, String>? = null,
        head2Data: Pair<Int, String>? = null, head3Data: Pair<Int, String>? = null,
        chartType: Int = EnumChartType.GROUP_BAR.key, map: Map<Int, List<Pair<String, Double?>>>? = null,
        detailType: EnumStatisticsDetailType = EnumStatisticsDetailType.HOUSE_RENT
    ) : this(null, headTitle, timeInfo, head1Data, head2Data, head3Data, chartType,
        map?.mapValues { e -> e.value.map { Pair(it.first, it.second ?: 0.0) } }, detailType)
}
