/*
 * Mutable holder of income totals: fill-in amounts, paired actual and receivable amounts for
 * integrated, deposit, rent and property items, plus a time-scope label.
 */
package com.velnevia.statistics.bean

/**
 * Every amount defaults to 0.0 and timeScope to null, so a no-argument instance reads as all-zero
 * totals.
 */
data class IncomeSummary(
    var gapAcceptDepositAmt: Double = 0.0,      //押金填补
    var gapAcceptIntegratedAmt: Double = 0.0,   //综合填补
    var gapAcceptRentHouseAmt: Double = 0.0,    //租客填补

    var integratedActualAmt: Double = 0.0,      //实际完成
    var integratedReceivableAmt: Double = 0.0,  //应收账款

    var payDepositActualAmt: Double = 0.0,      //实付押金
    var payDepositReceivableAmt: Double = 0.0,  //应付押金

    var rentActualAmt: Double = 0.0,            //租金实际金额
    var rentReceivableAmt: Double = 0.0,        //租金应收金额
    var propertyActualAmt: Double = 0.0,        //物业费实际金额
    var propertyReceivableAmt: Double = 0.0,    //物业费应收金额

    var gapAcceptSelfPropertyAmt: Double = 0.0, //物业费填补
    var timeScope: String? = null               //时间范围
)
