package com.velnevia.frame.expansion

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.frame.common.CommonAdapter

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** gone() and visible() called with the view as argument. */
@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("visibleView")
fun visible(view: View) = view.visible()

fun <V : View> V.click(block: (V) -> Unit) {
    setOnClickListener { block(this) }
}

/** Animates the view's height from its current height to targetHeight (px). */
fun View.animateHeight(targetHeight: Int) {
    ValueAnimator.ofInt(height, targetHeight).apply {
        duration = 200
        addUpdateListener {
            layoutParams = layoutParams.apply { height = it.animatedValue as Int }
        }
    }.start()
}

/** Attaches a CommonAdapter binding each row with binder (and a vertical list if no layout manager). */
fun <T> RecyclerView.installAdapter(layoutId: Int, binder: (BaseViewHolder, T) -> Unit): CommonAdapter<T, BaseViewHolder> =
    installAdapter<T, BaseViewHolder>(layoutId, binder)

@JvmName("installHolderAdapter")
fun <T, VH : BaseViewHolder> RecyclerView.installAdapter(layoutId: Int, binder: (VH, T) -> Unit): CommonAdapter<T, VH> {
    val commonAdapter = CommonAdapter<T, VH>(layoutId)
    commonAdapter.binder = binder
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    adapter = commonAdapter
    return commonAdapter
}
