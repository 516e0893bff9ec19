/*
 * Implements a dropdown filter trigger: a text view that, when tapped, opens a popup whose content
 * comes from a FilterAdapter and reflects the adapter's selection in its own label. The popup is
 * created on first tap, from popuCreater or a default drop-down window, and gets its content view
 * from the current adapter. The view observes the adapter, and each notification updates the title
 * and color and closes an open popup. While the popup is shown, the arrow points up, the view is
 * selected and disabled. Dismissal reverses this and re-enables the view after a short delay.
 */
package com.taltanor.mylib.widget.filter

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.velnevia.mylib.R

import java.util.Observable
import java.util.Observer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class UokoFilterView : AppCompatTextView, Observer {

    private var filterAdapter: FilterAdapter<*>? = null

    private var popupWindow: UokoFilterPopuWindow? = null

    /**
     * Factory used only when the popup is first built; if null, a UokoFilterDropPopuWindow is used
     * instead.
     */
    var popuCreater: (() -> UokoFilterPopuWindow)? = null

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so both arrows set explicit 8 by
     * 5.6 dp bounds here.
     */
    private val drawableSelected by lazy {
        val d = context.resources.getDrawable(R.mipmap.icon_dropdown_select)
        d.setBounds(0, 0, SizeUtils.dp2px(8f), SizeUtils.dp2px(5.6f))
        d
    }
    private val drawableUnselected by lazy {
        val d = context.resources.getDrawable(R.mipmap.icon_dropdown_unselect)
        d.setBounds(0, 0, SizeUtils.dp2px(8f), SizeUtils.dp2px(5.6f))
        d
    }

    private var showArrow = false

    private var popuWidth = 0

    // mode
    private var popuWidthMode = 0

    private lateinit var defaultTitle: String

    private lateinit var defaultTextColor: ColorStateList

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * A null context throws here through the non-null assertion.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        isClickable = true

        context!!.obtainStyledAttributes(attrs, R.styleable.UokoFilterView).apply {
            showArrow = getBoolean(R.styleable.UokoFilterView_showArrow, true)
            popuWidth = getDimensionPixelSize(R.styleable.UokoFilterView_popuWidth, 0)
            popuWidthMode = getInt(R.styleable.UokoFilterView_popuWidthMode, 0)
            recycle()
        }

        if (showArrow) {
            setCompoundDrawables(null, null, drawableUnselected, null)
        }
        if (background == null) {
            setBackgroundResource(R.drawable.click_ripple)
        }
        // The title and colors given in XML are captured once and restored whenever the adapter
        // reports no selected title.
        defaultTitle = text.toString()
        defaultTextColor = textColors
        compoundDrawablePadding = SizeUtils.dp2px(5f)
        setOnKeyListener { _, _, _ ->
            false
        }
    }

    private fun initPopuWindow() {
        val popupWindow = popuCreater?.invoke() ?: UokoFilterDropPopuWindow(context)
        this.popupWindow = popupWindow
        filterAdapter?.let { popupWindow.addContentView(it.onCreateView(context)) }
        popupWindow.setOnDismissListener(PopupWindow.OnDismissListener {
            onDismiss()
        })
    }

    override fun performClick(): Boolean {
        super.performClick()
        // Since showPopuwindow disables the view, taps while the popup is open or during the 100
        // ms re-enable delay return false without showing anything.
        if (!isEnabled) return false
        if (null == popupWindow) {
            initPopuWindow()
        }
        showPopuwindow()
        return true
    }

    companion object {
        /**
         * 全屏显示
         */
        const val MODE_FULL_SCREEN = 0
        /**
         * 和 View 一样宽
         */
        const val MODE_EQUAL_VIEW = 1
        /**
         * 固定宽度
         */
        const val MODE_FIX = 2

        /**
         * Shared by every UokoFilterView instance, so while any one of them has its popup open,
         * the others will not show theirs.
         */
        internal var hasShow = false
    }

    fun setAdapter(filterAdapter: FilterAdapter<*>) {
        // Unsubscribing from the previous adapter keeps its notifications from still changing this
        // view's label.
        this.filterAdapter?.deleteObserver(this)
        this.filterAdapter = filterAdapter
        filterAdapter.addObserver(this)
        // If the popup already exists, its content replaces the old adapter's now. Otherwise
        // initPopuWindow adds it on first tap.
        popupWindow?.addContentView(filterAdapter.onCreateView(context))
    }

    private fun onDismiss() {
        arrowDown()
        hasShow = false
        // The view stays disabled for 100 ms after dismissal; runBlocking holds the background
        // thread until the main-thread work finishes.
        GlobalScope.launch {
            delay(100)
            runBlocking (Dispatchers.Main) {
                isEnabled = true
                filterAdapter?.onDismiss()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hasShow = false
    }

    private fun arrowDown() {
        if (showArrow)
            setCompoundDrawables(null, null, drawableUnselected, null)
        isSelected = false
    }

    private fun arrowUp() {
        if (showArrow)
            setCompoundDrawables(null, null, drawableSelected, null)
        isSelected = true
    }

    private fun showPopuwindow() {
        if (hasShow) {
            return
        }
        if (null != filterAdapter) {
            // The adapter can veto showing by returning true, which leaves the arrow and enabled
            // state untouched.
            if (filterAdapter!!.onInterceptShow())
                return
        }
        // Sizing and showing run on the main thread after a 1 ms delay, while arrowUp and
        // disabling below run immediately.
        GlobalScope.launch {
            delay(1)
            runBlocking (Dispatchers.Main) {
                hasShow = true
                popupWindow!!.setContentHeight(this@UokoFilterView, 0, null)
                popupWindow!!.setContentWidth(this@UokoFilterView, popuWidthMode, popuWidth)
                if (popuWidthMode == MODE_FULL_SCREEN) {
                    // Shifting left by the view's x within its parent lines a full-screen popup up
                    // with the parent's left edge.
                    popupWindow!!.show(this@UokoFilterView, -x.toInt(), 0)
                } else {
                    popupWindow!!.show(this@UokoFilterView, 0, 0)

                }
                filterAdapter?.onShow()
            }
        }
        arrowUp()
        isEnabled = false
    }

    override fun update(o: Observable?, arg: Any?) {
        val selectText = filterAdapter?.getSelectedTitle()
        if (null != selectText) {
            // Uses the selected-state color from the XML text colors; if that list has no selected
            // entry, textBlue is used.
            setTextColor(defaultTextColor.getColorForState(intArrayOf(android.R.attr.state_selected), ContextCompat.getColor(context, R.color.textBlue)))
            text = selectText
        } else {
            setTextColor(defaultTextColor)
            text = defaultTitle
        }
        // Closing the popup here goes through the dismiss listener, so onDismiss resets the arrow
        // and re-enables the view.
        popupWindow?.takeIf { it.isShowing }?.dismiss()
    }
}
