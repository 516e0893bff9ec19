package com.velnevia.copymeter.bean

/**
 * Every filter defaults to null, so a fresh instance carries no filter. Paging starts at page 1
 * with 10 rows unless changed.
 */
data class RecordQueryBody(
        var assetsIds: MutableList<String>? = null,
        var createTime: MutableList<String>? = null,//查询账单创建时间空数组:[]
        var currentPage: Int = 1, //页码
        var endTime: String? = null,//抄录结束时间，格式：YYYY-MM-DD
        var inputSearch: String? = null,//模糊查询内容
        var meterReadingNode: String? = null,//抄录节点*
        var meterReadingTime: MutableList<String>? = null,//抄录时间，数组 格式：[YYYY-MM-DD HH:mm:ss,YYYY-MM-DD HH:mm:ss]
        var meterReadingUser: String? = null,//抄录员*
        var orderByName: String? = null,//排序名称
        var orderByType: String? = null,//排序类别 ASC(升序) Desends(降序)
        var pageSize: Int = 10,//分页大小
        var rentIds: MutableList<String>? = null,//房源id数组
        var startTime: String? = null //抄录开始时间，格式：YYYY-MM-DD
)
