/*
 * Turns a view model's loading states into UI. Code 602 starts loading and 800 ends it, and the
 * mode picks a modal dialog, the page's loading layout, or nothing. Context and layout are passed
 * as functions and read on each change, so either may be null at that moment, and then the step is
 * skipped. The dialog is built on first use and reused afterwards, with only its text changing.
 * dismiss can also be called directly.
 */
package com.velnevia.frame.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velnevia.frame.R
import com.velnevia.frame.dialog.ILoadingLayout

/**
 * Shows a view model's mLoadType: 602 opens the loading dialog (sendDialog calls) or puts the
 * page's loading layout into loading; 800 closes the dialog or completes the layout.
 */
internal class LoadTypeObserver(
    private val context: () -> Context?,
    private val loadingLayout: () -> ILoadingLayout?
) : androidx.lifecycle.Observer<UKCall.StatusInfo> {
    private var dialog: Dialog? = null
    private var dialogText: TextView? = null

    override fun onChanged(info: UKCall.StatusInfo) {
        when (info.code) {
            // Any mode other than dialog or normal, including animation (0), goes to the loading
            // layout.
            UKCall.LOADING -> when (info.mode) {
                UKCall.LOAD_DIALOG -> showDialog(info.message)
                UKCall.LOAD_NORMAL -> Unit
                else -> loadingLayout()?.let { if (info.message != null) it.inLoading(info.message) else it.inLoading() }
            }
            UKCall.LOAD_COMPLETE -> when (info.mode) {
                UKCall.LOAD_DIALOG -> dismiss()
                UKCall.LOAD_NORMAL -> Unit
                else -> loadingLayout()?.loadComplete()
            }
        }
    }

    private fun showDialog(message: String?) {
        val ctx = context() ?: return
        // A null message falls back to the default loading string resource.
        val text = message ?: ctx.getString(R.string.default_loading_text)
        if (dialog == null) {
            val density = ctx.resources.displayMetrics.density
            val tv = TextView(ctx).apply { setTextColor(Color.WHITE) }
            val box = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                val pad = (20 * density).toInt()
                setPadding(pad, pad, pad, pad)
                setBackgroundColor(Color.parseColor("#99000000"))
                addView(ProgressBar(ctx))
                addView(tv)
            }
            dialog = Dialog(ctx).apply {
                setContentView(box)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Not cancelable, so back presses and outside taps leave it open; it closes
                // through dismiss.
                setCancelable(false)
            }
            dialogText = tv
        }
        dialogText?.text = text
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
