/*
 * Shows a fixed-width popup list of text menu entries and reports which one was tapped. The
 * constructor builds everything in one pass: it sizes the window, fills a vertical RecyclerView
 * from menuItem through an inline adapter that creates its rows in code, and sets that list as the
 * popup's content. A tap closes the popup first, then passes the row position and its string to
 * itemClick, which may be null.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen

class MenuPopuWndow(context: Context, var menuItem: List<String>, var itemClick: ((Int, String) -> Unit)? = null):PopupWindow(context) {
    init {
        width = context.dp2px(150F)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(context.getDrawable(R.mipmap.bg_menu))
        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams =
            WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.layoutManager = LinearLayoutManager(context)
        this.isOutsideTouchable = true
        // Focusable together with outside touch lets a tap outside the popup or the back key
        // dismiss it.
        this.isFocusable = true
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(this.menuItem){
            // Rows are built in code rather than inflated: each is a single-line, centered
            // TextView 25dp tall, so convert can cast itemView straight to TextView.
            override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
                val textView = TextView(context)
                val holder = BaseViewHolder(textView)
                val height = mContext.dp2px(25F)
                textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                textView.maxLines = 1
                textView.gravity = Gravity.CENTER
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getDimen(R.dimen.textSmall_12).toFloat())
                textView.setTextColor(mContext.getCompatColor(R.color.white))
                return holder
            }

            override fun convert(helper: BaseViewHolder, item: String) {
                val textView = helper.itemView as TextView
                textView.text = item
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            this.dismiss()
            this.itemClick?.invoke(position, this.menuItem[position])

        }
        recyclerView.adapter = adapter

        this.contentView = recyclerView
    }
}
