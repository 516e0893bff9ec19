/*
 * Click handler that shows a long confirmation Snackbar on the detail screen's root layout, with
 * an action labelled for closing; tapping it calls the view model's closeOrder(), the same call
 * CloseOrderLambda makes.
 */
package com.velnevia.workorder.activity

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.workorder.R

//  关闭工单
internal class CompleteOrderLambda(private val activity: WorkOrderDetailActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val closeSneakbar = Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.work_order_main_lay),"请确定是否关闭该工单？",Snackbar.LENGTH_LONG)
            .setAction("关闭"){
                activity.viewModel.closeOrder()
            }
        // The message text is set to white and the action text to main blue, both before show().
        val textView = closeSneakbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(getCompatColor(activity,R.color.white))
        closeSneakbar.setActionTextColor(getCompatColor(activity,R.color.mainBlue))
        closeSneakbar.show()
    }
}
