package com.velnevia.statistics.bean

/**
 * Chart card kinds; each key is also the card's RecyclerView view type.
 */
enum class EnumChartType(val key: Int) {
    GROUP_BAR(1),
    STACK_BAR(2),
    LINE_BAR(3);
}
