/*
 * Returns CircleDialog builders for three dialogs, each made by attaching this package's config
 * objects and then setting content. Both bottom lists use a 0.8 max height, show strings in a
 * vertical LinearLayoutManager and have a cancel button with no action. Their item clicks go to
 * the caller's listener or, when none is given, to a fallback that returns true. The alert sets a
 * title, a message, a sure button and a cancel button. Nothing is shown here; callers build and
 * show the returned builder.
 */
package com.velnevia.mylib.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener
import com.velnevia.mylib.R

class DialogFactory {
    companion object {
        /**
         * A null itemsArray becomes an empty list, and a null title leaves the dialog without a
         * title.
         */
        fun getBottomSingleSelect(context: Context, title: String?, itemsArray: List<String>?, clickListener: OnRvItemClickListener?): CircleDialog.Builder {
            // The item lambda returns the caller's result whenever clickListener is present. Only
            // a null listener falls back to BottomSingleSelectItemClickListener, whose true is
            // then returned.
            val dialog = CircleDialog.Builder()
                    .setMaxHeight(0.8f)
                    .configDialog(BottomSingleSelectDialogConfig(context))
                    .configItems(BottomSingleSelectItemsConfig(context))
                    .configTitle(BottomSingleSelectTitleConfig(context))
                    .configNegative(BottomSingleSelectNegativeConfig(context))
                    .setItems(itemsArray
                            ?: arrayListOf<String>(), LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    ) { view, position ->
                        return@setItems clickListener?.onItemClick(view, position) ?: BottomSingleSelectItemClickListener.onItemClick(view, position)
                    }
                    .setNegative(context.getString(R.string.cancel), null)

            if (title != null) {
                dialog.setTitle(title)
            }

            return dialog
        }

        /**
         * Works like getBottomSingleSelect, but uses the white configs and takes no title; a null
         * data list shows an empty list.
         */
        fun getBottomSingleSelectWhite(context: Context, data: List<String>?, listener: OnRvItemClickListener?): CircleDialog.Builder {
            return CircleDialog.Builder()
                    .setMaxHeight(0.8f)
                    .configDialog(BottomSingleSelectWhiteDialogConfig(context))
                    .configItems(BottomSingleSelectWhiteItemsConfig(context))
                    .configNegative(BottomSingleSelectWhiteNegativeConfig(context))
                    .setItems(data
                            ?: arrayListOf<String>(), LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    ) { view, position ->
                        return@setItems listener?.onItemClick(view, position) ?: BottomSingleSelectWhiteItemClickListener.onItemClick(view, position)
                    }
                    .setNegative(context.getString(R.string.cancel), null)
        }

        /**
         * Two-button alert at 80% of width and at most 80% of height. Cancel has no callback of
         * its own. A null listener makes the sure button run nothing beyond its click.
         */
        fun getAlertDialog(context: Context, title: String?, msg: String, listener: (() -> Unit)? = null, dismissListener: DialogInterface.OnDismissListener? = null): CircleDialog.Builder {
            // The 0.8 width is set both here and in AlertDialogConfig. dismissListener may be null
            // and is passed on unchanged, and the sure callback is wrapped in
            // AlertSureClickListener.
            val dialog = CircleDialog.Builder()
                    .setMaxHeight(0.8f)
                    .setWidth(0.8f)
                    .configDialog(AlertDialogConfig(context))
                    .configTitle(AlertTitleConfig(context))
                    .configText(AlertTextConfig(context))
                    .configPositive(AlertPositiveConfig(context))
                    .configNegative(AlertNegativeConfig(context))
                    .setOnDismissListener(dismissListener)
                    .setText(msg)
                    .setPositive(context.getString(R.string.sure), AlertSureClickListener(listener))
                    .setNegative(context.getString(R.string.cancel), null)

            // The title is set only when one is given, so a null title leaves just the message.
            if (title != null) {
                dialog.setTitle(title)
            }

            return dialog
        }
    }
}
