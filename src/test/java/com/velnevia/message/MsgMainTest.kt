/*
 * Drives MsgMainFragment inside a bare AppCompatActivity against the Backend "message" table,
 * checking paging, pull-to-refresh, the filter dialog, tap-to-read, the mark-all popup and
 * long-press deletion. Every test calls open() first, because the list, rows and menu helpers all
 * read the lateinit fragment it sets. rows reads the adapter's data, so assertions see what the
 * fragment has loaded, while stored() reads the table directly to confirm each change reached the
 * backend. Dialog and popup items are found with MineTest.findText, which matches only visible
 * text views.
 */
package com.velnevia.message

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.google.gson.JsonObject
import com.velnevia.message.fragment.MsgMainFragment
import com.velnevia.mine.MineTest.Companion.findText
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The message tab: the signed-in user's messages, paged, filtered, read and deleted. */
class MsgMainTest : AppTest() {

    /**
     * Set by open(); any helper used before that throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: MsgMainFragment
    /**
     * Both getters look the view and adapter up again on each access, so they follow whatever the
     * fragment currently shows.
     */
    private val list get() = fragment.requireView().findViewById<RecyclerView>(R.id.rv_message)
    private val rows get() = (list.adapter as MsgMainFragment.MessageAdapter).data

    private fun open(): MsgMainFragment {
        signIn()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = MsgMainFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The first load counts as done once ten rows are present; a page holds ten messages here,
        // and the second page adds the remaining three.
        waitUntil(what = "first page") { rows.size == 10 }
        return fragment
    }

    /**
     * Returns null once a message has been removed from the table, which the deletion test relies
     * on.
     */
    private fun stored(id: String): JsonObject? = Backend.find(Backend.table("message", "messages"), "id", id)

    /**
     * index is the item's position in the toolbar menu (0 opens the filter dialog, 1 the mark-all
     * popup, as the tests use them); performItemAction dispatches it as if tapped.
     */
    private fun menu(index: Int) {
        val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.toolbar_msg_main)
        (toolbar.menu as androidx.appcompat.view.menu.MenuBuilder).performItemAction(toolbar.menu.getItem(index), 0)
    }

    private fun pickInDialog(text: String) {
        // The dialog may appear only after an async step, so this waits for the text before
        // clicking the first visible match.
        waitUntil(what = "dialog item $text") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { findText(it, text) } != null }
        findText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
    }

    /** The row view of the message at that position, scrolled into view. */
    private fun row(position: Int): View {
        list.scrollToPosition(position)
        // scrollToPosition only requests a scroll; the holder exists after a layout pass, which
        // waitUntil gives time to run.
        waitUntil(what = "row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun listPagesAndRefreshes() {
        open()
        assertEquals("全部消息", fragment.requireActivity().title)
        assertEquals("m02", rows[0].id)
        assertEquals(listOf("合同消息", "未读", "2024-05-30 10:14", "合同HT2024102即将到期，请及时续签"), texts(row(0)).take(4))
        // Reaching the last row makes the list ask for the next page; 13 rows means ten plus the
        // three of page two.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil(what = "second page") { rows.size == 13 }
        // Compares the loaded times with a newest-first sorted copy, so any out-of-order row
        // fails.
        assertEquals(rows.map { it.time!! }.sortedDescending(), rows.map { it.time })

        // A new unread message for u1, dated later than the others, so after a refresh it should
        // sort to the top.
        Backend.table("message", "messages").add(Backend.GSON.toJsonTree(mapOf("id" to "m99", "userId" to "u1",
            "noticeType" to 1, "type" to 4, "status" to 0, "content" to "新的报修单", "time" to "2024-06-01 08:00")))
        val refresh = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_message)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh reloads the first page of ten rather than appending to the thirteen already
        // shown.
        waitUntil(what = "refreshed list") { rows.size == 10 && rows[0].id == "m99" }
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun filterByTypeThenUnread() {
        open()
        menu(0)
        pickInDialog("房源消息")
        // The type filter keeps only the house messages, in this order.
        waitUntil(what = "house messages") { rows.map { it.id } == listOf("m01", "m06", "m11") }
        menu(0)
        pickInDialog("未读消息")
        waitUntil(what = "unread messages") { rows.size == 9 }
        assertTrue(rows.all { it.status == 0 })
    }

    @Test
    fun tapMarksOneRead() {
        open()
        val item = row(0)
        // m02 is the first row and starts unread (status 0).
        assertEquals(0, stored("m02")!!.get("status").asInt)
        item.performClick()
        waitUntil(what = "read label") { texts(row(0)).contains("已读") }
        assertEquals(1, stored("m02")!!.get("status").asInt)
    }

    @Test
    fun markAllRead() {
        open()
        menu(1)
        val popup = org.robolectric.Shadows.shadowOf(app).latestPopupWindow
        // The popup is never laid out in a real window here, so its RecyclerView is measured and
        // laid out by hand, 400 px wide, before its rows can be found.
        val content = popup.contentView as RecyclerView
        content.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        content.layout(0, 0, 400, content.measuredHeight)
        findText(content, "全部标为已读")!!.performClick()
        waitUntil(what = "all read") { rows.all { it.status == 1 } }
        assertTrue(texts(row(0)).contains("已读"))
        assertTrue(Backend.table("message", "messages").filter { it.asJsonObject["userId"].asString == "u1" }
            .all { it.asJsonObject["status"].asInt == 1 })
        // Every u1 message is read but m14 still is not, so m14 is another user's message, and
        // marking all touches only the signed-in user's.
        assertEquals(0, stored("m14")!!.get("status").asInt)
    }

    @Test
    fun longPressDeletesOnlyOnConfirm() {
        open()
        // Ids are taken before deleting, because positions shift once a row is removed.
        val kept = rows[1].id!!
        val gone = rows[2].id!!
        row(1).performLongClick()
        // Cancelling must leave row 1 both in the list and in the table.
        pickInDialog("取消")
        row(2).performLongClick()
        pickInDialog("确定")
        waitUntil(what = "row removed") { rows.size == 9 }
        assertFalse(rows.any { it.id == gone })
        assertEquals(null, stored(gone))
        assertTrue(rows.any { it.id == kept })
        assertTrue(stored(kept) != null)
    }
}
