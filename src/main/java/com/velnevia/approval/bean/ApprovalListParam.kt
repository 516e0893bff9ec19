package com.velnevia.approval.bean

import java.io.Serializable

/**
 * @Description:审批流列表请求参数
 */
data class ApprovalListParam(
        //开始时间（查询时间前转字符串：yyyy-MM-dd）
        var beginDate: String? = null,
        //创建时间
        var createTime:List<String>? = null,
        //开始请求的页数(如果使用查询条件分页，条件变化后该字段传0即可)
        var currentPage: Int = 1,
        //结束时间（查询时间前转字符串：yyyy-MM-dd）
        var endDate: String? = null,
        //查询条件 关键字（流程编号，标题，内容，流程类型），每次获取的list的值
        var keyword: String? = null,
        //排序字段为： 发起时间
        var orderByName: String? = null,
        //排序字段为： 排序类型 1 升序 2 降序 3 审博时间降序
        var orderByType: String? = null,
        //页大小
        var pageSize:Int = 10,
        //PC端列表使用（ 查询类型 1 我申请的 2 待我审批的 3 我已审批的 4 抄送我的）
        var queryType:Int? = 1,
        //流程状态 [integer]    流程状态: 1-审批中 2-审批拒绝 3-审批完成,4-转发中, 5-已转发
        var workflowStatus: ArrayList<Int>? = null,
        //流程类型列表参照接口
        var workflowType: ArrayList<String>? = null
) : Serializable
