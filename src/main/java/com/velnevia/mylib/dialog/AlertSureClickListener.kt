/*
 * Adapts an optional callback to a click listener; a null callback does nothing.
 */
package com.velnevia.mylib.dialog

import android.view.View

internal class AlertSureClickListener(val sureListener: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(v: View) {
        sureListener?.invoke()
    }
}
