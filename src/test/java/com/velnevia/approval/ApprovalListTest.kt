/*
 * Covers ApprovalMainActivity's three tabs and the filter and search screens reached from its
 * menu. Each tab is an ApprovalListFragment taken from viewModel.fragments(), and the helpers read
 * its adapter data by id, count it and search its view's texts. The filter screen returns its
 * choice as an ApprovalListParam through an activity result that main receives, and main then
 * moves the pager to the chosen category's tab. Search shows its results in a fragment tagged
 * "result" and keeps past keywords from one search screen to the next.
 */
package com.velnevia.approval

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.flexbox.FlexboxLayout
import com.velnevia.approval.activity.ApprovalFilterActivity
import com.velnevia.approval.activity.ApprovalMainActivity
import com.velnevia.approval.activity.ApprovalSearchActivity
import com.velnevia.approval.bean.ApprovalList
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.fragment.ApprovalListFragment
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The approval list screen: tabs, load-more, filter and search, against the stand-in. */
class ApprovalListTest : AppTest() {

    /**
     * The tab index matches the pager page: 0 is waiting, 1 approved by me, 2 created by me, as
     * the tests below use them.
     */
    private fun ApprovalMainActivity.tab(i: Int) = viewModel.fragments()[i]

    private fun ApprovalListFragment.list() = requireView().findViewById<RecyclerView>(R.id.rv_item_approval)

    /**
     * Ids in adapter order, used to spot rows appended twice.
     */
    private fun ApprovalListFragment.ids() =
        (list().adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.map { (it as ApprovalList).id }

    private fun ApprovalListFragment.rows() = ids().size

    /**
     * A substring match over every text in the fragment's view, not an exact match.
     */
    private fun ApprovalListFragment.shows(text: String) = texts(requireView()).any { it.contains(text) }

    /**
     * The title view's parent is the clickable tab, so clicking it selects the page.
     */
    private fun tabView(main: ApprovalMainActivity, i: Int) =
        main.findViewById<SlidingTabLayout>(R.id.tab_approval_main).getTitleView(i).parent as View

    private fun open(): ApprovalMainActivity {
        signIn()
        return launch(ApprovalMainActivity::class.java)
    }

    @Test
    fun tabsListTheUsersApprovalsAndLoadMorePages() {
        val main = open()
        val waiting = main.tab(0)
        waitUntil(what = "the first page") { waiting.rows() == 10 }
        // The count in the title is the total, 12, even though only the first 10 rows are loaded.
        assertEquals("待我审批(12)", main.findViewById<SlidingTabLayout>(R.id.tab_approval_main).getTitleView(0).text.toString())
        assertTrue(waiting.shows("添加租赁住房"))
        // Scrolling to the end asks for page 2, which holds the last two.
        waiting.list().scrollToPosition(waiting.list().adapter!!.itemCount - 1)
        // 10 + 2 = 12 rows once page 2 arrives.
        waitUntil(what = "the second page") { waiting.rows() == 12 }

        tabView(main, 1).performClick()
        waitUntil(what = "approved by me") { main.tab(1).rows() == 1 }
        assertTrue(main.tab(1).shows("孙磊"))
        tabView(main, 2).performClick()
        waitUntil(what = "created by me") { main.tab(2).rows() == 1 }
        assertTrue(main.tab(2).shows("周宁"))

        // Back on the first tab, the loaded pages stay as they were: nothing is asked for again.
        tabView(main, 0).performClick()
        // Gives any unwanted reload up to 2000 ms to change the count. runCatching swallows the
        // timeout, which is the expected outcome when nothing changes.
        runCatching { waitUntil(2000) { waiting.rows() != 12 } }
        // With 12 distinct ids, no page was appended twice.
        assertEquals(12, waiting.ids().distinct().size)
        assertEquals(12, waiting.rows())
    }

    @Test
    fun filterPicksTheCategoryTabAndNarrowsTheList() {
        val main = open()
        waitUntil(what = "the first page") { main.tab(0).rows() == 10 }
        shadowOf(main).clickMenuItem(ApprovalMainActivity.MENU_FILTER)
        val filter = follow<ApprovalFilterActivity>(awaitStarted())
        // The filter opens with the shown tab's query: the waiting category, one status option.
        val category = filter.findViewById<FlexboxLayout>(R.id.tag_approval_filter_category)
        // Category child 0 is selected because main was showing tab 0 when the filter opened.
        assertTrue(category.getChildAt(0).isSelected)
        assertEquals(1, filter.findViewById<FlexboxLayout>(R.id.tag_approval_filter_status).childCount)
        // 我创建的, then the 住房租赁合同退租审批 flow type.
        category.getChildAt(2).performClick()
        val types = filter.findViewById<FlexboxLayout>(R.id.tag_approval_filter_type)
        (0 until types.childCount).map { types.getChildAt(it) as TextView }.first { it.text == "住房租赁合同退租审批" }.performClick()
        filter.findViewById<View>(R.id.btn_approval_filter_sure).performClick()
        // Confirming sets the result and finishes the filter.
        assertTrue(filter.isFinishing)
        // The result is not handed back on its own here, so the filter's result intent is
        // delivered to main by hand, paired with the intent main used to start the filter.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        // Category child 2 leads to pager page 2.
        assertEquals(2, main.findViewById<ViewPager>(R.id.vp_approval_main).currentItem)
        waitUntil(what = "the filtered list") { main.tab(2).rows() == 1 && main.tab(2).shows("周宁") }
        // The chosen flow type is stored in that fragment's filter data as its code.
        assertEquals(listOf("ZT"), main.tab(2).getFilterData().workflowType)
    }

    @Test
    fun switchingTheCategoryDropsTheStatusesChosenForTheOldOne() {
        signIn()
        // Opens the filter with queryType 2, whose category offers more than one status, so two
        // statuses can be chosen.
        val filter = launch(ApprovalFilterActivity::class.java,
            Intent().putExtra("com.velnevia.approval.FilterData", ApprovalListParam(queryType = 2)))
        val status = filter.findViewById<FlexboxLayout>(R.id.tag_approval_filter_status)
        status.getChildAt(1).performClick()
        status.getChildAt(2).performClick()
        // 待我审批 offers only 审批中, unchosen.
        filter.findViewById<FlexboxLayout>(R.id.tag_approval_filter_category).getChildAt(0).performClick()
        // Switching category rebuilds the status options, and the two statuses chosen before are
        // gone.
        assertEquals(1, status.childCount)
        assertFalse(status.getChildAt(0).isSelected)
        filter.findViewById<View>(R.id.btn_approval_filter_sure).performClick()
        val result = shadowOf(filter).resultIntent.getSerializableExtra("com.velnevia.approval.FilterData") as ApprovalListParam
        // Category child 0 yields queryType 1 with an empty status list.
        assertEquals(1, result.queryType)
        assertTrue(result.workflowStatus.isNullOrEmpty())
    }

    @Test
    fun searchFindsByKeywordAndKeepsItsHistory() {
        val main = open()
        shadowOf(main).clickMenuItem(ApprovalMainActivity.MENU_SEARCH)
        val search = follow<ApprovalSearchActivity>(awaitStarted())
        val input = search.findViewById<EditText>(R.id.et_approval_search_input)
        input.setText("澄明")
        // Simulates the keyboard's search action, which is what starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The result fragment is looked up by tag; the cast fails if the search action did not add
        // it.
        val result = search.supportFragmentManager.findFragmentByTag("result") as ApprovalListFragment
        waitUntil(what = "the search result") { result.rows() == 1 && result.shows("青禾商务中心A座1005") }

        // The keyword is stored: a new search screen lists it, and tapping it searches again.
        search.finish()
        val again = launch(ApprovalSearchActivity::class.java)
        val history = again.findViewById<FlexboxLayout>(R.id.tag_approval_search_history)
        assertEquals("澄明", (history.getChildAt(0) as TextView).text.toString())
        // Tapping a history tag searches again with that keyword.
        history.getChildAt(0).performClick()
        val result2 = again.supportFragmentManager.findFragmentByTag("result") as ApprovalListFragment
        waitUntil(what = "the search from history") { result2.rows() == 1 }
        again.findViewById<View>(R.id.iv_search_history_delete).performClick()
        // The delete button clears all history tags at once.
        assertEquals(0, history.childCount)
    }
}
