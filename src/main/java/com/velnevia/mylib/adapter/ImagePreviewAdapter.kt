package com.velnevia.mylib.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.mylib.activity.DragImageActivity

abstract class ImagePreviewAdapter<T, D : BaseViewHolder>(
    var context: Context,
    data: MutableList<T>? = null,
    var previewPageTitle: String = "查看大图"
) : BaseQuickAdapter<T, D>(data) {


    fun startPreview(view: View, position: Int) {
        // With nothing to preview, no activity is opened.
        if (previewCount() <= 0)
            return
        val imgList = ArrayList<String>()
        var index = position
        repeat(previewCount()) {
            // Items whose URL is null are skipped, so the list can be shorter than previewCount();
            // each one skipped before the tapped item moves its index in the list back by one.
            getImageUrl(it)?.let { url ->
                imgList.add(url)
            } ?: run { if (it < position) index-- }
        }
        // mContext must be an Activity, or the cast throws.
        DragImageActivity.previewImage(
            mContext as Activity,
            view,
            imgList,
            previewPageTitle,
            index
        )
    }

    abstract fun getImageUrl(position: Int): String?
    protected open fun previewCount() = data?.size ?: 0

}
