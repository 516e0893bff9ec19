/*
 * Carries the payee card number, payee name, bank and account-holder name for collecting a bill.
 */
package com.velnevia.approval.bean

/**
 * All four fields default to null, so an empty instance is valid.
 */
data class BillGatheringInfo(var billGatheringCard: String? = null,  //收款卡号
                             var billGatheringName: String? = null,  //收款姓名
                             var billGatheringOpenAccount: String? = null,  //开户行
                             var billGatheringOpenName: String? = null,   //开户名

                             )
