/*
 * Robolectric tests that add a work-order log and evaluate a completed order from the detail
 * screen, then check the result on screen and, for the evaluation, in the order stored in the
 * backend. The actions are started from the detail screen, and each screen they open is followed
 * through the intent that awaitStarted() returns.
 */
package com.velnevia.workorder

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.velnevia.workorder.activity.AddWorkOrderLogActivity
import com.velnevia.workorder.activity.LogHistoryActivity
import com.velnevia.workorder.activity.OrderEvaluationActivity
import com.velnevia.workorder.activity.WorkOrderDetailActivity
import com.velnevia.workorder.bean.LogHistoryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class WorkOrderLogTest : WorkOrderTestBase() {

    /**
     * Opens the detail screen for an order and waits until it shows that order's stored code, so
     * the order has loaded before any action is tapped.
     */
    private fun detail(id: String, type: Int) =
        launch(WorkOrderDetailActivity::class.java, Intent().putExtra("order_id", id).putExtra("order_type", type)).also {
            awaitText(it, order(id).get("code").asString)
        }

    @Test
    fun aLogIsAddedAndListedInTheHistory() {
        signIn()
        val detail = detail("o4", 0)
        act(detail, "添加日志")
        val add = follow<AddWorkOrderLogActivity>(awaitStarted())
        // Saving with an empty log must be refused with the 输入日志内容！ toast before the text is
        // typed.
        menu(add, R.id.wo_save_log)
        awaitToast("输入日志内容！")
        add.findViewById<EditText>(R.id.edit_log).setText("已联系业主，明早上门")
        menu(add, R.id.wo_save_log)
        awaitToast("日志已记录")
        awaitText(detail, "已联系业主，明早上门")

        view(detail, "查看更多").performClick()
        val history = follow<LogHistoryActivity>(awaitStarted())
        // The history must hold exactly two entries: the new log first, then the entry for the
        // order's creation.
        val logs = items<LogHistoryInfo.Row>(history, R.id.rv_log, 2)
        assertEquals(listOf("工单日志", "发起工单"), logs.map { it.title })
        awaitText(history, "已联系业主，明早上门")
    }

    @Test
    fun theSponsorEvaluatesACompletedOrderOnce() {
        signIn()
        val detail = detail("o10", 1)
        act(detail, "评价")
        val evaluate = follow<OrderEvaluationActivity>(awaitStarted())
        evaluate.findViewById<RatingBar>(R.id.ev_bar).rating = 4f
        evaluate.findViewById<EditText>(R.id.edit_ev).setText("维修及时，态度很好")
        menu(evaluate, R.id.wo_save_log)
        awaitToast("已评价")
        // The rating and text must be written into the stored order's appraise object.
        val appraise = order("o10").getAsJsonObject("appraise")
        assertEquals(4, appraise.get("appraiseStar").asInt)
        assertEquals("维修及时，态度很好", appraise.get("appraiseContent").asString)
        awaitText(detail, "维修及时，态度很好")
        // Once the order is evaluated, the detail screen must no longer show the turn_to_send
        // view.
        assertFalse(detail.findViewById<View>(R.id.turn_to_send).isShown)
    }
}
