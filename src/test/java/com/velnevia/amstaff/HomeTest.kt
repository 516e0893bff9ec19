/*
 * Drives the home screen and the splash start on top of HomeAppTest: signInAt stores the account's
 * companies and a token, then openHome or the splash brings up HomeActivity. The tests check which
 * tab fragment is visible, how back presses behave and where the splash sends a user with and
 * without a stored token. Tests that start at the splash must answer its storage permission
 * request through grantStorage before any next screen is started.
 */
package com.velnevia.amstaff

import android.Manifest
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.flyco.tablayout.CommonTabLayout
import com.velnevia.amstaff.activity.HomeActivity
import com.velnevia.amstaff.activity.SplashActivity
import com.velnevia.amstaff.fragment.FirstPageFragment
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.message.fragment.MsgMainFragment
import com.velnevia.mine.fragment.MineFragment
import com.velnevia.statistics.fragment.StatisticsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : HomeAppTest() {

    /**
     * Fragment classes in tab order, so index i here matches tab i of the tab layout; the
     * switching loop below relies on that.
     */
    private val TABS = listOf<Class<out Fragment>>(FirstPageFragment::class.java, MsgMainFragment::class.java, StatisticsFragment::class.java, MineFragment::class.java)

    /**
     * single throws unless exactly one tab fragment is visible, so every call also checks that
     * switching hid the previous fragment.
     */
    private fun shown(home: HomeActivity): Fragment =
        home.supportFragmentManager.fragments.single { it.javaClass in TABS && !it.isHidden }

    @Test
    fun fourTabsSwitchTheirFragments() {
        signInAt()
        val home = openHome()
        val tabs = home.findViewById<CommonTabLayout>(R.id.tab_home)
        assertEquals(listOf("首页", "消息", "统计", "我的"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        waitUntil(what = "the first page") { shown(home) is FirstPageFragment }
        // Visits tabs 1, 2, 3 and ends on 0, so every fragment is reached and the final assertion
        // can find the layout back on the first tab.
        for (i in listOf(1, 2, 3, 0)) {
            (tabs.getChildAt(0) as ViewGroup).getChildAt(i).performClick()
            // The tab layout's first child holds one clickable view per tab; after each click this
            // waits until the visible fragment is of that tab's class.
            waitUntil(what = TABS[i].simpleName) { TABS[i].isInstance(shown(home)) }
        }
        assertEquals(0, tabs.currentTab)
    }

    @Test
    fun aSecondBackPressWithinASecondExits() {
        signInAt()
        val home = openHome()
        // The first press only shows the toast and keeps the activity open. The second press
        // follows at once, so it falls inside the one-second window and finishes the activity.
        home.onBackPressed()
        assertEquals("再次点击以退出", lastToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    private fun grantStorage(splash: SplashActivity) {
        // Takes the permission screen's intent off the started list, so it is not mistaken for the
        // splash's next screen.
        nextStarted() // the system's permission screen
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Grants both storage permissions under the request code the splash uses.
        splash.onRequestPermissionsResult(10258, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
    }

    @Test
    fun withNoTokenTheStartGoesThroughLoginToHome() {
        val splash = launch(SplashActivity::class.java)
        grantStorage(splash)
        val login = follow<LoginActivity>(awaitStarted())
        login.findViewById<EditText>(R.id.et_login_phone).setText("13800000001")
        login.findViewById<EditText>(R.id.et_login_pwd).setText("abc12345")
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        val intent = awaitStarted()
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        val home = follow<HomeActivity>(intent)
        // The company name only shows once sign-in has stored and chosen a company, so seeing it
        // confirms that step.
        awaitText(home, "青禾物业服务有限公司")
    }

    @Test
    fun withAStoredTokenTheStartOpensHome() {
        signInAt()
        val splash = launch(SplashActivity::class.java)
        grantStorage(splash)
        val intent = awaitStarted()
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        awaitText(follow<HomeActivity>(intent), "青禾物业服务有限公司")
    }
}
