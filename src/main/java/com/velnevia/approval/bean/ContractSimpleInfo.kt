/*
 * Holds a flat, mutable summary of one lease contract, covering its identifiers, lease dates,
 * deposit, rent and area values, each beside an optional description string.
 */
package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * Every property is nullable and defaults to null, so a no-argument instance is possible and any
 * field left unset reads as null. Amounts and area use BigDecimal, while dates stay as strings.
 * Equality and copy cover all properties.
 */
data class ContractSimpleInfo(
        var contractClassificationType: Int? = null,
        var contractId: String? = null,
        var contractSerial: String? = null,
        var contractSource: Int? = null,
        var contractType: Int? = null,
        var depositAmount: BigDecimal? = null, // 押金金额
        var depositAmountMemo: String? = null, //押金金额描述
        var propertyDepositAmount: BigDecimal? = null,// 物管押金
        var propertyDepositAmountMemo: String? = null,// 物管押金描述
        var discountRate: Int? = null,
        var leaseEndDate: String? = null,
        var leaseStartDate: String? = null,
        var leaseType: Int? = null,
        var paymentCycleMemo: String? = null,//支付周期描述
        var paymentCycleName: String? = null, //支付周期名称
        var rentName: String? = null,// 租金名称
        var rentUnitPrice: BigDecimal? = null,// 租赁单价
        var rentUnitPriceMemo: String? = null, //租赁单价描述
        var rentalArea: BigDecimal? = null,// 租赁面积
        var tenantName: String? = null,// 租客名称
        var rentType: Int? = null,// 租赁类型
        var rentTypeMemo: String? = null // 租赁类型描述
)
