/*
 * Top-level statistics types in four groups: rental statistics, contract income, lease-exit
 * warnings and arrears. Each group runs housing, shop, office, parking.
 */
package com.velnevia.statistics.bean

import com.velnevia.mylib.bean.BaseEnum

enum class EnumStatisticsType(override val key: Int, override val value: String) : BaseEnum {
    /**
     * Only this key is 0. Every other key is a distinct power of two from 1 to 16384, so the
     * others can be OR-ed into one Int without overlap.
     */
    HOUSE_RENT_STATISTICS(0, "住房租赁统计"),
    BUSINESS_RENT_STATISTICS(1, "商铺租赁统计"),
    OFFICE_RENT_STATISTICS(2, "办公租赁统计"),
    PARKING_RENT_STATISTICS(4, "停车场租赁统计"),
    HOUSE_CONTRACT_INCOME(8, "住房合同收入"),
    BUSINESS_CONTRACT_INCOME(16, "商铺合同收入"),
    OFFICE_CONTRACT_INCOME(32, "办公合同收入"),
    PARKING_CONTRACT_INCOME(64, "停车场合同收入"),
    HOUSE_LEASE_WARNING(128, "住房退租预警"),
    BUSINESS_LEASE_WARNING(256, "商铺退租预警"),
    OFFICE_LEASE_WARNING(512, "办公退租预警"),
    PARKING_LEASE_WARNING(1024, "停车场退租预警"),
    HOUSE_ARREARS_STATISTICS(2048, "住房欠费统计"),
    BUSINESS_ARREARS_STATISTICS(4096, "商铺欠费统计"),
    OFFICE_ARREARS_STATISTICS(8192, "办公欠费统计"),
    PARKING_ARREARS_STATISTICS(16384, "停车场欠费统计");
}
