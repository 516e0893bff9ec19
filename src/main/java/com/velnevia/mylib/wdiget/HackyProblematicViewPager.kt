/*
 * A ViewPager that takes over a touch gesture once a move is more horizontal than vertical. It
 * also catches the IllegalArgumentException that ViewPager's own interception can throw and treats
 * it as not intercepting.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HackyProblematicViewPager @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ViewPager(context, attr) {

    private var mDownX: Float = 0.toFloat()
    private var mDownY: Float = 0.toFloat()

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mDownX = event.x
                    mDownY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    mDownX = 0F
                }
                MotionEvent.ACTION_MOVE -> {
                    val disX = Math.abs(event.x - mDownX)
                    val disY = Math.abs(event.y - mDownY)
                    // From a down at (100, 100), a move to (130, 110) gives 30 > 10, so it returns
                    // true without calling super for this event.
                    return disX > disY
                }
            }
            super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
