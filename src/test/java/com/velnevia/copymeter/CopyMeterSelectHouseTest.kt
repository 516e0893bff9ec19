/*
 * Tests the house picker opened from the reading form. Two SelectHouseFragment tabs list projects
 * by use, index 0 business and index 1 rental, and tapping a project opens a second screen of
 * buildings and houses. Confirming a house finishes both picker screens and fills the form's house
 * field with project, building and house joined. A single-building project goes straight to its
 * houses, a failed pull-to-refresh must stop the spinner and keep the list, and search keys are
 * kept in a history table that can be reused and cleared.
 */
package com.velnevia.copymeter

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.velnevia.copymeter.activity.CopyMeterActivity
import com.velnevia.copymeter.activity.CopyMeterSelectHouse2Activity
import com.velnevia.copymeter.activity.CopyMeterSelectHouseActivity
import com.velnevia.copymeter.database.CMDataBase
import com.velnevia.copymeter.fragment.SelectHouseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers

/** Choosing the house to read: projects by use (business / rental), buildings, houses, search with history. */
class CopyMeterSelectHouseTest : MeterTest() {

    /**
     * Takes the index-th SelectHouseFragment in the fragment manager's order and returns its
     * project list.
     */
    private fun list(activity: FragmentActivity, index: Int): View =
        activity.supportFragmentManager.fragments.filterIsInstance<SelectHouseFragment>()[index]
            .requireView().findViewById<RecyclerView>(R.id.rv_select_house_project)

    /** The project names one tab lists. */
    private fun tab(activity: FragmentActivity, index: Int): List<String> = texts(list(activity, index))

    @Test
    fun projectThenBuildingThenHouseFillsTheForm() {
        signIn()
        val form = launch(CopyMeterActivity::class.java, Intent().putExtra("copymeter_type", 1))
        form.findViewById<View>(R.id.lr_copymeter_house).performClick()
        val select = follow<CopyMeterSelectHouseActivity>(awaitStarted())
        waitUntil(what = "business projects") { tab(select, 0).contains("滨江商务中心") }
        // The business tab does not list the rental project.
        assertFalse(tab(select, 0).contains("翠湖公寓"))
        tap(select.findViewById(R.id.tab_meter_house), "出租房源")
        waitUntil(what = "rental projects") { tab(select, 1).contains("翠湖公寓") }
        // Texts of a single character are dropped before comparing, so only the two project names
        // count.
        waitUntil(what = "only the rental projects") { tab(select, 1).filter { it.length > 1 } == listOf("澄湖花园", "翠湖公寓") }

        tapRow(list(select, 1), "澄湖花园")
        val next = awaitStarted()
        // The rental tab passes rent type 2 and the project id p1.
        assertEquals(2, next.getIntExtra("copymeter_rent_type", 0))
        assertEquals("p1", next.getStringExtra("copymeter_id"))
        val houses = follow<CopyMeterSelectHouse2Activity>(next)
        assertEquals("澄湖花园", houses.title)
        awaitText(houses, "2栋")
        // 沿街商铺 is not among the entries offered for 澄湖花园.
        assertTrue(find(houses.window.decorView, "沿街商铺") == null)
        tapRow(houses, "1栋")
        awaitText(houses, "102")
        houses.findViewById<View>(R.id.tv_cm_select_house2_sure).performClick()
        // Confirming with no house tapped only raises a toast.
        awaitToast("请选择房源")
        tapRow(houses, "101")
        houses.findViewById<View>(R.id.tv_cm_select_house2_sure).performClick()

        waitUntil(what = "the form to get the house") { lr(form, R.id.lr_copymeter_house) == "澄湖花园1栋101" }
        // Confirming closes both picker screens and returns to the form.
        assertTrue(houses.isFinishing && select.isFinishing)
    }

    @Test
    fun singleBuildingListsItsHousesAtOnce() {
        signIn()
        val select = launch(CopyMeterSelectHouseActivity::class.java)
        waitUntil(what = "business projects") { tab(select, 0).contains("滨江商务中心") }
        tapRow(select, "滨江商务中心")
        val next = awaitStarted()
        // This project opens its houses through the id b4, and the building list is hidden.
        assertEquals("b4", next.getStringExtra("copymeter_id"))
        val houses = follow<CopyMeterSelectHouse2Activity>(next)
        awaitText(houses, "A402")
        assertEquals(View.GONE, houses.findViewById<View>(R.id.rv_cm_select_house2_building).visibility)
    }

    /** Pulls the list down with a finger, as a person does to refresh it. */
    private fun pullDown(list: View) {
        val start = SystemClock.uptimeMillis()
        // Each event comes 10 ms and 40 px after the one before it. Going down at y 10 and up at
        // step 10 gives a 400 px drag along the list's horizontal middle.
        fun ev(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 10L, action, list.width / 2f, 10f + step * 40, 0)
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0))
        for (step in 1..10) list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, step))
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10))
    }

    @Test
    fun failedRefreshStopsTheSpinner() {
        signIn()
        val select = launch(CopyMeterSelectHouseActivity::class.java)
        waitUntil(what = "business projects") { tab(select, 0).contains("滨江商务中心") }
        // The refreshing state is read from the SwipeRefreshLayout that holds the business list.
        val refresh = list(select, 0).parent as SwipeRefreshLayout
        // The list asks for its next page as soon as it shows; that answer comes before the backend goes away.
        val model = select.supportFragmentManager.fragments.filterIsInstance<SelectHouseFragment>()[0].viewModel
        waitUntil(what = "the next page") { model.projectQueryBody.currentPage == 3 }
        // Points the stored base URL at port 1 on the loopback address, so the refresh request
        // cannot reach the backend.
        SPUtils.getInstance().put("baseUrl", "http://127.0.0.1:1/")
        pullDown(list(select, 0))
        waitUntil(what = "the refresh") { refresh.isRefreshing }
        // No frames are drawn here: the spinner's move into place is ended as the next frames would end it; that starts the refresh.
        val spinner = (0 until refresh.childCount).map { refresh.getChildAt(it) }.first { it !is RecyclerView }
        ReflectionHelpers.callInstanceMethod<Any>(spinner, "onAnimationEnd")
        waitUntil(what = "the spinner to stop") { !refresh.isRefreshing }
        // The projects loaded before the failure stay listed.
        assertTrue(tab(select, 0).contains("滨江商务中心"))
    }

    @Test
    fun searchKeepsHistory() {
        signIn()
        val select = launch(CopyMeterSelectHouseActivity::class.java)
        waitUntil(what = "business projects") { tab(select, 0).contains("澄湖花园") }
        val search = select.findViewById<android.widget.EditText>(R.id.et_meter_house_search)
        val history = select.findViewById<View>(R.id.fl_meter_house_search_history_container)
        search.setText("翠湖")
        // The key narrows both tabs: the rental tab shows only 翠湖公寓, and the business tab no
        // longer shows 澄湖花园.
        waitUntil(what = "search results") { tab(select, 1) == listOf("翠湖公寓") && !tab(select, 0).contains("澄湖花园") }
        // Once the search has run, the key is saved as the only history entry.
        waitUntil(what = "the history to keep the key") { CMDataBase.get().historyData().getAll() == listOf("翠湖") }

        search.setText("")
        // An empty search box shows the history.
        assertEquals(View.VISIBLE, history.visibility)
        awaitText(select, "翠湖")
        // Tapping a history entry puts it back in the search box and hides the history again.
        tapRow(select, "翠湖")
        assertEquals("翠湖", search.text.toString())
        assertEquals(View.GONE, history.visibility)

        search.setText("")
        // Deleting clears both the shown entries and the history table.
        select.findViewById<View>(R.id.iv_search_history_delete).performClick()
        waitUntil(what = "the history to clear") { find(history, "翠湖") == null }
        assertTrue(CMDataBase.get().historyData().getAll().isEmpty())
    }
}
