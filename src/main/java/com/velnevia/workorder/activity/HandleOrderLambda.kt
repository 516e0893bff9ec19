/*
 * Click handler that asks whether to start handling the order now, through a long Snackbar on the
 * detail screen's root layout; the view model's handle() runs only when the action is tapped.
 */
package com.velnevia.workorder.activity

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.workorder.R

//  处理工单
internal class HandleOrderLambda(private val activity: WorkOrderDetailActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val snackbarHandle = Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.work_order_main_lay),"确定现在处理？",Snackbar.LENGTH_LONG)
            .setAction("是的") {
                activity.viewModel.handle()
            }
        // Uses the same coloring as the other confirmation handlers: white message text and
        // main-blue action text.
        val textView = snackbarHandle.view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(getCompatColor(activity, R.color.white))
        snackbarHandle.setActionTextColor(getCompatColor(activity, R.color.mainBlue))
        snackbarHandle.show()
    }
}
