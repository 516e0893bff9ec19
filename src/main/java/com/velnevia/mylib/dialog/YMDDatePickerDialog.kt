/*
 * Full-width dialog fragment pinned to the bottom of the screen that lets the user pick a
 * year-month-day date and hands it to a callback. onCreateView inflates the layout, and
 * onViewCreated styles the window and then calls initView, which limits the picker range and wires
 * the confirm and cancel buttons. The callback is kept in onSelected and can be set through either
 * the property or the setter function. Confirm dismisses first and then reports the picker's
 * selected date, while cancel only dismisses.
 */
package com.velnevia.mylib.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.velnevia.mylib.wdiget.YMDDatePickerView

import java.util.Calendar
import java.util.Date

class YMDDatePickerDialog : DialogFragment() {

    private var onSelected: ((Date) -> Unit)? = null

    var onDateSelectedListener: ((Date) -> Unit)?
        get() = onSelected
        /**
         * The JvmName keeps the generated property setter from clashing on the JVM with the
         * setOnDateSelectedListener function below, which takes the same function type.
         */
        @JvmName("setOnDateSelectedListenerP") set(value) { onSelected = value }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        // 去掉Dialog的title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.dialog_ymd_date_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.decorView?.setPadding(
            context!!.getDimen(R.dimen.space),
            0,
            context!!.getDimen(R.dimen.space),
            context!!.getDimen(R.dimen.space)
        )
        // The window background is cleared so only the inflated layout and the decor padding show,
        // stretched across the bottom edge.
        dialog?.window!!.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
            }
        }

        initView()
    }

    private fun initView() {
        // 当前时间
        val currentDate = Calendar.getInstance()
        // 起始时间: 当前时间-1年
        val beforeDate = Calendar.getInstance().apply {
            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.YEAR, currentDate[Calendar.YEAR] - 1)
        }
        // 结束时间: 当前时间+1年
        val afterDate = Calendar.getInstance().apply {
            set(Calendar.MONTH, Calendar.DECEMBER)
            set(Calendar.DAY_OF_MONTH, 31)
            set(Calendar.YEAR, currentDate.get(Calendar.YEAR) + 1)
        }
        val dateView = view!!.findViewById<YMDDatePickerView>(R.id.date_dialog_picker)
        // The range runs from January 1 of last year to December 31 of next year and keeps today's
        // time of day, so for a current year Y the picker spans three whole years, Y-1 through
        // Y+1.
        dateView.setDateFrame(Date(beforeDate.timeInMillis), Date(afterDate.timeInMillis))

        view!!.findViewById<TextView>(R.id.tv_date_picker_sure)
            .setOnClickListener {
                dismiss()
                onSelected?.invoke(view!!.findViewById<YMDDatePickerView>(R.id.date_dialog_picker).getSelectedDate())
            }

        view!!.findViewById<TextView>(R.id.tv_date_picker_cancel)
            .setOnClickListener {
                dismiss()
            }

    }

    fun setOnDateSelectedListener(onSelected: (Date) -> Unit) {
        this.onSelected = onSelected
    }
}
