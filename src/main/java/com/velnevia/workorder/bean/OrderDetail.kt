/*
 * Holds one work order's details as plain data classes: the outer record nests an appraisal, base
 * info and a log entry as single optional objects, plus an optional list of form field entries.
 * Nothing here validates or converts values, and all times and dates stay strings.
 */
package com.velnevia.workorder.bean

/**
 * Every property may be null, so callers must handle a missing appraisal, base info, log or form
 * list separately.
 */
data class OrderDetail(
    val id: String?,
    val workorderAppraiseVO: WorkorderAppraiseVO?,//对象
    val workorderBaseInfoVO: WorkorderBaseInfoVO?,//对象
    val workorderLogVO: WorkorderLogVO?,//对象            （+日志）
    val workorderSettingFormDetailVOList: List<WorkorderSettingFormDetailVO>?//列表
) {
    /**
     * Star count and status code are nullable Int, so a missing star count stays distinct from
     * zero.
     */
    data class WorkorderAppraiseVO(
        val appraiseContent: String?,//   评价内容
        val appraiseStar: Int?,//  评价星数
        val appraiseStatus: String?,
        val appraiseStatusCode: Int?,
        val appraiseTime: String?,//      评价时间
        val appraiser: String?
    )

    /**
     * Date and time are kept as two separate strings and are never combined here.
     */
    data class WorkorderLogVO(
        val operator: String?,
        val logContent: String?,
        val operateDate:String?,
        val operateTime:String?,
        val source:String?,
        val title: String?
    )

    /**
     * The order property is only stored, and the class never sorts the list by it.
     */
    data class WorkorderSettingFormDetailVO(
        val dateType: Int?,//时间格式
        val formType: Int?,//类型
        val order: Int?,//排列顺序
        val id: String?,//info-id
        val pointTwo: String?,//需保留2位小数点
        val title: String?,//标题
        val titleTwo: String?,//二级标题
        val unit: String?,//单位
        val value: String?//内容

    )

    /**
     * Only statusCode and house are var, so they can change after construction, which also changes
     * equals and hashCode. house is the one non-null property and must be given when creating an
     * instance.
     */
    data class WorkorderBaseInfoVO(
        val acceptTime: String?,//  接单时间
        val acceptor: String?,//    接单人
        val acceptorPhone: String?,//接单人电话
        val closeTime: String?,//   关闭时间
        val code: String?,//        工单号
        val handEndTime: String?,// 处理完时间
        val handStartTime: String?,//处理开始时间
        val handler: String?,//     处理人
        val handlerPhone: String?,// 处理人电话
        val name: String?,//        工单名
        val source: String?,//      工单来源
        val sponsorName: String?,//  申请人名
        val sponsorPhone: String?,// 申请人电话
        val sponsorTime: String?,//  工单申请时间
        val sponsorType: String?,//  发起者类型
        val status: String?,//       工单状态
        var statusCode: Int?,//        工单状态码
        var house: String//         房间名
    )
}
