/*
 * Tests the upgrade prompt that the home screen shows when the backend reports a newer version.
 * upgradeDialog waits for the last AlertDialog still showing, and request reads the
 * DownloadManager request queued under UpgradeUtils.downloadId. The tests go from confirm to
 * download to install. UpgradeUtils.isLoading and downloadId are shared static state; HomeAppTest
 * resets isLoading before each test, so each one starts with no download marked as running.
 */
package com.velnevia.amstaff

import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import backend.Backend
import com.google.gson.JsonObject
import com.velnevia.amstaff.utils.UpgradeUtils
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class UpgradeTest : HomeAppTest() {

    private fun upgradeDialog(): AlertDialog {
        var dialog: AlertDialog? = null
        waitUntil(what = "the upgrade dialog") {
            // lastOrNull takes the most recently shown AlertDialog that is still showing, so a
            // dialog dismissed earlier is skipped.
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
            dialog != null
        }
        return dialog!!
    }

    private fun request(): DownloadManager.Request =
        shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(UpgradeUtils.downloadId!!)

    @Test
    fun aNewerVersionIsDownloadedFromTheServerAndInstalled() {
        signInAt()
        openHome()
        val dialog = upgradeDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("有新版本,是否升级？", "1. 首页待办可直接同意或拒绝审批\n2. 修复已知问题", "取消")))
        assertTrue(shadowOf(dialog).isCancelable)
        // an older download of the same version is in the way
        val target = File(app.getExternalFilesDir("Download"), "upgrade_1.1.0.apk").apply { parentFile!!.mkdirs(); writeText("stale") }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted, so the stale file is deleted and the download queued
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the old file is deleted before the download", target.exists())
        assertTrue(UpgradeUtils.isLoading)
        val uri = shadowOf(request()).uri
        assertEquals(Backend.url() + "app/download/amstaff-1.1.0.apk", uri.toString())
        // The request writes to the same path as the stale file, which is why that file has to be
        // removed first.
        assertEquals(target.absolutePath, shadowOf(request()).destination.path)

        // the system's download manager fetches the file and announces it
        URL(uri.toString()).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
        // The broadcast carries the same id, so the completion is matched to this download and
        // leads to the install intent checked next.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, UpgradeUtils.downloadId!!))
        val install = awaitStarted()
        assertEquals("application/vnd.android.package-archive", install.type)
        assertFalse(UpgradeUtils.isLoading)
    }

    @Test
    fun aForcedUpdateCannotBeDismissed() {
        // Marks the last entry of the backend's home/versions table as forced before signing in,
        // so the home reads the forced flag when it checks for an upgrade.
        Backend.table("home", "versions").map { it as JsonObject }.last().addProperty("forceUpdate", "1")
        signInAt()
        openHome()
        val dialog = upgradeDialog()
        assertFalse(shadowOf(dialog).isCancelable)
        // A forced dialog hides its cancel button and, as the next lines show, ignores the back
        // key and stays up.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UpgradeUtils.isLoading)
        assertEquals(Backend.url() + "app/download/amstaff-1.1.0.apk", shadowOf(request()).uri.toString())
    }
}
