package com.velnevia.statistics.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * Lease-expiry warning windows; the key is the number of days from today and is sent as timeBucket.
 */
enum class EnumTimeBucketType(override val key: Int, override val value: String) : BaseEnum {
    ONE_MONTH(30, "30天内"),
    TWO_MONTHS(60, "60天内"),
    THREE_MONTHS(90, "90天内"),
    HALF_YEAR(180, "180天内");
}
