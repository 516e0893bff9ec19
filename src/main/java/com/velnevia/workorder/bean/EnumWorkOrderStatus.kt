/*
 * Six work order states, each pairing a numeric key and Chinese label with background and text
 * color resources for display.
 */
package com.velnevia.workorder.bean

import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.workorder.R

/**
 * 审批流状态
 */
enum class EnumWorkOrderStatus(override val key: Int, override val value: String, val bgColorResId: Int, val textColorResId: Int) : BaseEnum {
    NOSENDORDER(1, "待派单",R.color.redLight,R.color.hardRed),
    NOACCEPTORDER(2, "待接单",R.color.redLight,R.color.red),
    NOHANDLE(3, "待处理",R.color.yellowLight,R.color.orange),
    HANDLEING(4, "处理中",R.color.blueLightBg,R.color.textBlue),
    /**
     * COMPLETE and CLOSE share one background and differ only in text color.
     */
    COMPLETE(5, "已完成",R.color.grayLight,R.color.textColorNormal),
    CLOSE(6, "已关闭",R.color.grayLight,R.color.textColorTip);
}
