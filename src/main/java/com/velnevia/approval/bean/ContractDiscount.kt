/*
 * Carries one contract discount's type, descriptions and remark as plain data.
 */
package com.velnevia.approval.bean

/**
 * All fields default to null, so ContractDiscount() builds an empty instance.
 */
data class ContractDiscount(
        var discountMemo: String?= null,//优惠信息描述
        var discountType: Int?= null,//优惠类型
        var discountTypeName: String?= null,//优惠类型名称
        var expiryDateMemo: String?= null,//优惠日期描述
        var remark: String?= null//优惠备注
)
