package com.velnevia.approval.bean

/**
 * By default a card has type 0, shows itself and its expand button, and starts collapsed.
 */
data class LawsData<T>(
    var content: T,//判决结果
    var type: Int = 0,//卡片类型
    var showExpandable: Boolean = true,//是否显示展开按钮
    var isExpand: Boolean = false,//自身是否展开
    var count: Int = 0,//内容来自混合型的子条目
    var isGrayBgAndBigText: Boolean = false,//是否是灰色背景和大字体
    var showSelf: Boolean = true,//是否显示本身内容块
    var isOtherFee: Boolean = false,//是否是其他费用分组
    var isGroup: Boolean = false//是否是分组标题
)
