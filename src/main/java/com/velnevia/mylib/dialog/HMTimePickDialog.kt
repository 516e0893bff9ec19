/*
 * Shows an hour-and-minute picker anchored to the bottom of the screen as a DialogFragment.
 * onCreateView shapes the dialog window before inflating the layout, and onViewCreated then wires
 * the sure and cancel texts. Sure reports the picker's selectedHour and selectedMinute to the
 * stored callback. The callback can be set through the property or the method, and both write the
 * same field.
 */
package com.velnevia.mylib.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velnevia.mylib.R
import com.velnevia.mylib.utils.getDimen
import com.velnevia.mylib.wdiget.HMTimePickerView

class HMTimePickDialog : DialogFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        this.isCancelable = true
        // Window features must be requested before content is added, so this runs before the
        // layout is inflated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.decorView?.setPadding(requireContext().getDimen(R.dimen.space), 0, requireContext().getDimen(R.dimen.space), requireContext().getDimen(R.dimen.space))
        dialog?.window?.setBackgroundDrawable(null)
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes?.horizontalMargin = 0f
        dialog?.window?.attributes?.verticalMargin = 0f
        return inflater.inflate(R.layout.dialog_hm_time_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private var onSelected: ((Int, Int) -> Unit)? = null

    var onDateSelectedListener: ((Int, Int) -> Unit)?
        get() = onSelected
        /**
         * Without this JVM name, the setter would clash with setOnDateSelectedListener, which has
         * the same JVM signature.
         */
        @JvmName("setOnDateSelectedListenerP") set(value) { onSelected = value }

    fun setOnDateSelectedListener(onSelected: (Int, Int) -> Unit) {
        this.onSelected = onSelected
    }

    private fun initView() {

        requireView().findViewById<TextView>(R.id.tv_date_picker_sure).setOnClickListener {
            dismiss()
            // Both values are read from the picker at click time; with no callback set, the click
            // only dismisses the dialog.
            onSelected?.invoke(requireView().findViewById<HMTimePickerView>(R.id.time_dialog_picker).selectedHour, requireView().findViewById<HMTimePickerView>(R.id.time_dialog_picker).selectedMinute)
        }

        requireView().findViewById<TextView>(R.id.tv_date_picker_cancel).setOnClickListener {
            dismiss()
        }

    }
}
