/*
 * Drives the password-reset screen against the test backend. Entering the phone enables the send
 * button. The backend's last issued code is then typed in with a new password, and the outcome is
 * judged by the toast, by whether the screen finishes and by signing in again with the new
 * password. The submit button's enabling rules are checked without the server, and a code that is
 * sure to be wrong must be refused.
 */
package com.velnevia.auth

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.velnevia.auth.activity.FindPwdActivity
import com.velnevia.auth.bean.LoginModel
import com.velnevia.auth.net.ApiInstance
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FindPwdTest : AppTest() {

    /**
     * All three tests use this one phone, and Backend.lastCode reads the code issued for it.
     */
    private val phone = "13800000001"

    /**
     * Sets the text directly; setText fires the field's text watchers as typing does, so the
     * buttons' enabled states update.
     */
    private fun FindPwdActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun codeIsSentAndThePasswordReset() {
        val screen = launch(FindPwdActivity::class.java)
        val send = screen.findViewById<TextView>(R.id.tv_find_pwd_send)
        screen.type(R.id.et_find_pwd_phone, phone)
        assertTrue(send.isEnabled)
        send.performClick()
        // The code counts as sent once the button is disabled and shows the countdown prefix;
        // reading lastCode before that could find nothing.
        waitUntil(what = "the countdown") { !send.isEnabled && send.text.startsWith("发送验证码(") }

        screen.type(R.id.et_find_pwd_verify_code, Backend.lastCode(phone))
        screen.type(R.id.et_find_pwd_pwd, "newpass99")
        val sure = screen.findViewById<Button>(R.id.btn_find_pwd_sure)
        assertTrue(sure.isEnabled)
        sure.performClick()
        awaitToast("密码重置成功")
        assertTrue(screen.isFinishing)
        // The company-list call with the new password must answer status 200, which shows that the
        // server accepted the reset and not just the screen.
        val companies = ApiInstance.authApi.company(LoginModel(phone, "newpass99")).call.execute().body()!!
        assertEquals(200, companies.status)
    }

    @Test
    fun shortPasswordOrCodeKeepsSubmitDisabled() {
        val screen = launch(FindPwdActivity::class.java)
        val sure = screen.findViewById<Button>(R.id.btn_find_pwd_sure)
        screen.type(R.id.et_find_pwd_phone, phone)
        screen.type(R.id.et_find_pwd_verify_code, "123456")
        screen.type(R.id.et_find_pwd_pwd, "short77")
        // A 7-character password keeps submit disabled even with a 6-digit code. A 9-character
        // password enables it, and cutting the code to 5 digits disables it again.
        assertFalse(sure.isEnabled)
        screen.type(R.id.et_find_pwd_pwd, "longer888")
        assertTrue(sure.isEnabled)
        screen.type(R.id.et_find_pwd_verify_code, "12345")
        assertFalse(sure.isEnabled)
    }

    @Test
    fun wrongCodeIsRefusedByTheServer() {
        val screen = launch(FindPwdActivity::class.java)
        screen.type(R.id.et_find_pwd_phone, phone)
        screen.findViewById<TextView>(R.id.tv_find_pwd_send).performClick()
        waitUntil(what = "the code") { Backend.lastCode(phone) != null }
        // Picks a code that always differs from the issued one: 111111 only when the issued code
        // is 000000, and 000000 otherwise.
        screen.type(R.id.et_find_pwd_verify_code, if (Backend.lastCode(phone) == "000000") "111111" else "000000")
        screen.type(R.id.et_find_pwd_pwd, "newpass99")
        screen.findViewById<Button>(R.id.btn_find_pwd_sure).performClick()
        awaitToast("验证码错误")
        // After the refusal the screen stays open so the user can correct the code.
        assertFalse(screen.isFinishing)
    }
}
