package com.velnevia.workorder.bean

import java.io.Serializable
import java.util.ArrayList

/**
 *  status : 状态
 *  type : 工单类型
 *  startDate : 起始时间
 *  endDate : 终止时间
 */
data class WorkOrderFilterParam(
    var position: Int? = null,
    var status:ArrayList<Int>? = null,
    var type:ArrayList<Int>? = null,
    var startDate:String? = null,
    var endDate:String? = null
) : Serializable
