/*
 * Every state method funnels into the private show, which first calls createChildView (a no-op
 * once the children exist) and then toggles progress, message and retry. loadComplete only hides
 * the view and resets nothing.
 */
package com.velnevia.frame.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Describe : UKLoadingLayout  页面的加载状态：加载中（进度 + 文字）、失败（文字，可点击重试）、无数据；
 * 加载成功后隐藏自己。Hidden until a state is shown. Built in code: from XML it makes its views
 * itself, from code call createChildView(context) (or a state method does it).
 */
open class UKLoadingLayout : FrameLayout, ILoadingLayout {

    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
        createChildView(context)
    }

    /** Diameter of the progress, in dp. */
    protected open val progressSize: Int get() = 40

    /**
     * All three are set together by createChildView. They are null before it runs, which is why
     * show reaches them with ?.
     */
    private var progress: ProgressBar? = null
    private var messageView: TextView? = null
    private var retryView: TextView? = null

    fun createChildView(context: Context) {
        // messageView serves as the built flag, so repeated calls never add a second box.
        if (messageView != null) return
        setBackgroundColor(Color.WHITE)
        // Being clickable, this white cover takes the touches that land on it, so they don't reach
        // views beneath it.
        isClickable = true
        val density = context.resources.displayMetrics.density
        // progressSize is in dp: at density 3 the base 40 gives a 120px square.
        val size = (progressSize * density).toInt()
        val progressBar = ProgressBar(context)
        val message = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY)
            setPadding(0, (8 * density).toInt(), 0, 0)
        }
        val retry = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY)
            text = "点击重试"
            visibility = View.GONE
        }
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(progressBar, LinearLayout.LayoutParams(size, size))
            addView(message)
            addView(retry)
        }
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progress = progressBar
        messageView = message
        retryView = retry
    }

    private fun show(loading: Boolean, message: CharSequence?, action: (() -> Unit)? = null) {
        createChildView(context)
        visibility = View.VISIBLE
        progress?.visibility = if (loading) View.VISIBLE else View.GONE
        messageView?.text = message
        retryView?.visibility = if (action != null) View.VISIBLE else View.GONE
        // Clearing the listener when no action is given stops an earlier failure's retry from
        // firing while a later state shows.
        if (action != null) setOnClickListener { action() } else setOnClickListener(null)
        isClickable = true
    }

    override fun inLoading(hintMsg: String) = show(true, hintMsg)

    override fun inLoadingNoAnim(hintMsg: String) = show(false, hintMsg)

    override fun loadFailed(errorMessage: String, action: (() -> Unit)?) = show(false, errorMessage, action)

    @JvmName("loadFailedOrNull")
    fun loadFailed(errorMessage: String?, action: (() -> Unit)? = null) = loadFailed(errorMessage ?: "", action)

    /**
     * A null tip falls back to the built-in default text.
     */
    override fun loadEmpty(tipMessage: CharSequence?) = show(false, tipMessage ?: "暂无数据")

    override fun loadComplete() {
        // Only hides the view; its text and click listener stay as they were until the next state.
        visibility = View.GONE
    }

    fun startLoadingAnim() = inLoading()
}
