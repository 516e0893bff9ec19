/*
 * Checks the income statistics report and its monthly detail screen, using helpers from
 * StatisticsTest such as month(), row(), lr(), pickProjectBuilding() and awaitText(). report() and
 * detail() launch each screen with an int extra that chooses which statistics it shows. The detail
 * screen lists one row per month of a date range, twelve months by default, and the range comes
 * from a sheet opened from its menu. pick() sets a date in that sheet through the date-picker
 * dialog, and the range tests check which ranges the sheet accepts.
 */
package com.velnevia.statistics

import android.app.Dialog
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.mylib.wdiget.YMDDatePickerView
import com.velnevia.statistics.activity.IncomeRentDetailActivity
import com.velnevia.statistics.activity.StatisticsIncomeActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StatisticsIncomeTest : StatisticsTest() {

    private fun report(type: Int) = launch(StatisticsIncomeActivity::class.java, Intent().putExtra("com.velnevia.statisticsListType", type))

    private fun detail(type: Int) = launch(IncomeRentDetailActivity::class.java, Intent().putExtra("com.velnevia.statisticsDetailType", type))

    private fun cards(a: StatisticsIncomeActivity) = a.findViewById<RecyclerView>(R.id.rv_statistics_income_tables)

    private fun rows(a: IncomeRentDetailActivity) = a.findViewById<RecyclerView>(R.id.rv_income_rent_detail)

    /**
     * The current time shifted by whole months; the tests use it for the dates they pick.
     */
    private fun day(months: Int): Date = Calendar.getInstance().apply { add(Calendar.MONTH, months) }.time

    /** Opens the date range sheet from the filter menu item. */
    private fun rangeSheet(a: IncomeRentDetailActivity): Dialog {
        shadowOf(a).clickMenuItem(666)
        waitUntil(what = "the date range sheet") { ShadowDialog.getLatestDialog()?.findViewById<UKLRView>(R.id.tv_dialog_date_range_start) != null }
        return ShadowDialog.getLatestDialog()
    }

    /** Picks a date for the start or end row of the sheet in its date picker. */
    private fun pick(sheet: Dialog, row: Int, date: Date) {
        // Remembers the dialog showing now, so the wait below can tell the newly opened picker
        // from the sheet itself.
        val before = ShadowDialog.getLatestDialog()
        sheet.findViewById<UKLRView>(row).performClick()
        waitUntil(what = "the date picker") { ShadowDialog.getLatestDialog().let { it !== before && it.isShowing } }
        val picker = ShadowDialog.getLatestDialog()
        // Sets the date straight on the picker view and then confirms it.
        picker.findViewById<YMDDatePickerView>(R.id.date_dialog_picker).setSelectedDate(date)
        tap(picker.window!!.decorView, "确定")
        waitUntil(what = "the picker to close") { !picker.isShowing }
    }

    @Test
    fun rentStatisticsCountTheUnitsOfTheChosenBuilding() {
        val a = report(0)
        assertEquals("住房租赁统计", a.title)
        awaitText(a, "房源统计")
        // headline: the first month of the six shown; 4 homes, 3 let
        var units = cards(a).row(0)
        assertEquals(month(-5), units.findViewById<UKLRView>(R.id.lr_bar_statistics_look_more).leftTxtStr)
        // Four homes, three let and one left over.
        assertEquals(listOf("4", "3", "1"), listOf(units.lr(R.id.lr_bar_statistics_data1), units.lr(R.id.lr_bar_statistics_data2), units.lr(R.id.lr_bar_statistics_data3)))
        // Three let out of four gives 75.00%.
        assertEquals("75.00%", cards(a).row(1).lr(R.id.lr_line_statistics_data1))

        pickProjectBuilding(a, R.id.lr_statistics_income_filter, "青禾花园", "2栋")
        // Once a project and building are chosen, the headline count drops to that building's two
        // homes.
        waitUntil(what = "the building's figures") { cards(a).row(0).lr(R.id.lr_bar_statistics_data1) == "2" }
        units = cards(a).row(0)
        assertEquals(listOf("1", "1"), listOf(units.lr(R.id.lr_bar_statistics_data2), units.lr(R.id.lr_bar_statistics_data3)))
        // One let out of two gives 50.00%.
        assertEquals("50.00%", cards(a).row(1).lr(R.id.lr_line_statistics_data1))
    }

    @Test
    fun contractIncomeSumsTheBillsAndOpensTheMonthlyDetail() {
        val a = report(8)
        awaitText(a, "租金统计")
        val rent = cards(a).row(0)
        assertEquals(month(0), rent.findViewById<UKLRView>(R.id.lr_bar_statistics_look_more).leftTxtStr)
        // The current month's figures, each formatted with two decimals.
        assertEquals(listOf("9500.00", "3000.00", "0.00"), listOf(rent.lr(R.id.lr_bar_statistics_data1), rent.lr(R.id.lr_bar_statistics_data2), rent.lr(R.id.lr_bar_statistics_data3)))

        rent.findViewById<UKLRView>(R.id.lr_bar_statistics_look_more).performClick()
        val intent = awaitStarted()
        // The look-more row opens the detail with type 1.
        assertEquals(1, intent.getIntExtra("com.velnevia.statisticsDetailType", -1))
        val d = follow<IncomeRentDetailActivity>(intent)
        assertEquals("住房租金统计", d.title)
        // The default range runs from eleven months back to the current month, which is twelve
        // monthly rows.
        awaitText(d, "${month(-11)}～${month(0)}")
        waitUntil(what = "twelve months") { rows(d).adapter!!.itemCount == 12 }
        val last = rows(d).row(11)
        assertTrue(texts(last).containsAll(listOf(month(0), "9500.00", "3000.00")))
    }

    @Test
    fun detailFollowsTheChosenDateRange() {
        val d = detail(1)
        waitUntil(what = "twelve months") { rows(d).adapter?.itemCount == 12 }
        val sheet = rangeSheet(d)
        pick(sheet, R.id.tv_dialog_date_range_start, day(-1))
        pick(sheet, R.id.tv_dialog_date_range_end, day(0))
        // The confirm here is the sheet's own, applying the range picked just above.
        tap(sheet.window!!.decorView, "确定")

        awaitText(d, "${month(-1)}～${month(0)}")
        // A range of last month to this month gives two rows.
        waitUntil(what = "two months") { rows(d).adapter!!.itemCount == 2 }
        val first = rows(d).row(0)
        // Keeping only texts that start with a digit drops the labels; in last month's row 8500.00
        // + 1000.00 = 9500.00.
        assertEquals(listOf(month(-1), "9500.00", "8500.00", "1000.00"), texts(first).filter { it[0].isDigit() })
    }

    @Test
    fun rangeSheetOpenWhileTheScreenTurnsStillAppliesTheRange() {
        val screen = Robolectric.buildActivity(IncomeRentDetailActivity::class.java,
            Intent(app, IncomeRentDetailActivity::class.java).putExtra("com.velnevia.statisticsDetailType", 1)).setup()
        waitUntil(what = "twelve months") { rows(screen.get()).adapter?.itemCount == 12 }
        val old = rangeSheet(screen.get())
        // Recreating with the sheet open must leave a fresh sheet showing, and a range applied
        // there must reach the new activity.
        screen.recreate()
        val d = screen.get()
        waitUntil(what = "the sheet again") { ShadowDialog.getLatestDialog().let { it !== old && it.isShowing } }
        val sheet = ShadowDialog.getLatestDialog()
        pick(sheet, R.id.tv_dialog_date_range_start, day(-1))
        pick(sheet, R.id.tv_dialog_date_range_end, day(0))
        tap(sheet.window!!.decorView, "确定")
        awaitText(d, "${month(-1)}～${month(0)}")
    }

    @Test
    fun rangesOutOfOrderOrOverTwelveMonthsAreRefused() {
        val d = detail(1)
        awaitText(d, "${month(-11)}～${month(0)}")
        val sheet = rangeSheet(d)
        // Confirming before any date is picked gives a toast and keeps the sheet open.
        tap(sheet.window!!.decorView, "确定")
        awaitToast("请选择时间")

        pick(sheet, R.id.tv_dialog_date_range_start, day(0))
        val end = sheet.findViewById<UKLRView>(R.id.tv_dialog_date_range_end)
        // The start row shows the picked date as yyyy-MM-dd.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day(0)), sheet.findViewById<UKLRView>(R.id.tv_dialog_date_range_start).text.toString())
        pick(sheet, R.id.tv_dialog_date_range_end, day(-1))
        // An end before the start is refused, and the end row falls back to its placeholder.
        awaitToast("结束日期不能小于开始日期")
        assertEquals("请选择", end.text.toString())
        pick(sheet, R.id.tv_dialog_date_range_end, day(12))
        // An end twelve months after the start exceeds the allowed span and is refused the same
        // way.
        awaitToast("最大时间跨度不能大于12 个月")
        assertEquals("请选择", end.text.toString())
        assertTrue(sheet.isShowing)
        // After all the refusals the screen still shows its original twelve-month range.
        assertTrue(texts(d.window.decorView).contains("${month(-11)}～${month(0)}"))
    }
}
