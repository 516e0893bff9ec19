package com.velnevia.amstaff

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.amstaff.activity.SplashActivity
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.testing.AppTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start: launches the manifest's launcher activity under Robolectric with the backend stand-in running,
 * answers the permission request as the system would, signs in on the login screen as a person would (typing
 * 13800000001 / abc12345 and tapping 登录) and prints each screen it reaches, with the dialogs shown over it.
 * Run: mvn -B -q test -Dtest=StartApp
 */
class StartApp : AppTest() {

    private fun show(activity: Activity, settled: () -> Boolean = { true }) {
        waitUntil(what = "the screen to settle") { settled() }
        println("== ${activity.javaClass.simpleName}" + (activity.title?.let { " «$it»" } ?: ""))
        texts(activity.window.decorView).forEach { println("   $it") }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("   -- dialog")
            texts(dialog.window!!.decorView).forEach { println("      $it") }
        }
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
        activity = follow(awaitStarted())
        if (activity is LoginActivity) {
            show(activity)
            activity.findViewById<EditText>(R.id.et_login_phone).setText("13800000001")
            activity.findViewById<EditText>(R.id.et_login_pwd).setText("abc12345")
            println("   (types 13800000001 / abc12345, taps 登录)")
            activity.findViewById<android.view.View>(R.id.btn_login).performClick()
            activity = follow(awaitStarted())
        }
        val todos: RecyclerView? = activity.findViewById(R.id.rv_first_page_waiting_do)
        show(activity) { todos == null || (todos.adapter?.itemCount ?: 0) > 1 }
    }
}
