/*
 * Click handler that asks whether to close the order in a long Snackbar on the detail screen's
 * root layout; the view model's closeOrder() runs only when the action is tapped.
 */
package com.velnevia.workorder.activity

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.workorder.R

//  关闭工单
internal class CloseOrderLambda(private val activity: WorkOrderDetailActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val snackbarComplete = Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.work_order_main_lay),"确定要关闭？",Snackbar.LENGTH_LONG)
            .setAction("是的"){
                // If the Snackbar times out or is swiped away instead, nothing is sent and the
                // order stays as it was.
                activity.viewModel.closeOrder()
            }
        val textView = snackbarComplete.view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(getCompatColor(activity, R.color.white))
        snackbarComplete.setActionTextColor(getCompatColor(activity, R.color.mainBlue))
        snackbarComplete.show()
    }
}
