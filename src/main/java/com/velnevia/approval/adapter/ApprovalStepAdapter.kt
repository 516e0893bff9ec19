/*
 * Binds each approval step as a numbered row with a step name, a connector line, an optional
 * sign-type label and a nested list of that step's persons. The nested list is handled by
 * ApproalStepHolder.childAdapter. The step number is highlighted when any person in the step has
 * status 1, and otherwise keeps a gray style.
 */
package com.velnevia.approval.adapter

import android.graphics.Color
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalStep
import com.velnevia.approval.bean.EnumSignType
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.mylib.utils.getCompatColor

class ApprovalStepAdapter() :
        CommonAdapter<ApprovalStep, ApproalStepHolder>(R.layout.ap_item_step_title, 10) {

    override fun convert(helper: ApproalStepHolder, item: ApprovalStep) {
        // The step number text is the holder's bound position. The connector line is hidden only
        // on the last row, found by comparing that position with itemCount - 1.
        helper.setText(R.id.tv_item_step_name, item.stepName.toString())
                .setText(R.id.tv_item_step_number, (helper.bindingAdapterPosition).toString())
                .setGone(R.id.line_item_step, helper.bindingAdapterPosition != itemCount - 1)
        // The sign type appears only when the step has more than one person. A null approvalType,
        // or one that matches no EnumSignType key, yields an empty label.
        if ((item.persons?.size ?: 0) > 1) {
            // display name of the sign type whose key matches approvalType
            helper.setGone(R.id.tv_item_step_sign_type, true)
                    .setText(R.id.tv_item_step_sign_type, item.approvalType?.let { key ->
                        EnumSignType.values().firstOrNull { it is BaseEnum && it.key == key }?.value
                    } ?: "")
        } else {
            helper.setGone(R.id.tv_item_step_sign_type, false)
        }
        // The gray style is applied first because holders are recycled; without this reset, a blue
        // number from an earlier step would remain.
        helper.setBackgroundRes(R.id.tv_item_step_number, R.drawable.shape_oval_gray_light)
                .setTextColor(R.id.tv_item_step_number, mContext.getCompatColor(R.color.textColorNormal))


        // highlight the step number when any person in this step has status 1
        for (it in item.persons.orEmpty()) {
            // null persons counts as none.
            if (it.approvalStatus == 1) {
                helper.setBackgroundRes(R.id.tv_item_step_number, R.drawable.shape_oval_blue)
                        .setTextColor(R.id.tv_item_step_number, Color.WHITE)
                break
            }
        }

        // The persons list is handed to the nested adapter as it is, including when it is null.
        helper.childAdapter.setNewData(item.persons)
    }
}
