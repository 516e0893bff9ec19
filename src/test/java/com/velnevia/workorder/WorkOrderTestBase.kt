package com.velnevia.workorder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Helpers of the work-order tests: the stand-in's orders, menus, list rows, snackbars. */
abstract class WorkOrderTestBase : AppTest() {

    fun order(id: String): JsonObject = Backend.find(Backend.table("workorder", "orders"), "id", id)!!

    fun status(id: String) = order(id).get("status").asInt

    fun menu(activity: Activity, id: Int) {
        shadowOf(activity).clickMenuItem(id)
    }

    /** The bound rows of a list, once it holds at least [count]. */
    fun rows(activity: Activity, listId: Int, count: Int = 1) = rows(activity.window.decorView, listId, count)

    fun rows(root: View, listId: Int, count: Int = 1): List<View> {
        val rv = root.findViewById<RecyclerView>(listId)
        waitUntil(what = "$count rows") { (0 until rv.childCount).count { rv.getChildViewHolder(rv.getChildAt(it)).itemViewType == 0 } >= count }
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { rv.getChildViewHolder(it).itemViewType == 0 }
    }

    /** The rows' data of a list once it holds [count] (bound or not). */
    @Suppress("UNCHECKED_CAST")
    fun <T> items(root: View, listId: Int, count: Int): List<T> {
        val rv = root.findViewById<RecyclerView>(listId)
        waitUntil(what = "$count items") { (rv.adapter as? BaseQuickAdapter<*, *>)?.data?.size == count }
        return (rv.adapter as BaseQuickAdapter<T, *>).data
    }

    fun <T> items(activity: Activity, listId: Int, count: Int) = items<T>(activity.window.decorView, listId, count)

    /** The row at [position] of a list, scrolled into view. */
    fun rowAt(root: View, listId: Int, position: Int): View {
        val rv = root.findViewById<RecyclerView>(listId)
        rv.scrollToPosition(position)
        waitUntil(what = "row $position") { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun row(activity: Activity, listId: Int, text: String) = row(activity.window.decorView, listId, text)

    fun row(root: View, listId: Int, text: String): View {
        var found: View? = null
        waitUntil(what = "a row with $text") { found = rows(root, listId).firstOrNull { texts(it).any { t -> t.contains(text) } }; found != null }
        return found!!
    }

    /** The visible view showing exactly [text] in the activity. */
    fun view(activity: Activity, text: String) = view(activity.window.decorView, text)

    fun view(root: View, text: String): View {
        var found: View? = null
        waitUntil(what = "a view showing $text") { found = find(root, text); found != null }
        return found!!
    }

    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The window of the dialog now showing. */
    fun dialog(): View {
        waitUntil(what = "a dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /** Taps a button of the action bar, then the action of the snackbar it may raise. */
    fun act(activity: Activity, button: String, confirm: String? = null) {
        view(activity, button).performClick()
        if (confirm == null) return
        var action: TextView? = null
        waitUntil(what = "the snackbar") { action = activity.findViewById(com.google.android.material.R.id.snackbar_action); action?.isShown == true }
        assertEquals(confirm, action!!.text.toString())
        action!!.performClick()
    }
}
