/*
 * Fallback item handler for getBottomSingleSelect that returns true for every position without
 * reading the view.
 */
package com.velnevia.mylib.dialog

import android.view.View
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener

internal object BottomSingleSelectItemClickListener : OnRvItemClickListener {
    override fun onItemClick(view: View, position: Int): Boolean {
        return true
    }

}
