/*
 * A base PopupWindow that inflates a fixed layout with a background view and a content frame, and
 * closes when either of them is clicked. Subclasses decide how the window is sized and where it
 * appears. Callers put their own view into the frame through addContentView, and a newly added
 * view replaces the previous one.
 */
package com.taltanor.mylib.widget.filter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor

abstract class UokoFilterPopuWindow(var context: Context): PopupWindow(), View.OnClickListener {
    protected var contentLayout       : FrameLayout
    protected var backgroundView      : View

    /**
     * The background drawable is transparent, so only the inflated views are drawn.
     */
    init {
        isOutsideTouchable = true
        context.getCompatColor(R.color.half_transparent)
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))

        // contentView is null-parented here, and the frame and background are looked up in it, so
        // both protected fields are set before any subclass init runs.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_filter_popu, null, false)
        contentView.setOnClickListener(this)
        contentLayout = contentView.findViewById(R.id.fl_filter_popu_stub)
        backgroundView = contentView.findViewById(R.id.background_filter_popu)
        contentLayout.setOnClickListener(this)
    }

    /**
     * Every click routed here closes the window, whichever view was clicked.
     */
    override fun onClick(v: View?) {
        dismiss()
    }


    /**
     * 设置内容视图的宽度
     */
    abstract fun setContentWidth(anchor: UokoFilterView, mode: Int, width: Int?)

    /**
     * 设置内容视图的高度
     */
    abstract fun setContentHeight(anchor: UokoFilterView, mode: Int, height: Int?)



    abstract fun show(anchor: View, x: Int, y: Int)

    /**
     * 添加实际的内容view, replacing one added before
     */
    open fun addContentView(contentView: View) {
        contentLayout.removeAllViews()
        contentLayout.addView(contentView)
    }

}
