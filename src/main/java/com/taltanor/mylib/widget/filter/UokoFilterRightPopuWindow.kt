/*
 * A side panel popup that covers the screen from the top-right corner and slides its content in
 * from the right edge while the background fades in. The width is fixed at construction: the
 * window spans the full screen and the content frame is 90% of it. The height is worked out from
 * the display and bar sizes. Closing hides the background at once, and the window itself is
 * dismissed a few milliseconds later on the main thread.
 */
package com.taltanor.mylib.widget.filter

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velnevia.mylib.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class UokoFilterRightPopuWindow(var mContext: Activity) : UokoFilterPopuWindow(mContext) {

    /**
     * Clipping is turned off so the window can reach beyond the normal screen bounds, for example
     * behind the status bar.
     */
    init {
        isClippingEnabled = false
        isFocusable = true
        animationStyle = R.style.FilterRightPopuAnimStyle

        width = ScreenUtils.getScreenWidth()
        contentLayout.layoutParams.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()

        val layoutParams = contentLayout.layoutParams as ConstraintLayout.LayoutParams
        // Pins the content frame to the parent's end.
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
    }

    /**
     * Left empty because the width is set once in init.
     */
    override fun setContentWidth(anchor: UokoFilterView, mode: Int, width: Int?) {
    }

    override fun setContentHeight(anchor: UokoFilterView, mode: Int, height: Int?) {
        // r receives the visible display frame of the activity's decor view and is only used when
        // the bars fit inside the display.
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val usableHeight = wm.defaultDisplay.height

        val statusBarHeight = BarUtils.getStatusBarHeight()
        val r = Rect()
        if(context is Activity){
            (context as Activity).window.decorView.getWindowVisibleDisplayFrame(r)
        } else if (context is Fragment) {
            (context as Fragment).activity!!.window.decorView.getWindowVisibleDisplayFrame(r)
        }

        // Example: screen 2000, status 60, nav 120 gives 1820; with display height 1800 the height
        // is 1860, and with display height 1900 it is the visible frame height plus 60.
        setHeight(  if(ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getNavBarHeight() > usableHeight){
            usableHeight + statusBarHeight
        }
        else{
            r.height() + statusBarHeight
        } )
    }


    /**
     * The window is placed at the top-right of the activity's decor view, so the anchor and the x
     * and y offsets are ignored.
     */
    override fun show(anchor: View, x: Int, y: Int) {
        showAtLocation(mContext.window.decorView, Gravity.END or Gravity.TOP,0,0)
        backgroundView.visibility = View.VISIBLE
        startAnim()
    }

    /**
     * After addView, the child holds FrameLayout.LayoutParams, so the cast holds. Assigning the
     * params back makes the view lay itself out again, which applies the END gravity.
     */
    override fun addContentView(contentView: View) {
        super.addContentView(contentView)
        val layoutParams = contentView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.END
        contentView.layoutParams = contentView.layoutParams
    }


    /**
     * The background is hidden straight away. The window itself is dismissed after a 5 ms delay,
     * on the main thread.
     */
    override fun dismiss() {
        backgroundView.clearAnimation()
        contentLayout.clearAnimation()
        backgroundView.visibility = View.GONE
        GlobalScope.launch{
            delay(5)
            runBlocking (context = Dispatchers.Main){
                super.dismiss()
            }
        }
    }

    /**
     * The slide starts one content-width to the right and ends in place. If the frame has not been
     * measured yet, its width is 0 and the content appears without sliding.
     */
    private fun startAnim(){
        val animation = TranslateAnimation(contentLayout.measuredWidth.toFloat(), 0f, 0f, 0f)
        animation.duration = 300
        contentLayout.startAnimation(animation)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 300
        backgroundView.startAnimation(alphaAnimation)
    }
}
