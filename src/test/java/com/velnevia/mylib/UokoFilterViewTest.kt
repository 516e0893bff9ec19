/*
 * Opens the UokoFilterView popup, swaps its adapter while it shows, and checks that the new
 * content replaces the old. Choices remembers the view it creates, so the test can find where each
 * adapter's content ended up.
 */
package com.velnevia.mylib

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.taltanor.mylib.widget.filter.FilterAdapter
import com.taltanor.mylib.widget.filter.UokoFilterView
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The drop-down filter label of the statistics screens. */
class UokoFilterViewTest : AppTest() {

    private class Choices(val label: String) : FilterAdapter<String>() {
        var view: View? = null
        override fun onSelected(desShow: String, position: Int) {}
        override fun onCreateView(context: Context): View = TextView(context).apply { text = label }.also { view = it }
        override fun getSelectedTitle(): String? = null
    }

    @Test
    fun aNewAdapterReplacesTheContentOfTheOpenedPopup() {
        val activity = launch(AppCompatActivity::class.java)
        val filter = UokoFilterView(activity).apply { text = "项目" }
        activity.setContentView(filter)
        val old = Choices("旧项目")
        filter.setAdapter(old)
        filter.performClick()
        waitUntil(what = "the popup") { shadowOf(app).latestPopupWindow?.isShowing == true }

        val new = Choices("新项目")
        filter.setAdapter(new)
        // The old adapter's content must be detached from the popup.
        assertNull(old.view!!.parent)
        // The popup container holds exactly one child, the new content.
        assertEquals(1, (new.view!!.parent as ViewGroup).childCount)
        assertEquals("the old adapter no longer drives the label", 0, old.countObservers())

        shadowOf(app).latestPopupWindow.dismiss()
        // The label stays disabled while its popup shows and is enabled again after the popup
        // closes.
        waitUntil(what = "the label to take taps again") { filter.isEnabled }
    }
}
