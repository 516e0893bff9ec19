/*
 * Builds UKLRView rows from XML attributes and from runtime setters and checks the edit filters,
 * the input type and the aligned title. type() appends one key at a time, so the row's filters
 * judge each key as its own edit.
 */
package com.velnevia.mylib

import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.mylib.wdiget.UokoAlignTextView
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The title-and-value row used by the forms, built from XML attributes and set up at runtime. */
class UKLRViewTest : AppTest() {

    private fun activity() = launch(AppCompatActivity::class.java)

    private fun type(row: UKLRView, vararg keys: String): String {
        val edit = row.editText as EditText
        keys.forEach { edit.text.append(it) }
        return edit.text.toString()
    }

    @Test
    fun lettersAndDigitsAttributeKeepsOutOtherCharacters() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.lrisEditable, "true")
            .addAttribute(R.attr.lrisInputNumberAZ, "true")
            .addAttribute(R.attr.lrinputLength, "3")
            .build()
        val row = UKLRView(activity(), attrs)
        // The dash and the space are dropped, and the length limit of 3 then refuses "c", leaving
        // "a1b".
        assertEquals("a1b", type(row, "a", "-", "1", " ", "b", "c"))
    }

    @Test
    fun runtimeSettersOfAnEditableRow() {
        val row = UKLRView(activity()).apply { setEditable(true) }
        row.inputLength = 2
        // Setting the length back to 0 lifts the limit, so all five digits get in.
        row.inputLength = 0
        assertEquals("no limit", "12345", type(row, "12", "345"))

        row.setInputNumber(true)
        row.setInputNumber(false)
        // Turning number input off again must restore the text input class.
        assertEquals(InputType.TYPE_CLASS_TEXT, row.editText!!.inputType and InputType.TYPE_MASK_CLASS)

        row.setLeftTxtStr("房源名称")
        // Equal-length mode swaps the title for a UokoAlignTextView and keeps the text set just
        // before.
        row.isEqualLength = true
        val title = row.findViewById<TextView>(R.id.uk_edit_left_id)
        assertTrue(title is UokoAlignTextView)
        assertEquals("房源名称", title.text.toString())
    }
}
