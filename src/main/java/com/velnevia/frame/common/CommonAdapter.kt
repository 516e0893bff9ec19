package com.velnevia.frame.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A paged list adapter: rows are bound by the binder (see expansion.installAdapter) or an
 * overridden convert; installData puts a page in according to howLoad.
 */
open class CommonAdapter<T, VH : BaseViewHolder>(layoutId: Int, private val pageSize: Int = 10) :
    BaseQuickAdapter<T, VH>(layoutId) {

    internal var binder: ((VH, T) -> Unit)? = null

    /** LOAD_FIRST (300) first load / filter, LOAD_REFRESH (301) pull-to-refresh, LOAD_MORE (302). */
    @set:JvmName("howLoad")
    var howLoad: Int = LOAD_FIRST

    fun setHowLoad(howLoad: Int) {
        this.howLoad = howLoad
    }

    private var page = 0

    /** The page to ask for next (1 before any data). */
    val nextPage: Int get() = page + 1

    /**
     * A page arrived: load-more appends it, the other modes replace the data; null clears the
     * list. Load-more ends when the data reaches the total (the third argument, else the second),
     * or without a total when the page is shorter than the page size.
     */
    fun installData(list: List<T>?, total: Int? = null, totalCount: Int? = null) {
        if (howLoad == LOAD_MORE && list != null) {
            addData(list)
            page++
        } else {
            setNewData(list)
            page = if (list == null) 0 else 1
        }
        val all = totalCount ?: total
        val ended = if (all != null) data.size >= all else (list?.size ?: 0) < pageSize
        if (ended) loadMoreEnd() else loadMoreComplete()
    }

    override fun convert(helper: VH, item: T) {
        binder?.invoke(helper, item)
    }

    companion object {
        const val LOAD_FIRST = 300
        const val LOAD_REFRESH = 301
        const val LOAD_MORE = 302
    }
}
