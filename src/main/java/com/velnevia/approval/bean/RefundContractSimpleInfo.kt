package com.velnevia.approval.bean

import java.math.BigDecimal

/**
 * 退租合同信息
 */
data class RefundContractSimpleInfo(
        /** 租客实际结算费用总额 */
        var actualCostTotal: BigDecimal? = null,
        /** 合同解约日期 */
        var contractCheckoutDate: String? = null,
        /** 合同id */
        var contractId: String? = null,
        /** 合同编号 */
        var contractSerial: String? = null,
        /** 租客原费用总额 */
        var costTotal: BigDecimal? = null,
        /** 剩余租期(单位:天) */
        var leaseDateSurplusDay: Int? = null,
        /** 结束时间 */
        var leaseEndDate: String? = null,
        /** 开始时间 */
        var leaseStartDate: String? = null,
        /** 租期类型 */
        var leaseType: Int? = null,
        var rentName: String? = null,
        /** 租客名称 */
        var tenantName: String? = null
)
