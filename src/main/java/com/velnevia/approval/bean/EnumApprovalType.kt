/*
 * Lists the approval kinds, each with a numeric key, a display label and a distinct two-letter
 * type code; keys run from 1 to 11 without gaps.
 */
package com.velnevia.approval.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * type is a separate string code, kept apart from the integer key that BaseEnum requires.
 */
enum class EnumApprovalType(override val key: Int, override val value: String, val type: String) : BaseEnum {

    HOUSE_RENT_CONTRACT_APPROVAL(1, "住房租赁合同签约审批", "ZQ"),

    HOUSE_RENT_CONTRACT_REFUND_APPROVAL(2, "住房租赁合同退租审批", "ZT"),

    BUSINESS_RENT_CONTRACT_APPROVAL(3, "商办租赁合同签约审批", "SQ"),

    BUSINESS_RENT_CONTRACT_REFUND_APPROVAL(4, "商办租赁合同退租审批", "ST"),

    CUSTOM_PRICE_APPROVAL(5, "客户报价审批", "BJ"),

    CUSTOM_COMMON_APPROVAL(6, "客户一般流程", "YB"),

    CUSTOM_OTHER_APPROVAL(7, "客户其它审批", "QT"),

    ADD_HOUSE_APPROVAL(8, "添加租赁住房", "ZL"),

    ADD_BUSSINESS_APPROVAL(9, "添加商办房源", "SB"),

    ADD_PUBLIC_APPROVAL(10, "添加公房", "GF"),

    ADD_PLACEMENT_HOUSE_APPROVAL(11, "添加安置房", "AZ"),

}
