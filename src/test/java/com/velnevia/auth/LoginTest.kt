/*
 * Signs in through the login form against the test backend and checks where each account lands.
 * The phone ending 01 has one company and goes straight to home; the phone ending 02 has two
 * companies and must pick one on the company list. A sign-in counts as successful when the stored
 * token row holds the phone and company id and LoginInfoUtil returns the same access token. Wrong
 * passwords and empty fields must start no activity.
 */
package com.velnevia.auth

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.auth.activity.SelectCompanyActivity
import com.velnevia.auth.db.AuthDB
import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    private val HOME = "com.velnevia.amstaff.activity.HomeActivity"

    /**
     * Launches a fresh login screen on every call, so one test can try several inputs in turn.
     */
    private fun login(phone: String, pwd: String): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_login_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_login_pwd).setText(pwd)
        login.findViewById<Button>(R.id.btn_login).performClick()
        return login
    }

    private fun assertSignedIn(phone: String, companyId: String) {
        // Takes the first stored token row; if getToken() returns null, the !! fails the test with
        // a NullPointerException.
        val stored = AuthDB.get().tokenDao().getToken()!!.first()
        assertEquals(phone, stored.phone)
        assertEquals(companyId, stored.companyId)
        // The token in the table and the one LoginInfoUtil returns must match.
        assertEquals(stored.access_token, LoginInfoUtil.obtianUserInfo()!!.access_token)
    }

    @Test
    fun oneCompanySignsInAndOpensHome() {
        login("13800000001", "abc12345")
        val home = awaitStarted()
        assertEquals(HOME, home.component!!.className)
        assertSignedIn("13800000001", "c1")
    }

    @Test
    fun severalCompaniesAreChosenFrom() {
        login("13800000002", "abc12345")
        val intent = awaitStarted()
        assertEquals(SelectCompanyActivity::class.java.name, intent.component!!.className)
        val select = follow<SelectCompanyActivity>(intent)
        val list = select.findViewById<RecyclerView>(R.id.rv_select_company)
        waitUntil(what = "the companies") { list.childCount == 2 }

        // Confirming before any row is tapped only raises a toast and starts nothing.
        shadowOf(select).clickMenuItem(R.id.auth_menu_select_company_sure)
        assertEquals("请选择公司", lastToast())

        // Child 1 is the second company, c2, as the final check shows.
        list.getChildAt(1).performClick()
        shadowOf(select).clickMenuItem(R.id.auth_menu_select_company_sure)
        val home = awaitStarted()
        assertEquals(HOME, home.component!!.className)
        // Home is started with CLEAR_TASK, so the login and selection screens are not left beneath
        // it.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertSignedIn("13800000002", "c2")
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        login("13800000001", "wrong-pwd")
        awaitToast("手机号或密码错误")
        // A refused login leaves no user info stored.
        assertNull(LoginInfoUtil.obtianUserInfo())
        assertNull(nextStarted())
    }

    @Test
    fun emptyFieldsAreRefused() {
        login("", "abc12345")
        assertEquals("请输入手机号", lastToast())
        login("13800000001", "")
        assertEquals("请输入密码", lastToast())
        // Neither empty field leads to another screen.
        assertNull(nextStarted())
    }
}
