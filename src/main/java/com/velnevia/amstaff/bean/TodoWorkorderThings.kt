package com.velnevia.amstaff.bean

/**
 * 待办工单
 *
 */

data class TodoWorkorderThings(
        var id: String? = null,
        var name: String? = null,
        var sponsorName: String? = null,
        var sponsorPhone: String? = null,
        var sponsorTime: String? = null,
        var status: String? = null,
        var statusCode: Int? = null,    //待办状态码
        var handEndTime: String? = null,//完成时间
        var sponsorTimeMemo: String? = null//创建时间
)
