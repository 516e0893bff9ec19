/*
 * Exercises the home screen's first page end to end: it signs in, opens HomeActivity, waits for
 * the to-dos, then checks the header counts, row texts, the intents that rows and shortcuts start,
 * agreeing and refusing approvals, and company switching. The helpers read the live views: page is
 * the one FirstPageFragment, data and ids read the list adapter, and text gives a header label's
 * text or null when it is hidden. The expected numbers, names and ids are the ones the signed-in
 * account's data gives.
 */
package com.velnevia.amstaff

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.amstaff.activity.HomeActivity
import com.velnevia.amstaff.bean.TodoApprovalThings
import com.velnevia.amstaff.fragment.FirstPageAdapter
import com.velnevia.amstaff.fragment.FirstPageFragment
import com.velnevia.approval.ApprovalSuggestionDialog
import com.velnevia.approval.activity.ApprovalDetailActivity
import com.velnevia.approval.activity.ApprovalMainActivity
import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.copymeter.activity.CopyMeterMainActivity
import com.velnevia.workorder.activity.MineOrderWorkHomeActivity
import com.velnevia.workorder.activity.WorkOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FirstPageTest : HomeAppTest() {

    /**
     * Set by openLoaded or directly; list, page and text all read through it, so they can only be
     * used afterwards.
     */
    private lateinit var home: HomeActivity
    private val list get() = home.findViewById<RecyclerView>(R.id.rv_first_page_waiting_do)
    private fun data() = (list.adapter as FirstPageAdapter).data
    private val page get() = home.supportFragmentManager.fragments.filterIsInstance<FirstPageFragment>().single()
    /**
     * Null for a label that is not VISIBLE, so assertNull later means the count is hidden, not
     * empty.
     */
    private fun text(id: Int) = page.header.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
    private fun ids() = data().filterIsInstance<TodoApprovalThings>().map { it.id }

    private fun openLoaded(activity: HomeActivity = openHome()): HomeActivity {
        home = activity
        waitUntil(what = "the to-dos") { page.viewModel.todoData.value != null }
        return home
    }

    /**
     * containsAll ignores order and any extra texts; on failure the message lists every text
     * found.
     */
    private fun assertShows(v: View, expected: List<String>) =
        texts(v).let { assertTrue("$it", it.containsAll(expected)) }

    /**
     * single() fails unless exactly one suggestion dialog is attached. A null suggestion leaves
     * the input untouched before confirming.
     */
    private fun suggest(activity: androidx.fragment.app.FragmentActivity, suggestion: String?): ApprovalSuggestionDialog {
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ApprovalSuggestionDialog>().single()
        suggestion?.let { dialog.requireView().findViewById<EditText>(R.id.et_approval_suggestion_input).setText(it) }
        dialog.requireView().findViewById<View>(R.id.btn_approval_suggestion_sure).performClick()
        return dialog
    }

    private fun decide(row: Int, button: Int, suggestion: String?): ApprovalSuggestionDialog {
        row(list, row).findViewById<View>(button).performClick()
        return suggest(home, suggestion)
    }

    @Test
    fun theSignedInUsersApprovalsAndWorkOrdersAreListed() {
        signInAt()
        openLoaded()
        // 12 approvals plus 5 work orders make the 17 rows asserted below.
        assertEquals("12", text(R.id.tv_first_page_approval_count))
        assertEquals("5", text(R.id.tv_first_page_workorder_count))
        assertEquals(17, data().size)
        val company = page.header.findViewById<TextView>(R.id.tv_first_page_company)
        assertEquals("青禾物业服务有限公司", company.text.toString())
        // All compound drawables are null, i.e. the label shows no picker icon when the user has
        // one company.
        assertTrue("one company: nothing to switch to", company.compoundDrawables.all { it == null })

        assertShows(row(list, 0), listOf("添加租赁住房", "青禾苑5栋", "0801", "同意", "拒绝"))
        assertShows(row(list, 1), listOf("商办租赁合同签约审批", "澄明科技有限公司", "青禾商务中心A座1005"))
        assertShows(row(list, 12), listOf("待我关闭的工单", "报修", "已完成", "2024-03-06 11:00:00"))
        assertShows(row(list, 13), listOf("待我处理的工单", "投诉", "处理中", "王强"))
    }

    @Test
    fun aRowOpensItsApprovalOrWorkOrder() {
        signInAt()
        openLoaded()
        row(list, 0).performClick()
        val approval = awaitStarted()
        assertEquals(ApprovalDetailActivity::class.java.name, approval.component!!.className)
        assertEquals("ap1004", approval.getStringExtra("com.velnevia.approval.id"))
        assertEquals(8, approval.getIntExtra("com.velnevia.approval.type", 0))
        assertEquals("h3001", approval.getStringExtra("com.velnevia.approval.contractId"))
        assertTrue(approval.getBooleanExtra("com.velnevia.approval.isHousing", false))
        assertTrue(approval.getBooleanExtra("com.velnevia.approval.watingme", false))
        val detail = follow<ApprovalDetailActivity>(approval)
        awaitText(detail, "青禾苑5栋")

        // Row 12 (待我关闭的工单) opens order o6 with group 2, and row 13 (待我处理的工单) opens o5 with group
        // 1; both have order_type 0.
        for ((index, id, group) in listOf(Triple(12, "o6", 2), Triple(13, "o5", 1))) {
            row(list, index).performClick()
            val order = awaitStarted()
            assertEquals(WorkOrderDetailActivity::class.java.name, order.component!!.className)
            assertEquals(id, order.getStringExtra("order_id"))
            assertEquals(0, order.getIntExtra("order_type", -1))
            assertEquals(group, order.getIntExtra("order_group", -1))
        }

        // agreed on the detail screen: the home list drops it too
        detail.findViewById<View>(R.id.btn_approval_detail_agree).performClick()
        // Agreeing needs no suggestion, unlike refusing in aRefusalNeedsASuggestion.
        suggest(detail, null)
        waitUntil(what = "the detail to close") { detail.isFinishing }
        // The count dropping from 12 to 11 shows the home list was updated by the decision made on
        // the detail screen.
        waitUntil(what = "the row to go") { text(R.id.tv_first_page_approval_count) == "11" }
        assertFalse(ids().contains("ap1004"))
    }

    @Test
    fun anApprovalIsAgreedFromTheList() {
        signInAt()
        openLoaded()
        decide(0, R.id.btn_item_firstpage_add_agree, "同意入库")
        waitUntil(what = "the row to go") { text(R.id.tv_first_page_approval_count) == "11" }
        assertFalse(ids().contains("ap1004"))
        // Reopening home reloads the to-dos, so this checks the agreement was kept, not just
        // removed from the screen.
        openLoaded()
        assertEquals("11", text(R.id.tv_first_page_approval_count))
        assertFalse(ids().contains("ap1004"))
    }

    @Test
    fun aRefusalNeedsASuggestion() {
        signInAt()
        openLoaded()
        // Refusing with an empty suggestion shows a toast and keeps the dialog open; it closes
        // only after text is entered.
        val dialog = decide(1, R.id.btn_item_firstpage_todo_refuse, null)
        assertEquals("请输入审批意见", lastToast())
        assertTrue(dialog.isAdded)
        dialog.requireView().findViewById<EditText>(R.id.et_approval_suggestion_input).setText("租金低于指导价")
        dialog.requireView().findViewById<View>(R.id.btn_approval_suggestion_sure).performClick()
        waitUntil(what = "the row to go") { text(R.id.tv_first_page_approval_count) == "11" }
        assertFalse(ids().contains("ap1002"))
        openLoaded()
        assertFalse(ids().contains("ap1002"))
    }

    @Test
    fun switchingCompanyRestartsHomeWithThatCompanysToken() {
        signInAt("13800000002", company = 0)
        openLoaded()
        page.header.findViewById<TextView>(R.id.tv_first_page_company).performClick()
        var picker: DialogFragment? = null
        // The wait's lambda also stores the dialog found under the tag circleDialog, so picker is
        // set once the wait ends.
        waitUntil(what = "the company picker") {
            picker = home.supportFragmentManager.findFragmentByTag("circleDialog") as DialogFragment?
            picker?.dialog?.isShowing == true
        }
        withText(picker!!.dialog!!.window!!.decorView, "松岚物业管理有限公司")!!.performClick()

        val restart = awaitStarted()
        assertEquals(HomeActivity::class.java.name, restart.component!!.className)
        // CLEAR_TASK set on the restart intent means the old task is dropped before home reopens.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The stored user info already holds the new company id, c2, before the restarted home
        // loads.
        assertEquals("c2", LoginInfoUtil.obtianUserInfo()!!.companyId)
        openLoaded(follow(restart))
        awaitText(home, "松岚物业管理有限公司")
        // The other company has no to-dos: the list is empty and the approval count label is
        // hidden.
        assertTrue("nothing to do in the other company", data().isEmpty())
        assertNull(text(R.id.tv_first_page_approval_count))
    }

    @Test
    fun theShortcutsOpenWorkOrdersApprovalsAndMeterReading() {
        signInAt()
        // Opened without waiting for the to-dos, since the shortcuts do not need them.
        home = openHome()
        for ((id, screen) in listOf(R.id.tv_first_page_workorder to MineOrderWorkHomeActivity::class.java,
                R.id.tv_first_page_approval to ApprovalMainActivity::class.java,
                R.id.tv_first_page_copy_meter to CopyMeterMainActivity::class.java)) {
            page.header.findViewById<View>(id).performClick()
            val intent = awaitStarted()
            assertEquals(screen.name, intent.component!!.className)
            follow<android.app.Activity>(intent)
        }
    }
}
