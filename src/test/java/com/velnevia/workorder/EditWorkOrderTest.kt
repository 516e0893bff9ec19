/*
 * Fills in and submits the 报修 order form, then checks what reached the backend's orders table and
 * its file store, comparing picture bytes exactly. The form rows are found by the tags f11 to f14,
 * so each test first waits for 联系人 to show. Pictures are written to disk and handed to the picture
 * field as AlbumFile entries. They are then traced through upload, the stored form JSON, the
 * detail screen's thumbnail and the preview intent. Further tests cover the add-picture tile, a
 * recreated screen and an upload from a byte array.
 */
package com.velnevia.workorder

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.EditText
import android.widget.LinearLayout
import backend.Backend
import backend.FileApi
import com.google.gson.JsonParser
import com.velnevia.mylib.utils.FileUploader
import com.velnevia.mylib.wdiget.PicSelectUploadView
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.workorder.activity.EditWorkOrderActivity
import com.velnevia.workorder.activity.WorkOrderDetailActivity
import com.velnevia.workorder.bean.OrderTypeItemInfo
import androidx.recyclerview.widget.RecyclerView
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class EditWorkOrderTest : WorkOrderTestBase() {

    /**
     * This returns only once 联系人 shows, which means the form rows for the 报修 type are laid out.
     */
    private fun open(): EditWorkOrderActivity {
        signIn()
        val edit = launch(EditWorkOrderActivity::class.java, Intent().putExtra("order_form_data", OrderTypeItemInfo("workorder/repair.png", "s1", "报修")))
        awaitText(edit, "联系人")
        return edit
    }

    @Test
    fun aNewOrderUploadsItsPictureAndIsSubmittedAndShowsItInItsDetail() {
        val edit = open()
        val form = edit.findViewById<LinearLayout>(R.id.order_lay)
        // f11 is filled by choosing from a dialog, not by typing; tapping its edit text opens that
        // dialog.
        form.findViewWithTag<UKLRView>("f11").editText!!.performClick()
        view(dialog(), "1栋1单元102").performClick()
        form.findViewWithTag<UKLRView>("f12").editText!!.setText("张伟")
        form.findViewWithTag<EditText>("f13").setText("楼道灯不亮")
        // A 7 by 5 PNG is written so that the bitmap the detail screen decodes can later be
        // matched by its size.
        val picture = AlbumFile().apply { path = File(app.cacheDir, "scene.png").apply { ImageIO.write(BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", this) }.path }
        form.findViewWithTag<PicSelectUploadView>("f14").resetSelectedImages(listOf(picture))

        menu(edit, R.id.wo_save_log)
        awaitToast("已发起工单")

        val created = Backend.table("workorder", "orders").last().asJsonObject
        assertEquals(1, created.get("status").asInt)
        assertEquals("1栋1单元102", created.get("house").asString)
        val form14 = created.getAsJsonObject("form")
        // f14 is stored as a JSON array inside a string, so it is parsed a second time. Each entry
        // carries the fileId of an uploaded file.
        val pictures = JsonParser.parseString(form14.get("f14").asString).asJsonArray
        assertEquals(1, pictures.size())
        val fileId = pictures[0].asJsonObject.get("fileId").asString
        // The file store must hold exactly the bytes that were read from disk.
        assertArrayEquals(File(picture.path).readBytes(), FileApi.data(fileId))
        assertEquals("楼道灯不亮", form14.get("f13").asString)

        // The sponsor's detail loads the picture from the file server, and a tap previews it.
        val detail = launch(WorkOrderDetailActivity::class.java, Intent().putExtra("order_id", created.get("id").asString).putExtra("order_type", 1))
        // The picture list is created only after the detail's form has loaded, so the test waits
        // for its id to appear.
        waitUntil(what = "the order's form") { detail.findViewById<View>(R.id.image_selector_recycler_view) != null }
        val image = rows(detail, R.id.image_selector_recycler_view)[0].findViewById<ImageView>(R.id.iv_image_select)
        // The bitmap is decoded asynchronously; a size of 7 by 5 shows it came from the uploaded
        // file.
        waitUntil(what = "the picture") { (image.drawable as? BitmapDrawable)?.bitmap?.let { it.width == 7 && it.height == 5 } == true }
        image.performClick()
        // The preview receives a one-item list holding a URL built from the stored fileUrl under a
        // fixed prefix.
        val url = "https://img.example/" + FileApi.find(fileId)!!.get("fileUrl").asString
        assertEquals(listOf(url), awaitStarted().getStringArrayListExtra("com.velnevia.mylib.drag_image_urls"))
    }

    @Test
    fun aRefusedOrderKeepsItsUploadedPictureAndIsSentOnceWhenCompleted() {
        val edit = open()
        val form = edit.findViewById<LinearLayout>(R.id.order_lay)
        val pictures = form.findViewWithTag<PicSelectUploadView>("f14")
        val first = picture("a.jpg", 1)
        pictures.resetSelectedImages(listOf(first))
        // The table size before submitting is also the index the new order will take, which is how
        // the order is read back later.
        val orders = Backend.table("workorder", "orders").size()
        menu(edit, R.id.wo_save_log)
        // With no room chosen in f11, the submit is refused with a toast, and the unchanged table
        // size shows nothing was stored.
        awaitToast("请填写报修房间")
        assertEquals(orders, Backend.table("workorder", "orders").size())

        form.findViewWithTag<UKLRView>("f11").editText!!.performClick()
        view(dialog(), "2栋2单元201").performClick()
        form.findViewWithTag<UKLRView>("f12").editText!!.setText("李娜")
        form.findViewWithTag<EditText>("f13").setText("门禁失灵")
        // The first picture is selected in both attempts; the stored list must hold exactly 2
        // entries, so it is listed only once.
        pictures.resetSelectedImages(listOf(first, picture("b.jpg", 2)))
        menu(edit, R.id.wo_save_log)
        awaitToast("已发起工单")
        val sent = Backend.table("workorder", "orders")[orders].asJsonObject.getAsJsonObject("form").get("f14").asString
        assertEquals(2, JsonParser.parseString(sent).asJsonArray.size())
    }

    @Test
    fun theAddPictureTileOpensTheAlbum() {
        val form = open().findViewById<LinearLayout>(R.id.order_lay)
        val list = form.findViewWithTag<PicSelectUploadView>("f14").findViewById<RecyclerView>(R.id.image_selector_recycler_view)
        waitUntil(what = "the add tile") { list.childCount > 0 }
        // The add tile is the last item of the list, nested two view groups deep.
        val tile = ((list.getChildAt(list.childCount - 1) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)
        tile.performClick()
        val intent = awaitStarted()
        assertEquals(AlbumActivity::class.java.name, intent.component!!.className)
        val album = launch(AlbumActivity::class.java, intent)
        awaitText(album, "选择图片")
    }

    @Test
    fun aFormLoadedAgainOnRotationIsShownAndSentOnce() {
        signIn()
        val screen = Robolectric.buildActivity(EditWorkOrderActivity::class.java, Intent(app, EditWorkOrderActivity::class.java)
            .putExtra("order_form_data", OrderTypeItemInfo("workorder/repair.png", "s1", "报修"))).setup()
        awaitText(screen.get(), "联系人")
        // recreate rebuilds the activity as a rotation would; screen.get() then returns the new
        // instance, which loads its form again.
        screen.recreate()
        val edit = screen.get()
        // The test waits for the latest dialog to stop showing, so that the form rows counted next
        // are final.
        waitUntil(what = "the form loaded again") { ShadowDialog.getLatestDialog()?.isShowing != true }
        val form = edit.findViewById<LinearLayout>(R.id.order_lay)
        // Exactly one f12 row among the form's direct children shows the reload did not add the
        // rows a second time.
        assertEquals(1, (0 until form.childCount).count { form.getChildAt(it).tag == "f12" })
        form.findViewWithTag<UKLRView>("f11").editText!!.performClick()
        view(dialog(), "1栋1单元102").performClick()
        form.findViewWithTag<UKLRView>("f12").editText!!.setText("张伟")
        form.findViewWithTag<EditText>("f13").setText("楼道灯不亮")
        menu(edit, R.id.wo_save_log)
        awaitToast("已发起工单")
    }

    @Test
    fun aPictureHeldInMemoryIsUploadedWhole() {
        signIn()
        // The 3000 bytes each hold the index times 7, wrapped to a byte, so a dropped or reordered
        // chunk would change the data.
        val bytes = ByteArray(3000) { (it * 7).toByte() }
        var reply: List<Any?>? = null
        // Of the callback's seven arguments, only success, message and fileId are kept; the third
        // of these names the stored file.
        FileUploader("workorder").uploadSingleFileByteArray(bytes, "memo.jpg", "", { _, success, _, message, _, fileId, _ ->
            reply = listOf(success, message, fileId)
        }, null)
        waitUntil(what = "the upload") { reply != null }
        assertEquals(true, reply!![0])
        assertArrayEquals(bytes, FileApi.data(reply!![2] as String))
    }

    /**
     * Writes 2000 bytes patterned by seed, so pictures made with different seeds differ in
     * content.
     */
    private fun picture(name: String, seed: Int) =
        AlbumFile().apply { path = File(app.cacheDir, name).apply { writeBytes(ByteArray(2000) { (it * seed).toByte() }) }.path }
}
