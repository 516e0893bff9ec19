/*
 * Draws progress as a pie. It paints a background disc, then a wedge growing clockwise from the
 * top, then a circular outline over both. The colors and the maximum are read once from XML
 * attributes in the constructor. The progress and maxProgress setters filter or clamp their input
 * and redraw. Only the view's width decides the circle's size, both in the arc bounds set by
 * onMeasure and in the circles drawn by onDraw.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.getCompatColor

class PieProgressBar : View {
    private var fillPaint = Paint()
    private var strokePaint = Paint()
    private var rectF = RectF()
    private var roundColor: Int
    private var bgColor: Int

    //最大进度
    var maxProgress = 100 //不设置maxProgress的话,默认它为100
        set(value) {
            // A zero or negative value is ignored and the old maximum kept, which keeps the
            // division in onDraw away from zero. The view still redraws.
            if (value > 0) {
                field = value
            }
            invalidate()
        }

    var progress = 0
        set(value) {
            // Clamped to 0..maxProgress using the maximum at this moment. Lowering maxProgress
            // later does not re-clamp a stored value.
            field = when {
                value > maxProgress -> maxProgress
                value < 0 -> 0
                else -> value
            }
            invalidate()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar)
        roundColor =
            array.getColor(
                R.styleable.PieProgressBar_roundColor,
                getCompatColor(
                    context,
                    R.color.mainBlue
                )
            )
        bgColor =
            array.getColor(
                R.styleable.PieProgressBar_bgColor,
                getCompatColor(
                    context,
                    R.color.white
                )
            )
        // This goes through the setter, so a non-positive attribute value leaves the default of
        // 100.
        maxProgress = array.getInt(R.styleable.PieProgressBar_maxProgress, 100)
        array.recycle()

        fillPaint.let {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
        }

        strokePaint.let {
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.color = roundColor
            //描边宽度
            it.strokeWidth = dp2px(context, 2f).toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the width is used as the center x, the center y and the radius.
        val cy = width.toFloat() / 2
        fillPaint.color = bgColor
        canvas.drawCircle(cy, cy, cy, fillPaint)

        fillPaint.color = roundColor
        // The sweep is proportional to progress. For example, 25 of 100 gives 360 * 25 / 100 = 90
        // degrees: a quarter wedge starting at -90, the top.
        canvas.drawArc(rectF, -90f, 360f * progress / maxProgress, true, fillPaint)
        //描边前半径要缩小的尺寸，否则会出现描边被溢出裁剪
        canvas.drawCircle(cy, cy, cy - dp2px(context, 1f), strokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Arc bounds follow the measured size, which is valid only after super has measured.
        // Like the circles in onDraw, the arc is a circle of the width.
        rectF.set(0f, 0f, measuredWidth.toFloat(), measuredWidth.toFloat())
    }

}
