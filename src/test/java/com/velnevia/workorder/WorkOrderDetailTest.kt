/*
 * Walks work orders through the actions on WorkOrderDetailActivity and checks the resulting state
 * in the backend's orders table. The detail helper opens an order by id with an order_type extra
 * and waits for the order's code to show. Actions then open follow-up screens, whose started
 * intents are launched with follow. After the confirming toast, each test checks the order's
 * status or fields. Some tests also check the lists that count or show orders.
 */
package com.velnevia.workorder

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.google.gson.JsonParser
import com.velnevia.workorder.activity.ChoiceRoleActivity
import com.velnevia.workorder.activity.ISponsorOrderActivity
import com.velnevia.workorder.activity.MineOrderWorkHomeActivity
import com.velnevia.workorder.activity.ONceAginOpenOrderActivity
import com.velnevia.workorder.activity.SendOrderActivity
import com.velnevia.workorder.activity.UndoOrCloseOrderActivity
import com.velnevia.workorder.activity.WorkOrderDetailActivity
import com.velnevia.workorder.activity.WorkOrderToOtherActivity
import com.velnevia.workorder.bean.ISponsorWorkOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkOrderDetailTest : WorkOrderTestBase() {

    private fun detail(id: String, type: Int): WorkOrderDetailActivity {
        val detail = launch(WorkOrderDetailActivity::class.java, Intent().putExtra("order_id", id).putExtra("order_type", type))
        // Waiting for the order's code ensures the detail has loaded before any action is tapped.
        awaitText(detail, order(id).get("code").asString)
        return detail
    }

    @Test
    fun theHandlerAcceptsStartsAndCompletesAnOrder() {
        signIn()
        val detail = detail("o2", 0)
        act(detail, "接单", "是的")
        // Accepting moves o2 to status 3 and sets u1 as its handler.
        waitUntil(what = "the order accepted") { status("o2") == 3 }
        assertEquals("u1", order("o2").get("handler").asString)
        // Starting moves the order to status 4, and completing moves it to 5, which also finishes
        // the detail screen.
        act(detail, "开始处理", "是的")
        awaitToast("已开始处理，工单状态变为处理中")
        assertEquals(4, status("o2"))
        act(detail, "完成")
        view(dialog(), "工单已完成").performClick()
        awaitToast("工单已完成")
        assertEquals(5, status("o2"))
        assertTrue(detail.isFinishing)
        // With o2 completed, the first home card reads 3 and 2, where the home test on unchanged
        // data reads 4 and 1.
        val counts = rows(launch(MineOrderWorkHomeActivity::class.java), R.id.rv_work_order, 3)[0]
        assertEquals("3", counts.findViewById<TextView>(R.id.me_no_handler_num).text.toString())
        assertEquals("2", counts.findViewById<TextView>(R.id.me_should_close_num).text.toString())
    }

    @Test
    fun theHandlerClosesACompletedOrderAndTheManagerReopensOne() {
        signIn()
        val handled = detail("o6", 0)
        // Closing the completed order o6 sets its status to 6.
        act(handled, "关闭", "关闭")
        awaitToast("工单已关闭")
        assertEquals(6, status("o6"))

        val managed = detail("o10", 2)
        act(managed, "重新打开")
        val reopen = follow<ONceAginOpenOrderActivity>(awaitStarted())
        reopen.findViewById<EditText>(R.id.agin_log).setText("电梯按钮仍然失灵")
        menu(reopen, R.id.wo_save_log)
        awaitToast("已重新打开")
        // Reopening o10 with a reason sets its status back to 4, and the manager's detail then
        // offers 转派 again.
        assertEquals(4, status("o10"))
        awaitText(managed, "转派")
    }

    @Test
    fun theHandlerTransfersAnOrder() {
        signIn()
        val detail = detail("o4", 0)
        act(detail, "转派")
        val pick = follow<WorkOrderToOtherActivity>(awaitStarted())
        // Choosing 李娜 and saving makes u2 the handler and finishes the detail screen.
        row(pick, R.id.rv_person, "李娜").performClick()
        menu(pick, R.id.wo_save_log)
        awaitToast("已转派成功")
        assertEquals("u2", order("o4").get("handler").asString)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun theManagerDispatchesToAPersonAndARole() {
        signIn()
        val detail = detail("o1", 2)
        act(detail, "派单")
        val send = follow<SendOrderActivity>(awaitStarted())
        // Users and roles are chosen on separate screens that each return to SendOrderActivity.
        // 已选择 1 confirms the choice reached it before it sends.
        send.findViewById<View>(R.id.choice_user).performClick()
        val users = follow<WorkOrderToOtherActivity>(awaitStarted())
        assertEquals("选择员工", users.title)
        row(users, R.id.rv_person, "李娜").performClick()
        menu(users, R.id.wo_save_log)
        send.findViewById<View>(R.id.choice_role).performClick()
        val roles = follow<ChoiceRoleActivity>(awaitStarted())
        row(roles, R.id.rv_role, "工程维修").performClick()
        menu(roles, R.id.wo_save_log)
        awaitText(send, "已选择 1")
        menu(send, R.id.wo_save_log)
        awaitToast("派单成功")
        assertEquals(2, status("o1"))
        // The chosen ids are stored as JSON arrays and compared in serialized form.
        assertEquals("[\"u2\"]", order("o1").get("users").toString())
        assertEquals("[\"r2\"]", order("o1").get("roles").toString())
    }

    @Test
    fun theSponsorRemindsThenWithdrawsAnOrderWhichLeavesTheOpenList() {
        signIn()
        val list = launch(ISponsorOrderActivity::class.java)
        val pages = list.findViewById<ViewPager>(R.id.vp_i_sponsor_home)
        // instantiateItem returns the fragment the ViewPager already holds at index 0, so its view
        // is the open list.
        val open = (pages.adapter!!.instantiateItem(pages, 0) as androidx.fragment.app.Fragment).requireView()
        // The open list starts with 3 rows, with o8 third; after the withdrawal it keeps 2, o12
        // and o9.
        assertEquals("o8", items<ISponsorWorkOrder.Row>(open, R.id.rv_item_isponsor, 3)[2].id)
        rowAt(open, R.id.rv_item_isponsor, 2).performClick()
        val detail = follow<WorkOrderDetailActivity>(awaitStarted())
        awaitText(detail, "GD20240308001")
        act(detail, "催单")
        awaitToast("已发送催办提醒")
        // A reminder is counted on the stored order, which now holds 1.
        assertEquals(1, order("o8").get("reminders").asInt)
        act(detail, "撤销并关闭")
        val close = follow<UndoOrCloseOrderActivity>(awaitStarted())
        close.findViewById<EditText>(R.id.edit_undo).setText("问题已自行解决")
        menu(close, R.id.wo_save_log)
        awaitToast("工单已关闭")
        assertEquals(6, status("o8"))
        assertEquals(listOf("o12", "o9"), items<ISponsorWorkOrder.Row>(open, R.id.rv_item_isponsor, 2).map { it.id })
    }

    @Test
    fun anActionTheOrderNoLongerAllowsIsRefused() {
        signIn()
        val detail = detail("o2", 0)
        // The status is changed in the backend behind the already loaded screen, so the accept is
        // refused with a toast and status 6 stays.
        order("o2").addProperty("status", 6)
        act(detail, "接单", "是的")
        awaitToast("工单已关闭，不能接单")
        assertEquals(6, status("o2"))
    }

    @Test
    fun anOrderInAStateTheAppDoesNotKnowShowsItsDetailAndAListValueWithoutAComma() {
        signIn()
        // The stored order gets status 0 and a form field of type 13. The detail then shows the
        // raw value 1栋 and an empty status text.
        order("o1").addProperty("status", 0)
        Backend.find(Backend.table("workorder", "settings"), "id", "s1")!!.getAsJsonArray("form")
            .add(JsonParser.parseString("{\"id\": \"f17\", \"formType\": 13, \"title\": \"楼栋\"}"))
        order("o1").getAsJsonObject("form").addProperty("f17", "1栋")
        val detail = detail("o1", 2)
        view(detail, "1栋")
        assertEquals("", detail.findViewById<TextView>(R.id.status_txt).text.toString())
    }
}
