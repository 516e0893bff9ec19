/*
 * Puts the statistics tab inside a bare host activity and checks two things: the figures its
 * overview pages compute, and the screens its menu entries open. Host adds StatisticsFragment with
 * commitNow, so the fragment's views exist as soon as launch returns. Each test then works through
 * the fragment tree or the window's visible texts. assertOpens reads the intent the app started to
 * check the target activity and its list type extra.
 */
package com.velnevia.statistics

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velnevia.statistics.activity.ArrearsStatisticsActivity
import com.velnevia.statistics.activity.HouseWithdrawalWarnActivity
import com.velnevia.statistics.activity.StatisticsIncomeActivity
import com.velnevia.statistics.fragment.StatisticsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StatisticsMenuTest : StatisticsTest() {

    /** Hosts the statistics tab as the home screen does. */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(android.R.id.content, StatisticsFragment()).commitNow()
        }
    }

    /**
     * This takes the next intent the app started, so it must be called after the tap that starts
     * the activity. The -1 default makes a missing extra fail the comparison instead of matching.
     */
    private fun assertOpens(cls: Class<*>, type: Int) {
        val intent = awaitStarted()
        assertEquals(cls.name, intent.component!!.className)
        assertEquals(type, intent.getIntExtra("com.velnevia.statisticsListType", -1))
    }

    @Test
    fun theOverviewShowsEachCategoryComputedFromTheData() {
        val host = launch(Host::class.java)
        // The overview is a child fragment of the tab, and its pages are children of the overview:
        // page 0 carries the 住房 figures and page 1 the 商业 figures.
        val overview = host.supportFragmentManager.fragments[0].childFragmentManager.findFragmentById(R.id.fragment_first_statistics)!!
        fun page(index: Int) = overview.childFragmentManager.fragments[index].requireView()
        val house = page(0)
        waitUntil(what = "the 住房 figures") { house.lr(R.id.lr_first_statistics_total) == "4" }
        // Of 4 rooms, 3 are rented and 1 is empty, giving 3/4 = 75.00% and 1/4 = 25.00%. All 4 lie
        // in 青禾花园, hence its share of 100.00%.
        assertEquals(listOf("3间", "1间", "75.00%", "25.00%"), listOf(R.id.lr_first_statistics_rented, R.id.lr_first_statistics_empty,
            R.id.lr_first_statistics_rental_rate, R.id.lr_first_statistics_empty_rate).map { house.lr(it) })
        assertTrue(texts(house).contains("青禾花园4间 占比100.00%"))

        tap(host.window.decorView, "商业")
        val business = page(1)
        // isShown is checked as well, because page 1 only becomes visible after the tap on 商业.
        waitUntil(what = "the 商业 figures") { business.isShown && business.lr(R.id.lr_first_statistics_total) == "285㎡" }
        assertEquals(listOf("225.5㎡", "60㎡", "66.67%"), listOf(R.id.lr_first_statistics_rented, R.id.lr_first_statistics_empty,
            R.id.lr_first_statistics_rental_rate).map { business.lr(it) })
    }

    @Test
    fun eachMenuEntryOpensItsReport() {
        val host = launch(Host::class.java)
        val root = host.window.decorView
        awaitText(host, "住房租赁统计")
        assertTrue(texts(root).containsAll(listOf("经营报表", "收支报表", "预警分析", "办公租赁统计")))

        tap(root, "办公租赁统计")
        assertOpens(StatisticsIncomeActivity::class.java, 2)
        // This entry starts no activity; the toast is the only response to wait for.
        tap(root, "商铺租赁统计")
        awaitToast("先不做")

        tap(root, "收支报表")
        awaitText(host, "住房合同收入")
        tap(root, "住房合同收入")
        assertOpens(StatisticsIncomeActivity::class.java, 8)

        tap(root, "预警分析")
        awaitText(host, "办公退租预警")
        tap(root, "办公退租预警")
        assertOpens(HouseWithdrawalWarnActivity::class.java, 512)
        tap(root, "住房欠费统计")
        assertOpens(ArrearsStatisticsActivity::class.java, 2048)
    }
}
