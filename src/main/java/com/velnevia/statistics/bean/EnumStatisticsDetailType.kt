/*
 * Detail statistics categories, each with a unique Int key and a Chinese display title. The keys
 * run consecutively from 1 to 23.
 */
package com.velnevia.statistics.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * Keys 1–15 are fee statistics (rent, deposit, other fees, and property fees except for housing),
 * grouped as housing, office, shop and parking.
 */
enum class EnumStatisticsDetailType(override val key: Int, override val value: String) : BaseEnum {
    HOUSE_RENTAL(1, "住房租金统计"),
    HOUSE_DEPOSIT(2, "住房保证金统计"),
    HOUSE_OTHER_FEE(3, "住房综合费用统计"),

    OFFICE_RENTAL(4, "办公租金统计"),
    OFFICE_DEPOSIT(5, "办公保证金统计"),
    OFFICE_OTHER_FEE(6, "办公综合费用统计"),
    OFFICE_PROPERTY_FEE(7, "办公物业费统计"),

    BUSINESS_RENTAL(8, "商铺租金统计"),
    BUSINESS_DEPOSIT(9, "商铺保证金统计"),
    BUSINESS_OTHER_FEE(10, "商铺综合费用统计"),
    BUSINESS_PROPERTY_FEE(11, "商铺物业费统计"),

    PARKING_RENTAL(12, "停车场租金统计"),
    PARKING_DEPOSIT(13, "停车场保证金统计"),
    PARKING_OTHER_FEE(14, "停车场综合费用统计"),
    PARKING_PROPERTY_FEE(15, "停车场物业费统计"),

    /**
     * Keys 16–23 pair listing statistics with leasing statistics for each property kind.
     */
    HOUSE_HOUSE_SOURCE(16, "住房房源统计"),
    HOUSE_RENT(17, "住房租赁统计"),

    OFFICE_HOUSE_SOURCE(18, "办公房源统计"),
    OFFICE_RENT(19, "办公租赁统计"),

    BUSINESS_HOUSE_SOURCE(20, "商铺房源统计"),
    BUSINESS_RENT(21, "商铺租赁统计"),

    PARKING_HOUSE_SOURCE(22, "停车场房源统计"),
    PARKING_RENT(23, "停车场租赁统计");

}
