package com.velnevia.testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.net.ApiInstance
import com.velnevia.auth.reposity.LoginRepository
import com.velnevia.auth.utils.LoginInfoUtil
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Base of the app's tests: the backend stand-in runs, the app points at it, and no one is signed in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: android.app.Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startBackend() {
        SPUtils.getInstance().put("baseUrl", Backend.start())
        LoginInfoUtil.initTokenInfo(null)
    }

    private val alive = mutableListOf<Activity>()

    /** Screens of an earlier test would otherwise still hear the event bus and act on the stand-in. */
    @Before
    fun trackScreens() {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { alive += a }
            override fun onActivityDestroyed(a: Activity) { alive -= a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        })
    }

    @After
    fun closeScreens() {
        val host = InstrumentationRegistry.getInstrumentation()
        alive.reversed().forEach {
            host.callActivityOnPause(it)
            host.callActivityOnStop(it)
            host.callActivityOnDestroy(it)
        }
    }

    @After
    fun resetRouter() {
        // ARouter keeps its first Application; reset it so the next test's app initialises it anew.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** Signs in through the auth API as the app does, storing the token. */
    fun signIn(phone: String = "13800000001", pwd: String = "abc12345", routeUrl: String = "qinghe"): TokenInfo {
        val token = ApiInstance.authApi.obtianToken("$routeUrl|$phone", pwd, routeUrl, routeUrl).call.execute().body()!!
        token.pwd = pwd
        LoginRepository().saveLoginToken(token)
        return token
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /**
     * Runs the main looper until the condition holds, letting its clock move on with real time; network
     * replies arrive on other threads.
     */
    fun waitUntil(timeoutMs: Long = 30000, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits for the app to start an activity, and returns its intent. */
    fun awaitStarted(): Intent {
        var intent: Intent? = null
        waitUntil(what = "an activity to start") { intent = nextStarted(); intent != null }
        return intent!!
    }

    /** Launches the activity an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(intent: Intent): T =
        launch(Class.forName(intent.component!!.className) as Class<T>, intent)

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun awaitToast(text: String) = waitUntil(what = "toast $text") { lastToast() == text }

    fun awaitText(activity: Activity, text: String) =
        waitUntil(what = "text $text") { texts(activity.window.decorView).any { it.contains(text) } }

    companion object {
        /** The texts a person sees in a view tree: visible text views, and hints of empty fields. */
        fun texts(v: View): List<String> {
            if (v.visibility != View.VISIBLE) return emptyList()
            val out = ArrayList<String>()
            if (v is TextView) {
                val t = if (v is EditText && v.text.isEmpty()) v.hint?.toString() else v.text?.toString()
                if (!t.isNullOrBlank()) out.add(t)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) out.addAll(texts(v.getChildAt(i)))
            return out
        }
    }
}
