/*
 * Tests the reading-record list. It loads pages as it is scrolled and narrows by type tab and by
 * the house search text. It takes filter conditions back from the filter screen as an activity
 * result. Rows are read from the BaseQuickAdapter's data rather than from views. The detail screen
 * opens from a record id and a type name and shows either the record's values or a not-found text.
 */
package com.velnevia.copymeter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velnevia.copymeter.activity.CopyMeterDetailActivity
import com.velnevia.copymeter.activity.CopyMeterFilterActivity
import com.velnevia.copymeter.activity.CopyMeterRecordActivity
import com.velnevia.copymeter.bean.CopyMeterRecord
import com.velnevia.mylib.wdiget.UKLRView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The reading records: type tabs, keyword search, paging, the filter screen and a record's detail. */
class CopyMeterRecordTest : MeterTest() {

    /**
     * Reads the adapter's data list, which holds every loaded row, including rows that are off
     * screen.
     */
    private fun rows(records: CopyMeterRecordActivity): List<CopyMeterRecord> =
        @Suppress("UNCHECKED_CAST") (records.findViewById<RecyclerView>(R.id.rv_cm_record).adapter as BaseQuickAdapter<CopyMeterRecord, *>).data

    private fun houses(records: CopyMeterRecordActivity) = rows(records).map { it.rentName }

    private fun tapTab(records: CopyMeterRecordActivity, title: String) = tap(records.findViewById(R.id.tab_meter_record), title)

    private fun open(): CopyMeterRecordActivity {
        signIn()
        val records = launch(CopyMeterRecordActivity::class.java)
        // The first page holds 10 rows; open waits for it so that later waits start from a known
        // state.
        waitUntil(what = "the first page") { rows(records).size == 10 }
        return records
    }

    @Test
    fun tabsSearchAndPaging() {
        val records = open()
        // The first row is 澄湖花园1栋102, in the order the backend returns.
        assertEquals("澄湖花园1栋102", rows(records)[0].rentName)
        val list = records.findViewById<RecyclerView>(R.id.rv_cm_record)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling to the end loads the next page; a total of 12 rows means that page added 2.
        waitUntil(what = "the second page") { rows(records).size == 12 }

        tapTab(records, "退租抄表")
        waitUntil(what = "surrender readings") { houses(records) == listOf("澄湖花园1栋102") }
        assertTrue(texts(list).contains("退租抄表"))

        tapTab(records, "全部")
        records.findViewById<EditText>(R.id.et_meter_record_house_search).setText("A401")
        // The search matches three readings of the same house.
        waitUntil(what = "search results") { houses(records) == List(3) { "滨江商务中心A401" } }
        records.findViewById<EditText>(R.id.et_meter_record_house_search).setText("无此房源")
        awaitText(records, "暂无抄表记录")
    }

    private fun filter(records: CopyMeterRecordActivity, edit: (CopyMeterFilterActivity) -> Unit) {
        records.findViewById<View>(R.id.filter_meter_record).performClick()
        // Robolectric records a start-for-result intent without launching it. The filter screen is
        // therefore launched here with that intent, and its result is fed back through
        // receiveResult.
        val request = shadowOf(records).nextStartedActivityForResult
        val screen = launch(CopyMeterFilterActivity::class.java, request.intent)
        edit(screen)
        screen.findViewById<View>(R.id.btn_copymeter_filter_sure).performClick()
        assertTrue(screen.isFinishing)
        // Delivers RESULT_OK with the filter screen's result intent for the same request, which
        // the record screen then applies.
        shadowOf(records).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
    }

    @Test
    fun filterByCopierThenFromToday() {
        val records = open()
        filter(records) { (it.findViewById<UKLRView>(R.id.lr_copymeter_filter_coper).editText as EditText).setText("李娜") }
        // The copier filter leaves exactly 3 readings, all by 李娜.
        waitUntil(what = "readings by 李娜") { rows(records).size == 3 && rows(records).all { it.meterReadingUser == "李娜" } }

        filter(records) {
            // The filter screen reopens with the previous conditions filled in, so this second
            // filter adds a start time to the copier.
            assertEquals("李娜", lr(it, R.id.lr_copymeter_filter_coper))
            it.findViewById<View>(R.id.lr_copymeter_filter_start_time).performClick()
            // The start-time field opens a dialog, and its confirm button is pressed without
            // changing the date.
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            pick("确定")
        }
        // With both conditions set, no reading is listed.
        awaitText(records, "暂无抄表记录")
    }

    @Test
    fun detailOfASurrenderReading() {
        val records = open()
        tapTab(records, "退租抄表")
        waitUntil(what = "surrender readings") { rows(records).size == 1 }
        tapRow(records, "澄湖花园1栋102")
        val next = awaitStarted()
        // The record list passes the type as its display name string, not as the Int that the
        // reading form takes.
        assertEquals("退租抄表", next.getStringExtra("copymeter_type"))
        val detail = follow<CopyMeterDetailActivity>(next)
        awaitText(detail, "265.20度")
        // Besides the contract, tenant, copier, date, location and type, the shown reading values
        // agree with each other: 85.20 + 180.00 = 265.20.
        listOf("HT-2025-007", "周磊", "85.20度", "180.00度", "李娜", "2025-06-30", "1栋1层电表箱", "退租抄表")
            .forEach { assertTrue(it, texts(detail.window.decorView).contains(it)) }
    }

    @Test
    fun detailOfADailyReadingHasNoContract() {
        signIn()
        val detail = launch(CopyMeterDetailActivity::class.java,
            Intent().putExtra("copymeter_id", "3").putExtra("copymeter_type", "日常抄表"))
        awaitText(detail, "356.50度")
        assertEquals(View.GONE, detail.findViewById<View>(R.id.lr_copymeter_detail_contract_number).visibility)
        // An unknown id, given with no type extra, shows the not-found text.
        val unknown = launch(CopyMeterDetailActivity::class.java, Intent().putExtra("copymeter_id", "999"))
        awaitText(unknown, "抄表记录不存在")
    }
}
