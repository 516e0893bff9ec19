/*
 * Click handler that asks for confirmation in a long Snackbar on the detail screen's root layout;
 * the order is accepted only if the action is tapped, never on the click itself.
 */
package com.velnevia.workorder.activity

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.workorder.R

//  接受工单
internal class AcceptOrderLambda(private val activity: WorkOrderDetailActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val snackbarClose = Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.work_order_main_lay),"确定接受此工单？",Snackbar.LENGTH_LONG)
            .setAction("是的"){
                activity.viewModel.acceptor()
            }
        // Recolors the Snackbar's built-in message view, found by its material id, before show().
        val textView = snackbarClose.view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(getCompatColor(activity, R.color.white))
        snackbarClose.setActionTextColor(getCompatColor(activity, R.color.mainBlue))
        snackbarClose.show()
    }
}
