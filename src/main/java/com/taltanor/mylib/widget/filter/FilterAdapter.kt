package com.taltanor.mylib.widget.filter

import android.content.Context
import android.view.View
import java.util.Observable

/**
 * Extends Observable, so observers can be registered on an adapter; subclasses supply the content
 * view, selection handling and title.
 */
abstract class FilterAdapter<T> : Observable() {
    /**
     * 当数据改变时回调
     * @param desShow 数据
     * @param position 数据源的位置
     *
     */
    abstract fun onSelected(desShow: T, position: Int)

    /**
     * 需要显示实际数据时回调
     * @return view实际的view
     */
    abstract fun onCreateView(context: Context): View

    /**
     * 点击时需要拦截的事件回调
     */
    open fun onInterceptShow(): Boolean {
        return false
    }

    /**
     * 当显示出来时回调
     */
    open fun onShow() {}

    /**
     * 当消失时回调
     */
    open fun onDismiss() {}

    /**
     * 获取选中的item名称
     */
    abstract fun getSelectedTitle(): String?
}
