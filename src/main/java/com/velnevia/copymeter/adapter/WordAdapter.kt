/*
 * Shows a plain list of strings, each as a centred TextView that is built in code instead of
 * inflated. Layout id 0 is passed because onCreateDefViewHolder supplies the view itself.
 */
package com.velnevia.copymeter.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.copymeter.R
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen
import com.velnevia.mylib.utils.getDp

class WordAdapter: BaseQuickAdapter<String, BaseViewHolder>(0) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(TextView(mContext).also {
            it.setTextColor(getCompatColor(mContext, R.color.textColorNormal))
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(mContext, R.dimen.textSmall_12).toFloat())
            it.gravity = Gravity.CENTER
            // Rows fill the width and are a fixed 16dp tall. The dimension value above is applied
            // as raw pixels through COMPLEX_UNIT_PX.
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(16))
        })
    }

    /**
     * The cast depends on the item view being the TextView built in onCreateDefViewHolder. A null
     * item leaves the row blank.
     */
    override fun convert(helper: BaseViewHolder, item: String?) {
        (helper.itemView as TextView).text = item
    }

}
