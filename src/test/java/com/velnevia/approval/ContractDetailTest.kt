/*
 * Follows the links from an approval detail into the house, business and refund contract screens,
 * and from those into their sub-screens. find locates a view by exact text. tap climbs from that
 * view to the nearest ancestor with a click listener, clicks it, and follows the activity the
 * click started. contractOf signs in, opens an approval and taps its contract link. Each test
 * waits for a text that appears only after loading before it reads the screen's texts.
 */
package com.velnevia.approval

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velnevia.approval.activity.ApprovalDetailActivity
import com.velnevia.approval.activity.ContractBusinessDetailActivity
import com.velnevia.approval.activity.ContractHouseDetailActivity
import com.velnevia.approval.activity.LeaseContractDetailActivity
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The contract details reached from an approval, and their parts, against the stand-in. */
class ContractDetailTest : AppTest() {

    private fun shown(a: Activity) = texts(a.window.decorView)

    /**
     * Depth-first search that returns the first TextView whose whole text equals the argument,
     * hidden ones included.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the view showing the text (or its row) and opens the screen it starts. */
    private fun <T : Activity> tap(a: Activity, text: String): T {
        var v = find(a.window.decorView, text)!!
        // The listener often sits on a parent row, so this walks up until it finds one. Reaching
        // the decor view without one makes the cast fail.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // Returns the screen the click started, typed as the caller asks.
        return follow(awaitStarted())
    }

    /** The contract detail the approval's header links to. */
    private fun <T : Activity> contractOf(approvalId: String, type: Int, link: String): T {
        signIn()
        val detail = launch(ApprovalDetailActivity::class.java, Intent().putExtra("com.velnevia.approval.id", approvalId)
            .putExtra("com.velnevia.approval.type", type))
        // The link only shows once the approval has loaded, so the test waits for it before
        // tapping.
        awaitText(detail, link)
        return tap(detail, link)
    }

    @Test
    fun houseContractShowsItsInfoRulesFileAndCoResidents() {
        val contract = contractOf<ContractHouseDetailActivity>("ap1001", 1, "查看合同详情")
        awaitText(contract, "ZF-2024-0301")
        assertTrue(shown(contract).containsAll(listOf("住房租赁", "青禾苑3栋2单元1201", "86.50㎡", "电子合同", "新签",
            "2024-06-01 至 2025-05-31", "64995.00元", "整租", "陈晓", "已认证", "110101199001011234",
            "租金条款", "房屋租金", "5200.00", "5天", "租金递增", "优惠", "其他费用", "住房租赁合同.pdf", "陈晨", "林悦")))
        // A folded rule group unfolds.
        assertFalse(shown(contract).contains("3%"))
        (find(contract.window.decorView, "租金递增")!!.parent as ViewGroup).getChildAt(1).performClick()
        // The group's second child is its toggle; the folded value appears only after it is
        // clicked.
        awaitText(contract, "3%")

        // Tapping a co-resident opens the list of them; tapping one there opens that person's own
        // screen, titled as asserted below.
        val inmates = tap<Activity>(contract, "陈晨")
        awaitText(inmates, "13900003333")
        val one = tap<Activity>(inmates, "林悦")
        assertEquals("同住人信息", one.title)
        assertTrue(shown(one).containsAll(listOf("林悦", "13900003333", "2024-06-15")))
    }

    @Test
    fun houseContractBillsPlanAndRoomFacilities() {
        val contract = contractOf<ContractHouseDetailActivity>("ap1001", 1, "查看合同详情")
        // Waits for period 2: period 1 is paid, so the bills cover periods 2 to 4.
        awaitText(contract, "第2期")
        // Period 1 is paid: bills list the other three, each summed from its items.
        assertTrue(shown(contract).containsAll(listOf("第3期", "第4期", "16248.75")))
        assertFalse(shown(contract).contains("第1期"))
        val order = tap<Activity>(contract, "明细")
        // 15600.00 + 648.75 = 16248.75, the total the bill shows for the period.
        assertTrue(shown(order).containsAll(listOf("第2期", "房屋租金", "15600.00元", "物业费", "648.75元")))
        order.findViewById<RecyclerView>(R.id.rv_order_detail).scrollToPosition(2)
        // The total row sits after the two item rows; scrolling to position 2 binds it before its
        // text is awaited.
        awaitText(order, "+16248.75")

        val plan = tap<Activity>(contract, "收款计划")
        assertTrue(shown(plan).containsAll(listOf("第1期", "2024-06-01 至 2024-08-31", "16248.75")))
        plan.findViewById<RecyclerView>(R.id.rv_more_content).scrollToPosition(3)
        // Only the first rows are bound at first; scrolling to position 3 brings the fourth period
        // into view.
        awaitText(plan, "第4期")

        val rooms = tap<Activity>(contract, "配套设施")
        assertTrue(shown(rooms).containsAll(listOf("客厅", "主卧")))
        (find(rooms.window.decorView, "客厅")!!.parent as ViewGroup).getChildAt(1).performClick()
        // Opening a room group reveals its facilities, which can then be tapped.
        awaitText(rooms, "空调")
        val facility = tap<Activity>(rooms, "空调")
        assertTrue(shown(facility).containsAll(listOf("SB-0001", "家电", "KF-35", "2800.00", "清风")))
    }

    @Test
    fun businessContractShowsItsCompanyTenantAndCostTabs() {
        val contract = contractOf<ContractBusinessDetailActivity>("ap1002", 3, "查看合同详情")
        awaitText(contract, "澄明科技有限公司")
        assertTrue(shown(contract).containsAll(listOf("商办租赁", "320.00㎡", "办公", "赵一鸣", "未认证", "SB-2024-0088",
            "3.50元/㎡/天", "租金押金", "租金递增", "停车费", "第1期", "115200.00")))
        val tabs = contract.findViewById<TabLayout>(R.id.tab_contract_detail_company_laws)
        // Exactly two contract tabs; selecting the second replaces the shown number and prices
        // with that tab's.
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        awaitText(contract, "WY-2024-0088")
        assertTrue(shown(contract).containsAll(listOf("15.00元/㎡/月", "物业押金")))
    }

    @Test
    fun refundContractShowsItsAccountsAndFees() {
        signIn()
        val detail = launch(ApprovalDetailActivity::class.java, Intent().putExtra("com.velnevia.approval.id", "ap1003")
            .putExtra("com.velnevia.approval.type", 2))
        awaitText(detail, "ZF-2023-0712")
        // The refund approval shows its sums inline, before the contract is opened.
        assertTrue(shown(detail).containsAll(listOf("周宁", "2024-06-15", "46天", "-1800.00元", "-2100.00元")))
        val refund = tap<LeaseContractDetailActivity>(detail, "ZF-2023-0712")
        awaitText(refund, "6217000033334444")
        // Tapping the contract number opens the refund contract, whose title differs from the
        // house contract screen's.
        assertEquals("住房退租合同信息", refund.title)
        assertTrue(shown(refund).containsAll(listOf("住房租赁", "电子合同", "新签", "房屋押金", "月付", "4200.00元/月", "5天",
            "承租方", "人民币", "2024-06-20", "46天", "押金退还", "-4200.00", "物品损坏赔偿", "+300.00", "-2100.00", "-1800.00")))
    }

    @Test
    fun aSecondContractNeverShowsTheFirstOnesData() {
        signIn()
        fun open(id: String) = launch(ContractHouseDetailActivity::class.java, Intent()
            .putExtra("com.velnevia.approval.id", id).putExtra("com.velnevia.approval.type", 1))
        // The first contract has fully loaded before the second opens, so any data it leaves
        // behind would still be there to see.
        awaitText(open("ct2001"), "ZF-2024-0301")
        val second = open("ct2004")
        // Checked right after launch, before the second contract's own data has arrived, so
        // leftover data from the first is caught even briefly.
        assertFalse(shown(second).any { it == "ZF-2024-0301" || it == "陈晓" })
        awaitText(second, "ZF-2024-0215")
        assertTrue(shown(second).contains("孙磊"))
        // After loading, only the second contract's tenant is shown.
        assertFalse(shown(second).contains("陈晓"))
    }
}
