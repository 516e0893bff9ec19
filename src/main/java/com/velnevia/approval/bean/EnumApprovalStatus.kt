/*
 * Maps each approval status key to a display label and to background and text color resource ids.
 */
package com.velnevia.approval.bean

import com.velnevia.approval.R
import com.velnevia.mylib.bean.BaseEnum

/**
 * The JvmName annotations rename the property getters so they do not clash on the JVM with the
 * explicit getBgColorResId and getTextColorResId functions below.
 */
enum class EnumApprovalStatus(override val key: Int, override val value: String, @get:JvmName("bgColorRes") val bgColorResId: Int, @get:JvmName("textColorRes") val textColorResId: Int) :
    BaseEnum {

    WAITING_APPROVAL_REAL(0, "待审核", R.color.blueLightBg, R.color.textBlue),
    WAITING_APPROVAL(1, "审批中", R.color.blueLightBg, R.color.textBlue),
    APPROVAL_COMPLETE(2, "审批通过", R.color.greenLight, R.color.green),
    APPROVAL_REFUSE(3, "审批已拒绝", R.color.hardRedLight, R.color.hardRed);

    fun getBgColorResId() = bgColorResId

    fun getTextColorResId() = textColorResId
}
