package com.velnevia.copymeter.bean

/**
 * 查询楼栋（projectId）或房源（building）
 *
 * @param types     房源用途
 */
data class HouseQueryBody(
        var types: List<Int>? = null,
        var projectId: String? = null,
        var building: String? = null
)
