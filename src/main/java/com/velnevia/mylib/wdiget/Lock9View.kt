package com.velnevia.mylib.wdiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getCompatColor
import kotlin.math.hypot
import kotlin.math.min

/**
 * 3x3 gesture lock. Nodes are numbered 1 to 9 row by row; a finger joins them into a pattern.
 */
class Lock9View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface GestureCallback {
        /**
         * Called each time a node joins the pattern, with every node joined so far.
         */
        fun onNodeConnected(numbers: IntArray)

        /**
         * Called when the finger lifts. Returning true marks the pattern wrong: it shows in red for
         * a moment before clearing.
         */
        fun onGestureFinished(numbers: IntArray): Boolean
    }

    private var callback: GestureCallback? = null
    private val path = ArrayList<Int>()
    private var fingerX = -1f
    private var fingerY = -1f
    private var showError = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 6f }
    private val normalColor = Color.LTGRAY
    private val selectedColor = context.getCompatColor(R.color.mainBlue)
    private val clear = Runnable {
        path.clear()
        showError = false
        invalidate()
    }

    fun setGestureCallback(callback: GestureCallback) {
        this.callback = callback
    }

    private val cell get() = min(width, height) / 3f

    private fun centerX(node: Int) = (width - cell * 3) / 2 + ((node - 1) % 3 + 0.5f) * cell

    private fun centerY(node: Int) = (height - cell * 3) / 2 + ((node - 1) / 3 + 0.5f) * cell

    /**
     * The node whose centre lies within a third of a cell of the point, or 0.
     */
    private fun nodeAt(x: Float, y: Float) =
        (1..9).firstOrNull { hypot(x - centerX(it), y - centerY(it)) < cell / 3 } ?: 0

    private fun connect(node: Int) {
        if (node == 0 || path.contains(node)) return
        // Passing over a node on the straight line between two nodes joins it too, e.g. 1 to 3
        // joins 2 first.
        path.lastOrNull()?.let { last ->
            val (a, b) = last - 1 to node - 1
            val middle = (last + node) / 2
            if ((a / 3 + b / 3) % 2 == 0 && (a % 3 + b % 3) % 2 == 0 && !path.contains(middle)) path.add(middle)
        }
        path.add(node)
        callback?.onNodeConnected(path.toIntArray())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                removeCallbacks(clear)
                clear.run()
                parent?.requestDisallowInterceptTouchEvent(true)
                fingerX = event.x
                fingerY = event.y
                connect(nodeAt(event.x, event.y))
            }
            MotionEvent.ACTION_MOVE -> {
                fingerX = event.x
                fingerY = event.y
                connect(nodeAt(event.x, event.y))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                fingerX = -1f
                if (path.isNotEmpty()) {
                    showError = event.actionMasked == MotionEvent.ACTION_UP &&
                            callback?.onGestureFinished(path.toIntArray()) == true
                    if (showError) postDelayed(clear, 600) else clear.run()
                }
                performClick()
            }
        }
        invalidate()
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val lineColor = if (showError) Color.RED else selectedColor
        paint.color = lineColor
        path.zipWithNext { a, b -> canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint) }
        if (fingerX >= 0 && path.isNotEmpty()) {
            canvas.drawLine(centerX(path.last()), centerY(path.last()), fingerX, fingerY, paint)
        }
        for (node in 1..9) {
            paint.color = if (path.contains(node)) lineColor else normalColor
            canvas.drawCircle(centerX(node), centerY(node), cell / 6, paint)
        }
    }
}
