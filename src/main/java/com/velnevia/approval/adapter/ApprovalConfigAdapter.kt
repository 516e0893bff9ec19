/*
 * Lists items of any type as single-line rows built in code rather than inflated. Each row is a
 * 42dp-high TextView with a right arrow, a ripple background and horizontal margins from space_x.
 * The caller supplies tToString to turn each item into its label.
 */
package com.velnevia.approval.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.frame.common.dp2px
import com.velnevia.mylib.utils.getDimen

/**
 * Layout id 0 is passed because onCreateDefViewHolder builds every row view itself.
 */
class ApprovalConfigAdapter<T>(data: List<T>?, var tToString: (T) -> String) : BaseQuickAdapter<T, BaseViewHolder>(0, data) {
    /**
     * Created on first use and then shared by every row. Bounds of 7 by 12 dp are set explicitly
     * because setCompoundDrawables draws with the drawable's own bounds.
     */
    private val drawEnd by lazy {
        mContext.resources.getDrawable(R.mipmap.icon_arrow_right).apply {
            setBounds(0, 0, dp2px(mContext, 7f), dp2px(mContext, 12f))
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = TextView(mContext).apply {
            setCompoundDrawables(null, null, drawEnd, null)
            setBackgroundResource(R.drawable.click_ripple)
        }
        RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SizeUtils.dp2px(42f)
        ).apply {
            view.gravity = Gravity.CENTER_VERTICAL
            marginStart = mContext.getDimen(R.dimen.space_x)
            marginEnd = mContext.getDimen(R.dimen.space_x)
        }.let {
            view.layoutParams = it
        }
        return BaseViewHolder(view)
    }

    /**
     * tToString is read at bind time, so replacing it affects only rows bound afterwards.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        (helper.itemView as TextView).text = tToString(item)
    }

}
