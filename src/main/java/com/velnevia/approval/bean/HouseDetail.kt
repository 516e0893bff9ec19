/*
 * Holds a house's detail fields; every field is nullable and defaults to null, so any may be
 * omitted.
 */
package com.velnevia.approval.bean

data class HouseDetail(
    var assets: String? = null,//非业主类型
    var bankAccount: BankAccount? = null,
    var jointRoomType: String? = null,//共享房间类型
    var basicInfo: BasicInfo? = null,
    var chargeBelongs: List<ChargeBelong>? = null,
    var labels: String? = null,
    var tips: String? = null,
)
