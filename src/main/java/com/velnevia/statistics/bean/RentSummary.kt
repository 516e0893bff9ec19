/*
 * Holds a rental summary for one time scope: rented, vacant and total room counts, areas and
 * rates, each defaulting to zero or null.
 */
package com.velnevia.statistics.bean

data class RentSummary(
    var renewalRate: Double = 0.0,  //续约率
    var rentedRate: Double = 0.0,   //已出租 出租率
    var rentedRentCnt: Int = 0,     //已出租房间数
    var timeScope: String? = null,  //起始-结束时间
    var totalRentCnt: Int = 0,      //总房间数
    var vacancyRate: Double = 0.0, //空置率
    var vacancyRentCnt: Int = 0, //空置房间数
    var rentedRentArea: Double = 0.0,
    var vacancyRentArea: Double = 0.0,
    var totalRentArea: Double = 0.0,
)
