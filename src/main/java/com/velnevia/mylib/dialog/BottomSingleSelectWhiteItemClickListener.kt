/*
 * Fallback item handler for getBottomSingleSelectWhite that returns true for each position, like
 * the blue variant's handler.
 */
package com.velnevia.mylib.dialog

import android.view.View
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener

internal object BottomSingleSelectWhiteItemClickListener : OnRvItemClickListener {
    override fun onItemClick(view: View, position: Int): Boolean {
        return true
    }
}
