/*
 * Holds the shared string keys of the approval module: BUS_ names label event-bus messages and
 * INTENT_ names label intent extras. Sender and receiver must use the same constant, and each
 * value carries the com.velnevia.approval prefix.
 */
package com.velnevia.approval

object Constant {
    const val BUS_APPROVAL_UN_READ_TOTAL = "com.velnevia.approval.unreadtotal"
    const val BUS_APPROVAL_AGREE_REFUSE = "com.velnevia.approval.agree"
    const val INTENT_APPROVAL_ID = "com.velnevia.approval.id"
    const val INTENT_APPROVAL_TYPE = "com.velnevia.approval.type"
    const val INTENT_APPROVAL_SUBTYPE = "com.velnevia.approval.subtype"
    const val INTENT_APPROVAL_POSITION = "com.velnevia.approval.position"
    const val INTENT_FILTER_DATA = "com.velnevia.approval.FilterData"
    const val INTENT_APPROVAL_WAITING_ME = "com.velnevia.approval.watingme"
    const val INTENT_APPROVAL_CONTRACT_ID = "com.velnevia.approval.contractId"
    const val INTENT_APPROVAL_ROOM_NAME = "com.velnevia.approval.roomname"
    const val INTENT_APPROVAL_IS_HOUSE = "com.velnevia.approval.isHousing"
    const val INTENT_APPROVAL_FACILITY_DETAIL = "com.velnevia.approval.facilityDetail"
}
