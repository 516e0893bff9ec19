/*
 * Bottom sheet that lets the user pick a start and an end date with two picker dialogs and passes
 * the pair to a callback. Each picker's choice is checked against the other stored date before it
 * is kept and shown in its row. Reset clears both dates and restores the placeholder text. Confirm
 * dismisses the sheet and calls the listener only when both dates are set. The inflated view is
 * cached, so onDestroyView detaches it for reuse.
 */
package com.velnevia.statistics.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.showShortToast
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.statistics.R
import java.util.Date

// Every parameter has a default, so the fragment manager can make it again after a rotation; the
// screen then sets the listener anew.
class DateRangeDialog(var onDateRangeSelectedListener: ((startDate:Date, endDate:Date)-> Unit) = { _, _ -> }) : BottomSheetDialogFragment(){

    // Inflated once and returned again on each later onCreateView.
    private var rootView: View? = null
    private lateinit var startDateSelectDialog: YMDDatePickerDialog
    private lateinit var endDateSelectDialog: YMDDatePickerDialog
    // Both dates stay null until picked and go back to null on reset.
    private var startDate:Date? = null
    private var endDate:Date? = null
    // Exclusive upper bound on the month difference: with the default 12, a difference of 11
    // passes and 12 is rejected.
    var maxDateMonthRange = 12


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Listeners are wired only on first inflation, and the pickers must exist before
        // initListener registers callbacks on them, or the lateinit fields would throw.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.st_dialog_date_range, container, false)
            startDateSelectDialog = YMDDatePickerDialog()
            endDateSelectDialog = YMDDatePickerDialog()
            initListener(rootView!!)
        }

        return rootView
    }

    // Removing the cached view from its old container lets the next onCreateView return it without
    // the framework rejecting a child that already has a parent.
    override fun onDestroyView() {
        super.onDestroyView()
        (rootView?.parent as ViewGroup).removeView(rootView)
    }

    private fun initListener(rootView: View){

        rootView.findViewById<UKLRView>(R.id.tv_dialog_date_range_start).setOperatingClick(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showStart()
            }
        })

        rootView.findViewById<UKLRView>(R.id.tv_dialog_date_range_end).setOperatingClick(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showEnd()
            }
        })

        rootView.findViewById<TextView>(R.id.tv_dialog_date_range_sure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The sheet is dismissed before the listener runs.
                if (startDate != null && endDate != null)
                {
                    dismiss()
                    onDateRangeSelectedListener(startDate!!, endDate!!)
                }else{
                    this@DateRangeDialog.showShortToast("请选择时间")
                }
            }

        })

        rootView.findViewById<TextView>(R.id.tv_dialog_date_range_reset).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing both fields means the next picks are checked against nothing until one
                // side is set again.
                startDate = null
                endDate = null
                rootView.findViewById<UKLRView>(R.id.tv_dialog_date_range_start).setTxtColor(rootView.context!!.getCompatColor(R.color.textColorTip))
                rootView.findViewById<UKLRView>(R.id.tv_dialog_date_range_start).setText(getString(R.string.please_select))
                rootView.findViewById<UKLRView>(R.id.tv_dialog_date_range_end).setTxtColor(rootView.context!!.getCompatColor(R.color.textColorTip))
                rootView.findViewById<UKLRView>(R.id.tv_dialog_date_range_end).setText(getString(R.string.please_select))
            }
        })

        startDateSelectDialog.setOnDateSelectedListener {
            // A rejected pick leaves the previous start and its label unchanged;
            // checkSelectedDateRange has already shown the toast.
            if (checkSelectedDateRange(it, endDate))
            {
                startDate = it
                view!!.findViewById<UKLRView>(R.id.tv_dialog_date_range_start).setTxtColor(context!!.getCompatColor(R.color.textColorNormal))
                view!!.findViewById<UKLRView>(R.id.tv_dialog_date_range_start).setText(startDate!!.toyyyy_MM_dd())
            }

        }

        endDateSelectDialog.setOnDateSelectedListener {
            // Same rule as for the start: the new end is tested against the stored start.
            if (checkSelectedDateRange(startDate, it))
            {
                endDate = it
                view!!.findViewById<UKLRView>(R.id.tv_dialog_date_range_end).setTxtColor(context!!.getCompatColor(R.color.textColorNormal))
                view!!.findViewById<UKLRView>(R.id.tv_dialog_date_range_end).setText(endDate!!.toyyyy_MM_dd())
            }
        }

    }

    // Accepts the range when either end is still unset; otherwise the end must not precede the start
    // and the span in calendar months must stay below maxDateMonthRange.
    private fun checkSelectedDateRange(start:Date?, end:Date?):Boolean{
        if (start != null && end != null)
        {
            // before() is strict, so equal dates are accepted.
            if (end.before(start)){
                showShortToast("结束日期不能小于开始日期")
                return false
            }else{
                // The deprecated Date getters return year offsets and zero-based months, and the
                // day is ignored: a start in month 3 and an end in month 2 of the next year give
                // 12 - 1 = 11.
                val monthDiff = (end.year - start.year) * 12 + (end.month - start.month)
                if (monthDiff < maxDateMonthRange){
                    return true
                }else{
                    showShortToast("最大时间跨度不能大于$maxDateMonthRange 个月")
                    return false
                }
            }
        }

        return true
    }

    private fun showStart(){
        // Both pickers are shown under the same fragment tag.
        startDateSelectDialog.show(activity!!.supportFragmentManager, "dateSelectDialog")
    }

    private fun showEnd(){
        endDateSelectDialog.show(activity!!.supportFragmentManager, "dateSelectDialog")
    }
}
