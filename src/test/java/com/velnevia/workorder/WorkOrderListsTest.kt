package com.velnevia.workorder

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.velnevia.workorder.activity.IHandleOrderActivity
import com.velnevia.workorder.activity.IManagerWorkOrderActivity
import com.velnevia.workorder.activity.ISponsorOrderActivity
import com.velnevia.workorder.activity.OrderEvaluationActivity
import com.velnevia.workorder.activity.WorkOrderDetailActivity
import com.velnevia.workorder.activity.WorkOrderSearchActivity
import com.velnevia.workorder.bean.IHandleWorkOrder
import com.velnevia.workorder.bean.IManagerOrder
import com.velnevia.workorder.bean.ISponsorWorkOrder
import com.velnevia.workorder.bean.WorkOrderSearchInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkOrderListsTest : WorkOrderTestBase() {

    /**
     * Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh() directly,
     * which starts the same reload as a pull gesture without any touch events; getDeclaredField
     * throws NoSuchFieldException if the library has no field of that name.
     */
    private fun pull(list: SwipeRefreshLayout) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(list) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun ordersIHandleByTabFilteredAndRefreshed() {
        signIn()
        val handle = launch(IHandleOrderActivity::class.java)
        val pages = handle.findViewById<ViewPager>(R.id.vp_i_handle_home)
        // A local function rather than a value, so each call follows pages.currentItem after the
        // test switches tabs; requireView() throws if the page's fragment has no view yet.
        fun tab() = (pages.adapter!!.instantiateItem(pages, pages.currentItem) as androidx.fragment.app.Fragment).requireView()
        // The first tab must hold exactly four orders, in this order.
        assertEquals(listOf("o5", "o4", "o3", "o2"), items<IHandleWorkOrder.Row>(tab(), R.id.rv_item_ihandle, 4).map { it.id })
        // Checks the first four texts that texts() collects from the first bound row, in order.
        assertEquals(listOf("投诉", "处理中", "发起人", "王强"), texts(rows(tab(), R.id.rv_item_ihandle)[0]).take(4))

        // After the switch, tab() resolves the second page, which must hold just o6.
        pages.currentItem = 1
        assertEquals("o6", items<IHandleWorkOrder.Row>(tab(), R.id.rv_item_ihandle, 1)[0].id)

        pages.currentItem = 0
        menu(handle, R.id.work_filter)
        // The filter dialog is read from the activity's opearDialogNoHandler, which exists only
        // once the menu item has been clicked.
        val filter = handle.opearDialogNoHandler!!.contentView
        view(filter, "待接单").performClick()
        view(filter, "确定").performClick()
        // With 待接单 chosen, the first tab narrows from four orders to o3 and o2.
        assertEquals(listOf("o3", "o2"), items<IHandleWorkOrder.Row>(tab(), R.id.rv_item_ihandle, 2).map { it.id })

        // Changes o3's status in the store only; the list shows nothing new until the refresh
        // below reloads it.
        order("o3").addProperty("status", 6)
        pull(tab().findViewById(R.id.refresh_order_list))
        // items() waits for exactly one entry, so the test passes only if the reload sees o3's new
        // status and leaves one of the two filtered orders.
        items<IHandleWorkOrder.Row>(tab(), R.id.rv_item_ihandle, 1)
    }

    @Test
    fun ordersISponsoredByTabWithTheirEvaluation() {
        signIn()
        val sponsor = launch(ISponsorOrderActivity::class.java)
        val pages = sponsor.findViewById<ViewPager>(R.id.vp_i_sponsor_home)
        fun tab() = (pages.adapter!!.instantiateItem(pages, pages.currentItem) as androidx.fragment.app.Fragment).requireView()
        assertEquals(listOf("o12", "o9", "o8"), items<ISponsorWorkOrder.Row>(tab(), R.id.rv_item_isponsor, 3).map { it.id })
        pages.currentItem = 1
        // The second tab must hold exactly one order; the intent checked below shows it is o10.
        items<ISponsorWorkOrder.Row>(tab(), R.id.rv_item_isponsor, 1)
        view(rows(tab(), R.id.rv_item_isponsor)[0], "评价").performClick()
        val evaluate = awaitStarted()
        assertEquals(OrderEvaluationActivity::class.java.name, evaluate.component!!.className)
        assertEquals("o10", evaluate.getStringExtra("order_id"))
    }

    @Test
    fun ordersIManagePageByPageAndFiltered() {
        signIn()
        val manage = launch(IManagerWorkOrderActivity::class.java)
        val list = manage.findViewById<RecyclerView>(R.id.rv_item_imanager)
        // The first load must bring exactly ten orders.
        items<IManagerOrder.Row>(manage, R.id.rv_item_imanager, 10)
        // Scrolling to the last row makes the list load more; the data must then grow from 10 to
        // 13 entries, with o1 last.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertEquals("o1", items<IManagerOrder.Row>(manage, R.id.rv_item_imanager, 13).last().id)

        menu(manage, R.id.work_filter)
        val filter = manage.opearDialogManager!!.contentView
        view(filter, "待派单").performClick()
        view(filter, "确定").performClick()
        // With 待派单 chosen, three of the thirteen orders remain.
        assertEquals(listOf("o13", "o8", "o1"), items<IManagerOrder.Row>(manage, R.id.rv_item_imanager, 3).map { it.id })
        row(manage, R.id.rv_item_imanager, "王强").performClick()
        val detail = awaitStarted()
        assertEquals(WorkOrderDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen opened from this list gets order_type 2.
        assertEquals(2, detail.getIntExtra("order_type", -1))
    }

    @Test
    fun searchFindsOrdersAndKeepsItsHistory() {
        signIn()
        // Each call starts a new search activity with order_type 1, so history shown by a later
        // call has outlived the earlier activity.
        fun open() = launch(WorkOrderSearchActivity::class.java, Intent().putExtra("order_type", 1))
        val search = open()
        val input = search.findViewById<EditText>(R.id.et_order_search_input)
        input.setText("GD2024031")
        // Sends the keyboard's search action, the same as pressing search on the soft keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("o12", "o11", "o10"), items<WorkOrderSearchInfo.Row>(search, R.id.rv_search_l, 3).map { it.id })
        assertTrue(texts(search.findViewById(R.id.tag_order_search_history)).contains("GD2024031"))
        row(search, R.id.rv_search_l, "保洁").performClick()
        val detail = awaitStarted()
        assertEquals("o12", detail.getStringExtra("order_id"))
        // The order_type given to the search screen is passed on to the detail screen.
        assertEquals(1, detail.getIntExtra("order_type", -1))

        val again = open()
        // A fresh search screen must show the earlier term in its history.
        awaitText(again, "GD2024031")
        again.findViewById<android.view.View>(R.id.iv_search_history_delete).performClick()
        assertFalse(texts(again.findViewById(R.id.tag_order_search_history)).contains("GD2024031"))
        // A third, fresh screen checks that the deletion also outlived the activity that made it.
        assertFalse(texts(open().findViewById(R.id.tag_order_search_history)).contains("GD2024031"))
    }

    @Test
    fun aResetFilterOffersTheFirstCategorysStatusesAgain() {
        signIn()
        val handle = launch(IHandleOrderActivity::class.java)
        val pages = handle.findViewById<ViewPager>(R.id.vp_i_handle_home)
        fun tab() = (pages.adapter!!.instantiateItem(pages, pages.currentItem) as Fragment).requireView()
        items<IHandleWorkOrder.Row>(tab(), R.id.rv_item_ihandle, 4)
        waitUntil(what = "the order names") { handle.workNames()?.isNotEmpty() == true }
        menu(handle, R.id.work_filter)
        val filter = handle.opearDialogNoHandler!!.contentView
        // 待我关闭 is picked first so the reset has a choice to undo; the later tap on 待接单 works only
        // if the reset dialog shows that label again, since view() waits for a visible view
        // showing exactly that text.
        view(filter, "待我关闭").performClick()
        filter.findViewById<View>(R.id.btn_order_filter_reset).performClick()
        view(filter, "待接单").performClick()
        view(filter, "确定").performClick()
        assertEquals(listOf("o3", "o2"), items<IHandleWorkOrder.Row>(tab(), R.id.rv_item_ihandle, 2).map { it.id })

        val sponsor = launch(ISponsorOrderActivity::class.java)
        // Takes page 0 straight from the adapter without changing the pager's current item.
        val open = sponsor.findViewById<ViewPager>(R.id.vp_i_sponsor_home).let { (it.adapter!!.instantiateItem(it, 0) as Fragment).requireView() }
        items<ISponsorWorkOrder.Row>(open, R.id.rv_item_isponsor, 3)
        waitUntil(what = "the order names") { sponsor.workNames()?.isNotEmpty() == true }
        menu(sponsor, R.id.work_filter)
        val sponsorFilter = sponsor.opearDialogSponsor!!.contentView
        view(sponsorFilter, "已完成").performClick()
        sponsorFilter.findViewById<View>(R.id.btn_order_filter_reset).performClick()
        view(sponsorFilter, "待派单").performClick()
        view(sponsorFilter, "确定").performClick()
        // With 待派单 chosen after the reset, only o8 of the three orders remains.
        assertEquals(listOf("o8"), items<ISponsorWorkOrder.Row>(open, R.id.rv_item_isponsor, 1).map { it.id })
    }

    @Test
    fun rowsOfAnOrderInAStateTheAppDoesNotKnowShowNoStatus() {
        signIn()
        // Status 0 on o8 and 7 on o4 are written before any screen loads, so every list below
        // reads them.
        order("o8").addProperty("status", 0)
        order("o4").addProperty("status", 7)
        // Finds the order's position in the adapter data, lets rowAt() scroll that row into view
        // and bind it, and returns its order_sta text.
        fun label(root: View, list: Int, ids: List<String?>, id: String) =
            rowAt(root, list, ids.indexOf(id)).findViewById<TextView>(R.id.order_sta).text.toString()

        val sponsorPages = launch(ISponsorOrderActivity::class.java).findViewById<ViewPager>(R.id.vp_i_sponsor_home)
        val open = (sponsorPages.adapter!!.instantiateItem(sponsorPages, 0) as Fragment).requireView()
        assertEquals("", label(open, R.id.rv_item_isponsor, items<ISponsorWorkOrder.Row>(open, R.id.rv_item_isponsor, 3).map { it.id }, "o8"))

        val handlePages = launch(IHandleOrderActivity::class.java).findViewById<ViewPager>(R.id.vp_i_handle_home)
        // The third tab (index 2) must hold four orders, o4 among them.
        handlePages.currentItem = 2
        val done = (handlePages.adapter!!.instantiateItem(handlePages, 2) as Fragment).requireView()
        assertEquals("", label(done, R.id.rv_item_ihandle, items<IHandleWorkOrder.Row>(done, R.id.rv_item_ihandle, 4).map { it.id }, "o4"))

        // The decor view is the root because label() takes a View and not an Activity.
        val manage = launch(IManagerWorkOrderActivity::class.java).window.decorView
        val managed = items<IManagerOrder.Row>(manage, R.id.rv_item_imanager, 10).map { it.id }
        assertEquals(listOf("", ""), listOf("o8", "o4").map { label(manage, R.id.rv_item_imanager, managed, it) })

        val search = launch(WorkOrderSearchActivity::class.java, Intent().putExtra("order_type", 3))
        search.findViewById<EditText>(R.id.et_order_search_input).apply { setText("GD2024030") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching GD2024030 with order_type 3 must give nine results, o8 and o4 among them.
        val found = items<WorkOrderSearchInfo.Row>(search, R.id.rv_search_l, 9).map { it.id }
        assertEquals(listOf("", ""), listOf("o8", "o4").map { label(search.window.decorView, R.id.rv_search_l, found, it) })
    }

    @Test
    fun aSearchShowsOnlyItsOwnResultsPageByPage() {
        signIn()
        val search = launch(WorkOrderSearchActivity::class.java, Intent().putExtra("order_type", 3))
        val input = search.findViewById<EditText>(R.id.et_order_search_input)
        fun find(word: String) = input.apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        find("投诉")
        items<WorkOrderSearchInfo.Row>(search, R.id.rv_search_l, 3)
        // A word that matches nothing must bring the list down to zero, so the three earlier
        // results are not kept.
        find("无此工单")
        items<WorkOrderSearchInfo.Row>(search, R.id.rv_search_l, 0)

        find("GD")
        items<WorkOrderSearchInfo.Row>(search, R.id.rv_search_l, 10)
        // Taps the 投诉 entry of the search history while the GD results are shown.
        view(search.findViewById<View>(R.id.tag_order_search_history), "投诉").performClick()
        val list = search.findViewById<RecyclerView>(R.id.rv_search_l)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The list must still page on to exactly 13 entries ending with o1, not show 投诉's three
        // results.
        assertEquals("o1", items<WorkOrderSearchInfo.Row>(search, R.id.rv_search_l, 13).last().id)
    }
}
