/*
 * Aggregates one refund contract's data: contract, payer, housing, refund and gathering sections
 * plus delivery entries; actualBills and shouldBills share the ShouldBill element type.
 */
package com.velnevia.approval.bean

data class RefundContractDetail(
        var actualBills: List<ShouldBill>? = null,
        var billGatheringInfo: BillGatheringInfo? = null,
        var contractInfo: ContractInfo? = null,
        var deliveryInfo: List<DeliveryInfo>? = null,
        var payerInfo: PayerInfo? = null,
        var refundHousingInfo: RefundHousingInfo? = null,
        var refundInfo: RefundInfo? = null,
        var shouldBills: List<ShouldBill>? = null
)
