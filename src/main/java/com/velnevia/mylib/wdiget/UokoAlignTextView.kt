package com.velnevia.mylib.wdiget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that can spread a one-line text over its whole width, for Chinese labels of different
 * lengths that should line up.
 */
class UokoAlignTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    enum class Align { ALIGN_LEFT, ALIGN_CENTER }

    private var align = Align.ALIGN_LEFT

    fun setAlign(align: Align) {
        this.align = align
        invalidate()
    }

    /**
     * With ALIGN_CENTER the characters are drawn with equal gaps from the left to the right padding,
     * e.g. "姓名" as wide as four characters puts 姓 at the left edge and 名 at the right edge. Text
     * that is one character, wraps, or fills the width is drawn as usual.
     */
    override fun onDraw(canvas: Canvas) {
        val chars = text.toString()
        val space = width - totalPaddingLeft - totalPaddingRight
        val textWidth = paint.measureText(chars)
        if (align != Align.ALIGN_CENTER || chars.length < 2 || layout?.lineCount != 1 || textWidth >= space) {
            return super.onDraw(canvas)
        }
        paint.color = currentTextColor
        val gap = (space - textWidth) / (chars.length - 1)
        val baseline = (totalPaddingTop + layout.getLineBaseline(0)).toFloat()
        var x = totalPaddingLeft.toFloat()
        chars.forEach {
            canvas.drawText(it.toString(), x, baseline, paint)
            x += paint.measureText(it.toString()) + gap
        }
    }
}
