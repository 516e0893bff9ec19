/*
 * Checks the splash screen's start-up decisions. Each test launches SplashActivity, answers its
 * storage permission request through answer, then looks at what the splash started or showed. A
 * grant with no token leads to LoginActivity, and a denial leads to a dialog with no new screen.
 * An empty result from an interrupted request is ignored until a real answer comes, and a splash
 * destroyed soon after the grant starts nothing.
 */
package com.velnevia.amstaff

import android.Manifest
import android.content.pm.PackageManager
import com.velnevia.amstaff.activity.SplashActivity
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.testing.AppTest
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashActivityTest : AppTest() {

    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun answer(splash: SplashActivity, result: Int) {
        // Fails early if the splash asked with a different request code than the one the result is
        // then delivered under.
        assertEquals(10258, shadowOf(splash).lastRequestedPermission.requestCode)
        nextStarted() // the system's permission screen
        // Both permissions get the same result, so a test either grants or denies them all.
        splash.onRequestPermissionsResult(10258, storage, intArrayOf(result, result))
    }

    @Test
    fun withNoTokenTheStartOpensLogin() {
        val splash = launch(SplashActivity::class.java)
        answer(splash, PackageManager.PERMISSION_GRANTED)
        val intent = awaitStarted()
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        val login = follow<LoginActivity>(intent)
        assertTrue(texts(login.window.decorView).contains("找回密码"))
    }

    @Test
    fun permanentDenialShowsThePermissionDialog() {
        val splash = launch(SplashActivity::class.java)
        answer(splash, PackageManager.PERMISSION_DENIED)
        waitUntil(what = "the permission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("sd卡读写为必要权限，请同意！"))
        // Null means nothing was started after the permission screen, so after a denial the user
        // stays on the splash.
        assertNull(nextStarted())
    }

    @Test
    fun anInterruptedPermissionRequestWaitsForTheAnswer() {
        val splash = launch(SplashActivity::class.java)
        // The system delivers empty arrays when the request is interrupted, e.g. by recreation.
        splash.onRequestPermissionsResult(10258, arrayOf(), intArrayOf())
        // The empty arrays must not count as a denial: the splash stays open and still accepts the
        // real answer that follows.
        assertFalse(splash.isFinishing)
        answer(splash, PackageManager.PERMISSION_GRANTED)
        assertEquals(LoginActivity::class.java.name, awaitStarted().component!!.className)
    }

    @Test
    fun aSplashLeftWithinTheDelayOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup()
        answer(controller.get(), PackageManager.PERMISSION_GRANTED)
        // Tears the splash down right after the grant, before its delayed navigation has run.
        controller.pause().stop().destroy()
        // Advances the main looper by three seconds, so a start posted with a delay up to that
        // long would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(nextStarted())
    }
}
