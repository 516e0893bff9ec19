/*
 * Mutable holder for a bill payer's card, open account, name and phone, each nullable.
 */
package com.velnevia.approval.bean

data class PayerInfo(
        var billPayerCard: String? = null,
        var billPayerOpenAccount: String? = null,
        var payerName: String? = null,
        var payerPhone: String? = null
)
