/*
 * Opens the lease-expiry warning and arrears screens directly, passing the list type under the key
 * the menu uses. Each test waits for figures that arrive over the network, then checks totals and
 * rows. It also checks how the time-window dialog and the project/building filter change them.
 * Every check first waits on a value that only the awaited load can produce, because replies
 * arrive on other threads.
 */
package com.velnevia.statistics

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.statistics.activity.ArearrsDetailActivity
import com.velnevia.statistics.activity.ArrearsStatisticsActivity
import com.velnevia.statistics.activity.HouseWithdrawalWarnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The lease-expiry warning and the arrears of the third menu page. */
class StatisticsWarningTest : StatisticsTest() {

    private fun warning(type: Int) = launch(HouseWithdrawalWarnActivity::class.java, Intent().putExtra("com.velnevia.statisticsListType", type))

    private fun arrears(type: Int) = launch(ArrearsStatisticsActivity::class.java, Intent().putExtra("com.velnevia.statisticsListType", type))

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun tenants(a: HouseWithdrawalWarnActivity) = a.findViewById<RecyclerView>(R.id.recall_rc_list)

    @Test
    fun houseWarningListsTheLeasesEndingInTheChosenWindowAndBuilding() {
        val a = warning(128)
        assertEquals("住房退租预警", a.title)
        // The count is awaited first; the money total and the rows are read only once it shows the
        // loaded value.
        waitUntil(what = "the warning") { text(a, R.id.should_recall_money_house_num) == "1" }
        assertEquals("5000.00", text(a, R.id.should_recall_money))
        assertEquals(listOf("1(间) 退租住房", "承租人 刘洋", "手机号 13900000002"), texts(tenants(a).row(0)))

        tap(a.window.decorView, "选择时间段")
        waitUntil(what = "the time windows") { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "60天内")
        // Widening the window to 60 days adds a second lease: 5000.00 + 8000.00 = 13000.00, over 2
        // tenant rows.
        waitUntil(what = "the 60-day warning") { text(a, R.id.should_recall_money_house_num) == "2" }
        assertEquals("13000.00", text(a, R.id.should_recall_money))
        assertEquals(2, tenants(a).adapter!!.itemCount)
        assertTrue(texts(tenants(a).row(1)).contains("承租人 王芳"))

        pickProjectBuilding(a, R.id.statistics_hint, "青禾花园", "2栋")
        // Filtering to 2栋 keeps only the 8000.00 lease, the one held by 王芳.
        waitUntil(what = "the building's warning") { text(a, R.id.should_recall_money_house_num) == "1" }
        assertEquals("8000.00", text(a, R.id.should_recall_money))
        assertTrue(texts(tenants(a).row(0)).contains("承租人 王芳"))
    }

    @Test
    fun officeWarningCountsTheOfficeLeasesPerTenant() {
        val a = warning(512)
        assertEquals("办公退租预警", a.title)
        waitUntil(what = "the office warning") { text(a, R.id.should_recall_money_house_num) == "2" }
        assertEquals("28000.00", text(a, R.id.should_recall_money))
        // One row can cover several rooms: this tenant's row alone gives the count of 2 and the
        // 28000.00 total.
        assertEquals(listOf("2(间) 退租住房", "承租人 星河科技有限公司", "手机号 13900000005"), texts(tenants(a).row(0)))
    }

    @Test
    fun arrearsShowEachFeeAndItsDebtors() {
        val a = arrears(2048)
        assertEquals("住房欠费统计", a.title)
        // The total 4250 is 2500 and 1600 in 租金, plus 150 in 综合费用.
        waitUntil(what = "the arrears") { text(a, R.id.should_recall_money) == "4250" }
        val blocks = a.findViewById<LinearLayout>(R.id.item_parent)
        assertEquals(2, blocks.childCount)
        // The 租金 block shows only 刘洋's 2500; 赵磊's 1600 appears only in the detail list that 查看更多
        // opens.
        assertEquals(listOf("租金", "2500(元) 拖欠金额", "姓名 刘洋", "联系方手机号 13900000002", "查看更多"), texts(blocks.getChildAt(0)))
        assertTrue(texts(blocks.getChildAt(1)).containsAll(listOf("综合费用", "150(元) 拖欠金额")))

        tap(blocks.getChildAt(0), "查看更多")
        // The detail screen is launched from the intent the tap started, so its list can be
        // inspected.
        val detail = follow<ArearrsDetailActivity>(awaitStarted())
        assertEquals("租金", detail.title)
        val list = detail.findViewById<RecyclerView>(R.id.arreas_rc_list)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("1600(元) 拖欠金额", "姓名 赵磊", "联系方手机号 13900000004"), texts(list.row(1)))
    }

    @Test
    fun arrearsFilterReplacesTheBlocksWithThoseOfTheBuilding() {
        val a = arrears(2048)
        waitUntil(what = "the arrears") { text(a, R.id.should_recall_money) == "4250" }
        pickProjectBuilding(a, R.id.statistics_arrears_hint, "青禾花园", "2栋")
        // Only 赵磊's 1600 in 租金 lies in 2栋, so both the total and the single remaining block drop
        // to that figure.
        waitUntil(what = "the building's arrears") { text(a, R.id.should_recall_money) == "1600" }
        val blocks = a.findViewById<LinearLayout>(R.id.item_parent)
        assertEquals(1, blocks.childCount)
        assertTrue(texts(blocks.getChildAt(0)).containsAll(listOf("租金", "1600(元) 拖欠金额", "姓名 赵磊")))
    }
}
