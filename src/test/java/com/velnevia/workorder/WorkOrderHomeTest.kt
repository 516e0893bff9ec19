/*
 * Checks the work order home screen in three steps. First, the figures on its three count cards.
 * Second, that tapping the first card starts IHandleOrderActivity. Third, that the add menu opens
 * a sheet of order types, which leads to the edit form for the chosen type.
 */
package com.velnevia.workorder

import android.widget.TextView
import com.velnevia.workorder.activity.EditWorkOrderActivity
import com.velnevia.workorder.activity.IHandleOrderActivity
import com.velnevia.workorder.activity.MineOrderWorkHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkOrderHomeTest : WorkOrderTestBase() {

    @Test
    fun homeShowsTheCountsAndOpensListsAndOrderTypes() {
        signIn()
        val home = launch(MineOrderWorkHomeActivity::class.java)
        val cards = rows(home, R.id.rv_work_order, 3)
        fun num(card: Int, id: Int) = cards[card].findViewById<TextView>(id).text.toString()
        // The first two cards are checked for three figures each; the third card is checked only
        // for me_handler_close_num, 13.
        assertEquals(listOf("4", "1", "4"), listOf(num(0, R.id.me_no_handler_num), num(0, R.id.me_should_close_num), num(0, R.id.me_handler_close_num)))
        assertEquals(listOf("3", "1", "1"), listOf(num(1, R.id.me_no_handler_num), num(1, R.id.me_should_close_num), num(1, R.id.me_handler_close_num)))
        assertEquals("13", num(2, R.id.me_handler_close_num))

        cards[0].performClick()
        assertEquals(IHandleOrderActivity::class.java.name, awaitStarted().component!!.className)

        // The sheet opens only once the order types are in; until then a tap only asks again.
        waitUntil(what = "the order types to load") { home.viewModel.canSend() }
        menu(home, R.id.work_add)
        val sheet = dialog()
        waitUntil(what = "the order types") { texts(sheet).containsAll(listOf("报修", "投诉", "保洁")) }
        // Choosing 投诉 opens an edit form titled 投诉, whose fields include 涉及户数(户), unlike the 报修
        // form.
        row(sheet, R.id.rv_work_order_dialog, "投诉").performClick()
        val edit = follow<EditWorkOrderActivity>(awaitStarted())
        awaitText(edit, "涉及户数(户)")
        assertEquals("投诉", edit.title)
    }
}
