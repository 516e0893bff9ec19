/*
 * Four approval work order types, each a numeric key and Chinese label, covering signing and
 * termination for housing and commercial leases.
 */
package com.velnevia.workorder.bean

import com.velnevia.mylib.bean.BaseEnum

enum class EnumWorkOrderType(override val key: Int, override val value: String) : BaseEnum{
    /**
     * 住房租赁合同签约审批
     */
    HOUSE_RENT_CONTRACT_APPROVAL(1, "住房租赁合同签约审批"),
    /**
     * 住房租赁合同退租审批
     */
    HOUSE_RENT_CONTRACT_REFUND_APPROVAL(2, "住房租赁合同退租审批"),
    /**
     * 商办租赁合同签约审批
     */
    BUSINESS_RENT_CONTRACT_APPROVAL(3, "商办租赁合同签约审批"),
    /**
     * 商办租赁合同退租审批
     */
    BUSINESS_RENT_CONTRACT_REFUND_APPROVAL(4, "商办租赁合同退租审批");
}
