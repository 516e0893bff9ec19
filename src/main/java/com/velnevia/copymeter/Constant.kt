/*
 * Holds the string constants for the copymeter module: route paths for its screens, and the Intent
 * extra keys those screens use to pass values to each other.
 */
package com.velnevia.copymeter

object Constant {
    const val URI_CM_MAIN = "/copymeter/Main"
    const val URI_CM_COPYMETER = "/copymeter/Copymeter"
    const val URI_CM_RECORD = "/copymeter/Record"
    const val URI_CM_RECORD_FILTER = "/copymeter/RecordFilter"
    const val URI_CM_RECORD_DETAIL = "/copymeter/RecordDetail"
    const val URI_CM_COPYMETER_SELECT_HOUSE = "/copymeter/CopymeterSelectHouse"
    const val URI_CM_COPYMETER_SELECT_HOUSE2 = "/copymeter/CopymeterSelectHouse2"

    /**
     * Every extra key starts with copymeter_, which keeps it apart from keys used by other
     * modules.
     */
    const val INTENT_DATA = "copymeter_data"
    const val INTENT_ID = "copymeter_id"
    const val INTENT_NAME = "copymeter_name"
    const val INTENT_TYPE = "copymeter_type"
    const val INTENT_FILTER_DATA = "copymeter_filter_data"
    const val INTENT_RENT_TYPE = "copymeter_rent_type"
    const val INTENT_HEIGHT = "copymeter_rent_height"
}
