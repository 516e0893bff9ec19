package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * Nothing has a default, so every argument must be passed, even as null. Deposit and rentArea are
 * BigDecimal, but preRentAmount and rentalArea are strings.
 */
data class HouseInfo(
    var address: String?,//房源地址
    var buildingName: String?,//楼栋名称
    var decorationDesc: String?,//装修
    var deposit: BigDecimal?,//押金
    var houseStatusDesc: String?,//房源状态
    var housingFloor: String?,//房源楼层
    var housingHoldNo: String?,//承租合同编号
    var preRentAmount: String?,//租赁合同中约定的月租金
    var rentArea: BigDecimal?,//实际合作面积
    var rentalArea: String?,//租赁合同中约定的合作面积
    var rentNoName: String?,
    var resourceTypeDesc:String?,//房间类型
    var subPurposeDesc: String?,//实际合作用途
    var useNatureDesc: String?,//房源用途
)
