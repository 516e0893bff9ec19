/*
 * Sends the same window insets to every child, so overlapping children can each pad for the system
 * bars. It also asks for insets again when a view is added through the one-argument addView, so
 * the new child receives them.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

class FitWindowFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Every child gets the same insets object and the result of each dispatch is ignored, so
        // one child consuming insets does not hide them from its siblings.
        for (i in 0 until childCount) {
            getChildAt(i).dispatchApplyWindowInsets(insets)
        }
        return insets
    }

    /**
     * Only this overload is overridden, so views added through other addView overloads do not
     * re-request insets.
     */
    override fun addView(child: View?) {
        super.addView(child)
        requestApplyInsets()
    }
}
