package com.velnevia.amstaff

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.velnevia.amstaff.activity.SplashActivity
import com.velnevia.testing.AppTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start: launches the manifest's launcher activity under Robolectric with the backend stand-in running,
 * answers the permission request as the system would, and prints each screen it reaches.
 * Run: mvn -B -q test -Dtest=StartApp
 */
class StartApp : AppTest() {

    private fun show(activity: Activity) {
        waitUntil(what = "the screen to settle") { true }
        println("== ${activity.javaClass.simpleName}" + (activity.title?.let { " «$it»" } ?: ""))
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity::class.java)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        show(activity)
        shadowOf(activity).lastRequestedPermission?.let { request ->
            nextStarted() // the system's permission screen, answered here
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        val next = awaitStarted()
        activity = follow(next)
        show(activity)
    }
}
