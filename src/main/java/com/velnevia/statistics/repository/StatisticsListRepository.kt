/*
 * Produces the fixed menu of statistics entries for a tab index, each pairing an icon resource
 * with an EnumStatisticsType label and key. Nothing is fetched from the network; the lists are
 * built in code inside a coroutine and handed back as a Deferred.
 */
package com.velnevia.statistics.repository

import com.velnevia.frame.repository.BaseRepository
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.bean.StatisticsList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class StatisticsListRepository : BaseRepository() {

    /**
     * runBlocking returns as soon as async has started, because a GlobalScope coroutine is not a
     * child of the runBlocking scope. The caller therefore gets an unfinished Deferred and must
     * await it to read the list.
     */
    fun getStatisticsList(type: Int): Deferred<List<StatisticsList>> = runBlocking {
        GlobalScope.async {
            // Maps the tab index to its entries. For example, type 2 yields eight items, with
            // house arrears as the fifth. Any index other than 0, 1 or 2 gives an empty mutable
            // list rather than an exception.
            when (type) {
                0 -> {
                    // Rent tab: house, business, office and parking entries, in that order. The
                    // enum value is the second positional argument (the label), and key is passed
                    // by name.
                    listOf(StatisticsList(R.mipmap.icon_house_rent_statistics, EnumStatisticsType.HOUSE_RENT_STATISTICS.value, key = EnumStatisticsType.HOUSE_RENT_STATISTICS.key),
                            StatisticsList(R.mipmap.icon_business_rent_statistics, EnumStatisticsType.BUSINESS_RENT_STATISTICS.value, key = EnumStatisticsType.BUSINESS_RENT_STATISTICS.key),
                            StatisticsList(R.mipmap.icon_office_rent_statistics, EnumStatisticsType.OFFICE_RENT_STATISTICS.value, key = EnumStatisticsType.OFFICE_RENT_STATISTICS.key),
                            StatisticsList(R.mipmap.icon_parking_rent_statistics, EnumStatisticsType.PARKING_RENT_STATISTICS.value, key = EnumStatisticsType.PARKING_RENT_STATISTICS.key))
                }
                // Income tab mirrors the rent tab's four categories and order, using the
                // contract-income enum entries.
                1 -> {
                    //收益统计
                    listOf(StatisticsList(R.mipmap.icon_house_contract_income, EnumStatisticsType.HOUSE_CONTRACT_INCOME.value, key = EnumStatisticsType.HOUSE_CONTRACT_INCOME.key),
                            StatisticsList(R.mipmap.icon_business_contract_income, EnumStatisticsType.BUSINESS_CONTRACT_INCOME.value, key = EnumStatisticsType.BUSINESS_CONTRACT_INCOME.key),
                            StatisticsList(R.mipmap.icon_office_contract_income, EnumStatisticsType.OFFICE_CONTRACT_INCOME.value, key = EnumStatisticsType.OFFICE_CONTRACT_INCOME.key),
                            StatisticsList(R.mipmap.icon_parking_income, EnumStatisticsType.PARKING_CONTRACT_INCOME.value, key = EnumStatisticsType.PARKING_CONTRACT_INCOME.key))
                }
                // Warning tab lists the four lease-warning entries first, then the four arrears
                // entries, each group ordered house, business, office, parking.
                2 -> {
                    //预警分析
                    listOf(StatisticsList(R.mipmap.icon_house_lease_statistics, EnumStatisticsType.HOUSE_LEASE_WARNING.value, key = EnumStatisticsType.HOUSE_LEASE_WARNING.key),
                            StatisticsList(R.mipmap.icon_business_lease_statistics, EnumStatisticsType.BUSINESS_LEASE_WARNING.value, key = EnumStatisticsType.BUSINESS_LEASE_WARNING.key),
                            StatisticsList(R.mipmap.icon_office_lease_statistics, EnumStatisticsType.OFFICE_LEASE_WARNING.value, key = EnumStatisticsType.OFFICE_LEASE_WARNING.key),
                            StatisticsList(R.mipmap.icon_parking_lease_statistics, EnumStatisticsType.PARKING_LEASE_WARNING.value, key = EnumStatisticsType.PARKING_LEASE_WARNING.key),
                            StatisticsList(R.mipmap.icon_house_arrears_statistics, EnumStatisticsType.HOUSE_ARREARS_STATISTICS.value, key = EnumStatisticsType.HOUSE_ARREARS_STATISTICS.key),
                            StatisticsList(R.mipmap.icon_business_arrears_statistics, EnumStatisticsType.BUSINESS_ARREARS_STATISTICS.value, key = EnumStatisticsType.BUSINESS_ARREARS_STATISTICS.key),
                            StatisticsList(R.mipmap.icon_office_arrears_statistics, EnumStatisticsType.OFFICE_ARREARS_STATISTICS.value, key = EnumStatisticsType.OFFICE_ARREARS_STATISTICS.key),
                            StatisticsList(R.mipmap.icon_parking_arrears_statistics,  EnumStatisticsType.PARKING_ARREARS_STATISTICS.value, key = EnumStatisticsType.PARKING_ARREARS_STATISTICS.key))
                }
                else -> mutableListOf<StatisticsList>()
            }

        }
    }
}
