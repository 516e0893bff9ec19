package com.velnevia.copymeter.bean

/**
 * Unlike RecordQueryBody, no field is nullable. Default paging is page 1 of 20 rows.
 */
data class RecordSearchBody(
        var condition: String = "",
        var currentPage: Int = 1, //页码
        var orderByName: String = "",//排序名称
        var orderByType: String = "",//排序类别 ASC(升序) Desends(降序)
        var pageSize: Int = 20 //分页大小
)
