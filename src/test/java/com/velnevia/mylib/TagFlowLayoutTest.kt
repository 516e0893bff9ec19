/*
 * Checks that handing TagFlowLayout a new adapter clears the tags of the old one and detaches from
 * it.
 */
package com.velnevia.mylib

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.flexbox.FlexboxLayout
import com.velnevia.mylib.wdiget.TagFlowLayout
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The tag layout that the filter and search screens fill from their adapters. */
class TagFlowLayoutTest : AppTest() {

    /**
     * Builds a plain TextView for each name and marks it selected from the adapter's own
     * selection.
     */
    private class Tags(vararg val names: String) : TagFlowLayout.TagAdapter() {
        override fun getItemCount() = names.size
        override fun getView(parent: FlexboxLayout, position: Int): View = TextView(parent.context).apply { text = names[position] }
        override fun changeView(position: Int, item: View) { item.isSelected = isSelected(position) }
    }

    @Test
    fun aNewAdapterReplacesTheTagsOfTheOldOne() {
        val tags = TagFlowLayout(launch(AppCompatActivity::class.java))
        val old = Tags("甲", "乙", "丙")
        tags.adapter = old
        tags.adapter = Tags("丁", "戊")
        assertEquals(listOf("丁", "戊"), texts(tags))
        // A count of zero means the layout unregistered itself from the old adapter, so later
        // changes there cannot redraw these tags.
        assertEquals("the old adapter no longer drives the layout", 0, old.countObservers())
    }
}
