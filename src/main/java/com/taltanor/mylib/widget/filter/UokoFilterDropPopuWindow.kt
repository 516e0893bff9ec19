/*
 * A drop-down filter popup that opens below an anchor UokoFilterView, fills the space from the
 * anchor's bottom edge to the bottom of the screen, and animates its content and background on
 * each show. The anchor's sizing mode decides the width, and the child in contentLayout gets that
 * width and 75% of the height. Sizing only reaches that child if addContentView has already put it
 * in the frame.
 */
package com.taltanor.mylib.widget.filter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velnevia.mylib.R

class UokoFilterDropPopuWindow(context: Context) : UokoFilterPopuWindow(context) {

    /**
     * Not focusable, so the window does not take focus from the screen beneath it.
     */
    init {
        setAnimationStyle(R.style.FilterPopuAnimStyle)
        isFocusable = false
    }


    /**
     * 设置内容视图的高度
     */
    override fun setContentHeight(anchor: UokoFilterView, mode: Int, height: Int?) {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)

        // If the screen height minus both bars is larger than the display height, the usable area
        // is the display height plus the status bar; otherwise it is the full screen height.
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val usableHeight = wm.defaultDisplay.height

        val screenHeight = ScreenUtils.getScreenHeight()
        val notInToScreenHeight =
            ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getNavBarHeight()
        val destHeight = if (notInToScreenHeight > usableHeight) {
            usableHeight + BarUtils.getStatusBarHeight()
        } else {
            screenHeight
        }
        // Example: screen 2000, status bar 60, nav bar 120 gives 1820 > display 1800, so the area
        // is 1860; an anchor at y 300 and 100 tall gives h = 1460, and the child gets 1095.
        val h = destHeight - location[1] - anchor.measuredHeight
        // 改变content的高度
        setHeight(h)
        contentLayout.layoutParams.height = h
        val child = contentLayout.getChildAt(0)
        if (child != null) {
            child.layoutParams?.let {
                it.height = (h * 0.75).toInt()
            }
        }
    }

    override fun setContentWidth(anchor: UokoFilterView, mode: Int, width: Int?) {
        // MODE_FIX falls back to the screen width when no width is passed; any unknown mode also
        // uses the screen width.
        val w = when (mode) {
            UokoFilterView.MODE_EQUAL_VIEW -> {
                anchor.measuredWidth
            }
            UokoFilterView.MODE_FIX -> {
                width ?: ScreenUtils.getScreenWidth()
            }
            else -> ScreenUtils.getScreenWidth()
        }
        // 改变content的宽度
        setWidth(w)
        contentLayout.layoutParams.width = w
        val child = contentLayout.getChildAt(0)
        if (child != null) {
            child.layoutParams?.let {
                it.width = w
            }
        }
    }

    /**
     * The animations start right after the window is shown, so they run on views that are
     * attached.
     */
    override fun show(anchor: View, x: Int, y: Int) {
        showAsDropDown(anchor, x, y, Gravity.TOP)
        startContentAnim()
    }


    /**
     * Loaded once on first use and then reused for every show.
     */
    private val playingAnim by lazy {
        AnimationUtils.loadAnimation(context, R.anim.filter_popu_in_anim)
    }
    private val alphaAnim by lazy {
        AnimationUtils.loadAnimation(context, R.anim.anim_popu_in)
    }
    // 让内容view和背景view 此时才开始动画
    private fun startContentAnim() {
        backgroundView.startAnimation(alphaAnim)
        contentLayout.startAnimation(playingAnim)
    }


    /**
     * Clearing the animations first stops an entrance animation that is still running before the
     * window closes.
     */
    override fun dismiss() {
        backgroundView.clearAnimation()
        contentLayout.clearAnimation()
        super.dismiss()
    }

}
