/*
 * Checks MineFragment, hosted in a bare AppCompatActivity, and the screens its rows open. tap()
 * clicks a view and returns the intent that click started, and follow() then builds that screen. A
 * test either inspects the intent's extras or follows it and reads the new screen. The companion
 * findText is also used by other tests to find dialog and popup items.
 */
package com.velnevia.mine

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.velnevia.auth.activity.AgreementActivity
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.auth.db.AuthDB
import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.mine.activity.AboutUsActivity
import com.velnevia.mine.activity.MineInfoActivity
import com.velnevia.mine.activity.MsgNotifyActivity
import com.velnevia.mine.activity.WebActivity
import com.velnevia.mine.fragment.MineFragment
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.testing.AppTest
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The mine tab: header, my info, web pages, about us, notifications, log out. */
class MineTest : AppTest() {

    private fun mine(): MineFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        return MineFragment().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    private fun tap(fragment: MineFragment, id: Int): Intent {
        fragment.requireView().findViewById<View>(id).performClick()
        // awaitStarted expects the click to start an activity and hands back its intent.
        return awaitStarted()
    }

    private fun lr(view: View, id: Int) = view.findViewById<UKLRView>(id).text.toString()

    @Test
    fun headerAndMyInfo() {
        signIn()
        val mine = mine()
        // The header fills in after the profile loads, hence the wait.
        waitUntil(what = "header") { texts(mine.requireView()).containsAll(listOf("张伟", "客服部-物业管家")) }

        val info = follow<MineInfoActivity>(tap(mine, R.id.lr_me_home_my_message))
        assertEquals("我的信息", info.title)
        waitUntil(what = "my info") { lr(info.window.decorView, R.id.lr_mine_info_name) == "张伟" }
        val v = info.window.decorView
        // The expected values are in the same order as the row ids below.
        assertEquals(listOf("13800000001", "zhangwei@mail.example", "E0001", "物业管家", "客服部", "主管"),
            listOf(R.id.lr_mine_info_phone, R.id.lr_mine_info_email, R.id.lr_mine_info_work_number, R.id.lr_mine_info_role,
                R.id.lr_mine_info_department, R.id.lr_mine_info_position).map { lr(v, it) })
    }

    @Test
    fun feedbackAndHelpShowTheStandInsPages() {
        signIn()
        val mine = mine()
        // Each triple holds the row to tap, the path passed in the intent's extra and the title
        // the served page must carry.
        for ((id, path, title) in listOf(Triple(R.id.lr_me_home_feedback, "/feedlist", "意见反馈"),
                Triple(R.id.lr_me_home_help, "/helpCenter", "帮助中心"))) {
            val intent = tap(mine, id)
            assertEquals(path, intent.getStringExtra("WEB_ACTIVITY_URL"))
            val web = follow<WebActivity>(intent)
            val url = shadowOf(web.findViewById<WebView>(R.id.wv_web)).lastLoadedUrl
            // WebActivity loads the path under "h5" on the backend's URL rather than the bare path
            // it was given.
            assertEquals("${backend.Backend.url()}h5${path}", url)
            // Fetches that URL with a plain OkHttp call to prove the backend really serves a page
            // there.
            val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
            assertTrue(page, page.contains("<title>$title</title>"))
        }
    }

    @Test
    fun aboutUsAndNotifications() {
        signIn()
        val mine = mine()
        val about = follow<AboutUsActivity>(tap(mine, R.id.lr_me_home_aboue_us))
        assertEquals("1.0.0", lr(about.window.decorView, R.id.lr_about_us_version))
        about.findViewById<View>(R.id.tv_about_privacy).performClick()
        val privacy = awaitStarted()
        assertEquals(AgreementActivity::class.java.name, privacy.component!!.className)
        // The privacy link opens AgreementActivity with type 0, and the user-agreement link below
        // uses type 1.
        assertEquals(0, privacy.getIntExtra("type", -1))
        about.findViewById<View>(R.id.about_user_agreement).performClick()
        assertEquals(1, awaitStarted().getIntExtra("type", -1))

        assertEquals("新消息通知", follow<MsgNotifyActivity>(tap(mine, R.id.lr_me_home_new_message)).title)
    }

    @Test
    fun logoutClearsTheTokenAndOpensLogin() {
        signIn()
        val mine = mine()
        mine.requireView().findViewById<View>(R.id.tv_me_home_logout).performClick()
        // The confirm dialog may show only after the click is handled, so the test waits until it
        // is showing.
        waitUntil(what = "confirm dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialog).contains("确定退出当前账号？"))
        findText(dialog, "确定")!!.performClick()

        val login = awaitStarted()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // CLEAR_TASK must be set so the login screen replaces the whole back stack.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(LoginInfoUtil.obtianUserInfo())
        // Logging out must clear both the cached user info and the stored token.
        assertTrue(AuthDB.get().tokenDao().getToken().isNullOrEmpty())
    }

    companion object {
        /**
         * Depth-first search returning the first match in child order. Only the matching text
         * view's own visibility is checked, so a visible text inside a hidden group still matches.
         */
        fun findText(v: View, text: String): View? {
            if (v is android.widget.TextView && v.text.toString() == text && v.visibility == View.VISIBLE) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
            return null
        }
    }
}
