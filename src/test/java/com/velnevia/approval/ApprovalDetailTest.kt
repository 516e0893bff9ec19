/*
 * Exercises the approval detail screen and what it does to the approval lists. Helpers either open
 * the waiting tab of ApprovalMainActivity or launch ApprovalDetailActivity directly with an id, a
 * type and a flag. suggest drives the suggestion dialog that both the agree and refuse buttons
 * open. Agreeing or refusing finishes the detail; the tests then check that the waiting list
 * shrinks and that reopening the same id shows the new state. The history menu item leads to
 * ApprovalHistoryActivity, and a row there leads to HistoryDetailActivity.
 */
package com.velnevia.approval

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velnevia.approval.activity.ApprovalDetailActivity
import com.velnevia.approval.activity.ApprovalHistoryActivity
import com.velnevia.approval.activity.ApprovalMainActivity
import com.velnevia.approval.activity.HistoryDetailActivity
import com.velnevia.approval.adapter.ApprovalStepAdapter
import com.velnevia.approval.bean.ApprovalStep
import com.velnevia.approval.fragment.ApprovalListFragment
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Approval detail, approve / reject with a suggestion, and the history, against the stand-in. */
class ApprovalDetailTest : AppTest() {

    /**
     * requireView throws if the fragment has no view yet, so callers use this only once the list
     * is shown.
     */
    private fun ApprovalListFragment.list() = requireView().findViewById<RecyclerView>(R.id.rv_item_approval)

    /**
     * The adapter's backing data grows as pages load; the tests count this, not the rows that are
     * laid out.
     */
    private fun ApprovalListFragment.data() = (list().adapter as BaseQuickAdapter<*, *>).data

    /** The waiting tab of a new approval screen, loaded. */
    private fun waitingList(): Pair<ApprovalMainActivity, ApprovalListFragment> {
        signIn()
        val main = launch(ApprovalMainActivity::class.java)
        val waiting = main.viewModel.fragments()[0]
        // Ten is the size of the first page, so the wait ends only after that page has arrived.
        waitUntil(what = "the waiting list") { waiting.data().size == 10 }
        return main to waiting
    }

    /** Taps the waiting list's row of the approval and opens the detail it starts. */
    private fun openRow(list: ApprovalListFragment, id: String): ApprovalDetailActivity {
        // Finds the row by id, so the test does not depend on the order the backend returns. An
        // absent id gives -1, and then no view holder ever appears for the wait below.
        val row = list.data().indexOfFirst { (it as com.velnevia.approval.bean.ApprovalList).id == id }
        list.list().scrollToPosition(row)
        // A row scrolled to is only bound after layout, so the test must wait before asking for
        // its view holder.
        waitUntil(what = "row $row laid out") { list.list().findViewHolderForAdapterPosition(row) != null }
        list.list().findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return follow(awaitStarted())
    }

    private fun detail(id: String, type: Int): ApprovalDetailActivity {
        signIn()
        // Builds the detail's intent by hand, so a test can reopen an approval after acting on it
        // and see its new state.
        return launch(ApprovalDetailActivity::class.java, Intent().putExtra("com.velnevia.approval.id", id)
            .putExtra("com.velnevia.approval.type", type).putExtra("com.velnevia.approval.watingme", true))
    }

    /** Opens the suggestion dialog with the button, types the text and confirms. */
    private fun suggest(detail: ApprovalDetailActivity, button: Int, text: String): View {
        detail.findViewById<View>(button).performClick()
        // The dialog is a fragment of the detail; first() throws if the button did not add one.
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<ApprovalSuggestionDialog>().first().requireView()
        dialog.findViewById<EditText>(R.id.et_approval_suggestion_input).setText(text)
        dialog.findViewById<View>(R.id.btn_approval_suggestion_sure).performClick()
        // Returns the dialog's view so a caller can check that it stays shown and try again, as
        // the refusal test does.
        return dialog
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the argument, hidden or
     * not.
     */
    private fun textView(v: View, text: String): TextView? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { textView(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun housingApprovalShowsTheHouseAndIsAgreedThroughItsWorkflow() {
        val (_, waiting) = waitingList()
        val detail = openRow(waiting, "ap1004")
        // The address only shows once the detail has loaded, so the test waits for it before
        // reading all the texts at once.
        awaitText(detail, "青禾路88号青禾苑5栋1单元0801")
        val shown = texts(detail.window.decorView)
        assertTrue(shown.containsAll(listOf("添加租赁住房", "房源审核", "张伟、李娜", "92.30㎡", "城西支行", "李娜")))
        // The housing workflow endpoint takes it: the general one refuses housing approvals.
        suggest(detail, R.id.btn_approval_detail_agree, "")
        // The empty suggestion is accepted when agreeing, unlike when refusing below.
        waitUntil(what = "the detail to close") { detail.isFinishing }
        // The ten loaded rows drop to nine once the agreed approval leaves the list.
        waitUntil(what = "the row to leave the waiting list") { waiting.data().size == 9 }
    }

    @Test
    fun agreeingMovesTheApprovalToItsNextStepAndOutOfTheWaitingList() {
        val (main, waiting) = waitingList()
        val detail = openRow(waiting, "ap1001")
        awaitText(detail, "青禾苑3栋2单元1201")
        assertTrue(texts(detail.window.decorView).containsAll(listOf("部门经理审批", "陈晓", "5200.00元/月", "财务审批")))
        suggest(detail, R.id.btn_approval_detail_agree, "同意签约")
        waitUntil(what = "the detail to close") { detail.isFinishing }
        // The row is gone from the loaded data without any reload.
        assertFalse(waiting.data().any { (it as com.velnevia.approval.bean.ApprovalList).id == "ap1001" })
        // A pull to refresh asks the stand-in again: eleven wait now.
        val refresh = waiting.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_approval_list)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, which reloads without a swipe gesture. The tab title's total goes from 12 to
        // 11 because one approval left the waiting state.
        waitUntil(what = "the refreshed title") { main.findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tab_approval_main).getTitleView(0).text == "待我审批(11)" }

        // Reopened after the action, the detail shows the suggestion entered above and the next
        // step's approver.
        val again = detail("ap1001", 1)
        awaitText(again, "同意签约")
        assertTrue(texts(again.window.decorView).containsAll(listOf("财务审批", "王强")))
    }

    @Test
    fun refusingNeedsASuggestionAndEndsTheFlow() {
        val detail = detail("ap1002", 3)
        awaitText(detail, "澄明科技有限公司")
        // A refusal with an empty suggestion is rejected: the toast shows, the dialog stays up and
        // the detail stays open.
        val dialog = suggest(detail, R.id.btn_approval_detail_refuse, "")
        awaitToast("请输入审批意见")
        assertTrue(dialog.isShown)
        assertFalse(detail.isFinishing)

        dialog.findViewById<EditText>(R.id.et_approval_suggestion_input).setText("租金低于市场价")
        // A second confirm, now with text, goes through and finishes the detail.
        dialog.findViewById<View>(R.id.btn_approval_suggestion_sure).performClick()
        waitUntil(what = "the detail to close") { detail.isFinishing }
        val again = detail("ap1002", 3)
        awaitText(again, "审批已拒绝")
        // The refusing approver's remark is shown in red.
        val remark = textView(again.window.decorView, "租金低于市场价")!!
        // The remark's colour is compared with the resolved R.color.red.
        assertEquals(again.getColor(R.color.red), remark.currentTextColor)
    }

    @Test
    fun aStepWithoutPersonsIsListed() {
        val detail = detail("ap1002", 3)
        awaitText(detail, "澄明科技有限公司")
        val steps = detail.findViewById<RecyclerView>(R.id.rv_approval_detail)
        // A step whose approvers are not known yet comes without a persons list.
        (steps.adapter as ApprovalStepAdapter).addData(ApprovalStep(stepName = "归档", persons = null))
        // The added step lands at the end, and scrolling there makes it bind. The test only passes
        // if binding copes with a null persons list.
        steps.scrollToPosition(steps.adapter!!.itemCount - 1)
        awaitText(detail, "归档")
    }

    @Test
    fun historyListsTheContractsEarlierFlowsAndOpensOne() {
        val detail = detail("ap1001", 1)
        awaitText(detail, "青禾苑3栋2单元1201")
        // Menu item 0 of the detail opens the history.
        shadowOf(detail).clickMenuItem(0)
        val history = follow<ApprovalHistoryActivity>(awaitStarted())
        awaitText(history, "审批已拒绝")
        assertTrue(texts(history.window.decorView).containsAll(listOf("住房租赁合同签约审批", "2024-05-20 14:00:00")))
        val rows = history.findViewById<RecyclerView>(R.id.rv_approval_history)
        // The first row's view holder is used without waiting, because by the time the history's
        // text has shown, the list is laid out.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val one = follow<HistoryDetailActivity>(awaitStarted())
        awaitText(one, "月租低于指导价，请调整后重新提交")
        assertEquals("历史审批详情", one.title)
        assertTrue(texts(one.window.decorView).containsAll(listOf("王强", "部门经理审批", "审批已拒绝")))
    }
}
