package com.velnevia.approval.bean

/**
 * description : 租赁法务费
 */
data class ContractBusinessRentalLaw(
        var advancePayDays: Int?= null,             //提前收取天数
        var expensesTypeName: String?= null,        //费用类型
        var paymentCycle: String?= null,            //收费周期
        var paymentCycleMemo: String?= null,        //收费周期（备注）
        var priceUnit: String?= null,               //单价单位
        var priceUnit2: String?= null,
        var rentPeriodDivisionType: Int?= null,     //时间段周期类型
        var rentPeriodDivisionTypeMemo: String?= null,//时间段周期类型（备注）
        var surcharge: String?= null                //收费金额
)
