/*
 * Holds one approval step row together with a nested list of that step's per-person entries. The
 * outer step adapter binds the step and passes its persons into childAdapter. This holder connects
 * childAdapter to its RecyclerView once, when it is built. Each person row shows the name part of
 * the memo, the time and an optional remark, and turns red when that person's status equals
 * REFUSED.
 */
package com.velnevia.approval.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalStepContent
import com.velnevia.mylib.utils.getCompatColor

class ApproalStepHolder(view: View) : BaseViewHolder(view) {
    val rv: RecyclerView = getView(R.id.rv_item_aproval_content)


    val childAdapter = object : BaseQuickAdapter<ApprovalStepContent, BaseViewHolder>(
        R.layout.ap_item_step_content, null) {

        // Both colours are chosen before the null check, and only status REFUSED switches the name
        // and remark to red. The remark view is shown only when approvalRemark is non-empty, so
        // rows without a remark collapse.
        override fun convert(helper: BaseViewHolder, dataItem: ApprovalStepContent?) {
            val nameColor =
                    if (dataItem?.approvalStatus != REFUSED) mContext.getCompatColor(R.color.textColorNormal)
                    else mContext.getCompatColor(R.color.red)
            val desColor =
                    if (dataItem?.approvalStatus != REFUSED) mContext.getCompatColor(R.color.textColorLight)
                    else mContext.getCompatColor(R.color.red)
            dataItem?.let {
                // The name is the text before the first full-width colon in approvalMemo, so
                // "Name：agreed" gives "Name". With no colon the whole memo is shown, and a null
                // memo leaves the text null.
                helper.setText(R.id.tv_item_step_respon_person, it.approvalMemo?.split("：")?.get(0))
                    .setText(R.id.tv_item_step_time, it.createTime ?: "")
                    .setText(R.id.tv_item_step_description, it.approvalRemark ?: "")
                    .setGone(R.id.tv_item_step_description, !it.approvalRemark.isNullOrEmpty())
                    .setTextColor(R.id.tv_item_step_description, desColor)
                    .setTextColor(R.id.tv_item_step_respon_person, nameColor)
            }
        }
    }

    /**
     * The layout manager and adapter are set once per holder, so later binds only replace
     * childAdapter's data.
     */
    init {
        rv.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = childAdapter
        }
    }

    companion object {
        /** An approver's own refusal (ApprovalStepContent.approvalStatus 2, not the flow's 3). */
        const val REFUSED = 2
    }
}
