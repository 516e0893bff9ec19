/*
 * Draws a round dot in one colour, 8dp across by default. The dot fills the smaller side of
 * whatever bounds it is given, and alpha and colour filter changes go straight to its single
 * Paint.
 */
package com.velnevia.statistics.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A filled dot in one colour: chart legends and line-chart points.
 */
class ChartDotDrawable(context: Context, color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    /**
     * Intrinsic size is 8dp rounded to the nearest pixel, e.g. density 2.75 gives 22.5 and so 22.
     */
    private val size = (8 * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun draw(canvas: Canvas) {
        val r = bounds
        // Half the smaller side is the radius, so wide or tall bounds still give a circle centred
        // in them, e.g. 30x20 bounds give radius 10.
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), minOf(r.width(), r.height()) / 2f, paint)
    }

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent because the anti-aliased edge and the corners around the circle are partly or
     * fully transparent.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
