/*
 * Compile-time constants for statistics screens. RouterTable holds navigation paths, and the
 * companion holds intent extra keys. Because they are const, they can be used in annotations and
 * when branches.
 */
package com.velnevia.statistics

class Constant {

    class RouterTable {
        companion object {
            /**
             * Each path begins with /statistics/. Any change must match wherever that path is
             * registered or navigated to.
             */
            const val STATISTICS_HOUSE_LEASE_WARNING = "/statistics/HouseWithdrawalWarn"
            const val STATISTICS_HOUSE_ARREARS_STATISTICS = "/statistics/ArrearsStatistics"
            const val STATISTICS_INCOME_ACTIVITY = "/statistics/StatisticsIncome"
            const val STATISTICS_INCOME_RENT_DETAIL_ACTIVITY = "/statistics/IncomeRentDetail"
            const val STATISTICS_ARREARS_STATISTICS_DEATIL = "/statistics/ArearrsDetail"
        }
    }

    companion object {
        const val INTENT_STATISTICS_TYPE = "com.velnevia.statisticsType"
        const val INTENT_STATISTICS_DETAIL_TYPE = "com.velnevia.statisticsDetailType"
        const val INTENT_STATISTICS_OPERATION_TYPE = "com.velnevia.statisticsOperationType"
        const val INTENT_STATISTICS_LIST_TYPE = "com.velnevia.statisticsListType"

        const val INTENT_ARREARS_LIST = "intent_arrears_list"

    }

}
