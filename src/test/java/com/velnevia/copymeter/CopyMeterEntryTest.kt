/*
 * Tests the meter-reading form in its three modes, chosen by the Int extra copymeter_type, and the
 * meterReadingNode each mode sets: "1" daily, "2" check-in, "3" surrender. A reading is built by
 * choosing a house, adding rows, picking each row's meter type and number and typing the current
 * value. The form then computes the dosage, and on save the backend's reading list grows by one
 * entry whose fields are checked. The RecyclerView binds only visible positions, so every row
 * access first scrolls and waits.
 */
package com.velnevia.copymeter

import android.content.Intent
import backend.Backend
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.copymeter.activity.CopyMeterActivity
import com.velnevia.copymeter.activity.CopyMeterMainActivity
import com.velnevia.copymeter.activity.CopyMeterRecordActivity
import com.velnevia.copymeter.adapter.CopyMeterAdapter
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.PicSelectUploadView
import com.velnevia.mylib.wdiget.UKLRView
import com.yanzhenjie.album.AlbumFile
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The meter-reading main screen and the reading form: daily, check-in and surrender readings, and the checks. */
class CopyMeterEntryTest : MeterTest() {

    /**
     * Today's date in the format that the form shows and the saved reading stores.
     */
    private val today = Date().toyyyy_MM_dd()

    private fun form(type: Int) = launch(CopyMeterActivity::class.java, Intent().putExtra("copymeter_type", type))

    private fun row(form: CopyMeterActivity, position: Int): View {
        val rv = form.findViewById<RecyclerView>(R.id.rv_cm_list)
        // A position is bound only after it is scrolled into view; until then
        // findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position)
        waitUntil(what = "row $position") { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowText(form: CopyMeterActivity, position: Int, id: Int) = row(form, position).findViewById<UKLRView>(id).text.toString()

    /** Chooses the house, adds a row and picks its meter type and number. */
    private fun addMeter(form: CopyMeterActivity, position: Int, type: String, number: String) {
        // The add button sits after the last item, so the list is scrolled to the end before the
        // button is searched for.
        form.findViewById<RecyclerView>(R.id.rv_cm_list).run { scrollToPosition(adapter!!.itemCount - 1) }
        waitUntil(what = "the add button") { find(form.window.decorView, "+ 添加抄表") != null }
        tap(form.window.decorView, "+ 添加抄表")
        row(form, position).findViewById<View>(R.id.lr_item_meter_type).performClick()
        pick(type)
        row(form, position).findViewById<View>(R.id.lr_item_meter_number).performClick()
        pick(number)
    }

    private fun withHouse(form: CopyMeterActivity, rentId: String, name: String) {
        chooseHouse(rentId, name)
        // Waiting for the house name is not enough. The wait also needs errorCode set on the view
        // model's liveData, which is taken as the sign that the reply for the house has arrived
        // and meters can be picked.
        waitUntil(what = "house $name") { lr(form, R.id.lr_copymeter_house) == name && form.viewModel.liveData.errorCode != null }
    }

    @Test
    fun mainOpensTheFormOfEachNodeAndTheRecords() {
        val main = launch(CopyMeterMainActivity::class.java)
        main.findViewById<View>(R.id.cm_check_in).performClick()
        val checkIn = follow<CopyMeterActivity>(awaitStarted())
        assertEquals("入住抄表", checkIn.title)
        // The check-in form has no date field.
        assertEquals(View.GONE, checkIn.findViewById<View>(R.id.lr_copymeter_date).visibility)
        assertEquals("2", checkIn.viewModel.copyMeterPostBody.meterReadingNode)

        shadowOf(main).clickMenuItem(R.id.cm_menu_record)
        assertEquals(CopyMeterRecordActivity::class.java.name, awaitStarted().component!!.className)
    }

    @Test
    fun dailyReadingWithPhotoIsSaved() {
        signIn()
        val form = form(1)
        // A daily form is dated today before anything is chosen.
        assertEquals(today, lr(form, R.id.lr_copymeter_date))
        withHouse(form, "r101", "澄湖花园1栋101")
        addMeter(form, 0, "电表", "DB-101")
        // The last value is the backend's previous reading of DB-101.
        assertEquals("356.50", rowText(form, 0, R.id.lr_item_meter_last_value))
        val current = row(form, 0).findViewById<UKLRView>(R.id.lr_item_meter_current_value).editText as EditText
        current.setText("400.57")
        // A digit typed over the two selected decimals replaces them.
        current.text.replace(4, 6, "5")
        // After the edit the value is 400.5, and 400.5 minus 356.50 gives the total of 44.00.
        assertEquals("44.00", rowText(form, 0, R.id.lr_item_meter_total_value))

        // A 64-byte file whose bytes run from 0 to 63, so the size stored by the upload can be
        // checked.
        val photo = File(app.cacheDir, "db101.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        row(form, 0).findViewById<PicSelectUploadView>(R.id.psuv_item_meter_images)
            .resetSelectedImages(listOf(AlbumFile().apply { path = photo.path }))
        val adapter = form.findViewById<RecyclerView>(R.id.rv_cm_list).adapter as CopyMeterAdapter
        // Saving is tried only after the upload has given the row an attachId.
        waitUntil(what = "the photo to upload") { !adapter.data[0].attachId.isNullOrEmpty() }

        val before = readings().size
        form.findViewById<View>(R.id.bt_save).performClick()
        awaitToast("保存成功")
        assertTrue(form.isFinishing)
        val saved = readings().last()
        assertEquals(before + 1, readings().size)
        assertEquals("1", saved["meterReadingNode"].asString)
        assertEquals(today, saved["meterReadingTime"].asString)
        // The value is saved with two decimals, so 400.5 becomes 400.50.
        assertEquals("400.50", saved["nowData"].asString)
        assertEquals("44.00", saved["dosage"].asString)
        assertEquals("张伟", saved["meterReadingUser"].asString)
        val attach = saved["attachId"].asJsonArray[0].asJsonObject
        // The saved attachment's fileId is looked up in the backend's file table, and its stored
        // size must be 64.
        assertEquals("the stored photo's size", 64, Backend.find(Backend.table("file", "files"), "fileId", Backend.str(attach, "fileId"))?.get("size")?.asInt)
    }

    @Test
    fun surrenderReadingIsDatedPerRowAndShowsTheTenant() {
        signIn()
        launch(CopyMeterMainActivity::class.java).findViewById<View>(R.id.cm_surrender).performClick()
        val form = follow<CopyMeterActivity>(awaitStarted())
        assertEquals("退租抄表", form.title)
        withHouse(form, "r101", "澄湖花园1栋101")
        addMeter(form, 0, "水表", "SB-101")
        // In a surrender reading each row shows the house's tenant and its own reading time.
        waitUntil(what = "the tenant") { rowText(form, 0, R.id.lr_item_meter_tenant_name) == "陈静" }
        assertEquals(today, rowText(form, 0, R.id.lr_item_meter_copy_time))
        row(form, 0).findViewById<UKLRView>(R.id.lr_item_meter_current_value).editText!!.setText("60")

        form.findViewById<View>(R.id.bt_save).performClick()
        awaitToast("保存成功")
        val saved = readings().last()
        assertEquals("3", saved["meterReadingNode"].asString)
        assertEquals(today, saved["meterReadingTime"].asString)
        assertEquals("19.00", saved["dosage"].asString)
        // The surrender reading also carries the contract number.
        assertEquals("HT-2024-001", saved["contractNo"].asString)
    }

    @Test
    fun aMeterWithoutNumberCanBeChosen() {
        signIn()
        val form = form(1)
        withHouse(form, "r102", "澄湖花园1栋102")
        // The no-number option still maps to a meter, m12, whose last value is 0.00.
        addMeter(form, 0, "燃气表", "无表号")
        assertEquals("0.00", rowText(form, 0, R.id.lr_item_meter_last_value))
        assertEquals("m12", (form.findViewById<RecyclerView>(R.id.rv_cm_list).adapter as CopyMeterAdapter).data[0].meterId)
    }

    @Test
    fun readingsTheFormRefuses() {
        signIn()
        val form = form(1)
        val before = readings().size
        val save = form.findViewById<View>(R.id.bt_save)
        // The checks run in order: house first, then at least one row, then a current value; each
        // failed save only shows a toast.
        save.performClick()
        awaitToast("请选择房源")
        withHouse(form, "r101", "澄湖花园1栋101")
        save.performClick()
        awaitToast("请添加抄表数据")
        addMeter(form, 0, "电表", "DB-101")
        save.performClick()
        awaitToast("请输入当前读数")
        // Picking DB-101 again on a second row is refused at once with a toast.
        addMeter(form, 1, "电表", "DB-101")
        awaitToast("已经选择过这个表编号了，不能重复选择")

        // A house without meters leaves nothing of the previous house's meters to choose.
        withHouse(form, "r402", "滨江商务中心A402")
        // The toast comes as soon as the reply for r402 arrives.
        awaitToast("该房源下无可抄表设备")
        row(form, 0).findViewById<View>(R.id.lr_item_meter_type).performClick()
        awaitToast("请选择房源或该房源下无可抄表设备")
        // None of the refused attempts added a reading.
        assertEquals(before, readings().size)
    }
}
