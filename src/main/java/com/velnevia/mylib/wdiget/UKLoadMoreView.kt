package com.velnevia.mylib.wdiget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.velnevia.mylib.R

/**
 * List footer with the loading, failed and "no more" states of R.layout.lib_view_load_more.
 */
class UKLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.lib_view_load_more

    override fun getLoadingViewId(): Int = R.id.lib_load_more_loading

    override fun getLoadFailViewId(): Int = R.id.lib_load_more_fail

    override fun getLoadEndViewId(): Int = R.id.lib_load_more_end
}
