/*
 * Exercises token handling on the mine-info call, which needs a signed-in user. A valid token gets
 * the user's data, and an expired one is renewed in place, so the same call still answers 200.
 * When renewal fails or no token exists, the call returns 401 and the login screen opens over a
 * cleared task.
 */
package com.velnevia.auth

import android.content.Intent
import backend.Backend
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.auth.db.AuthDB
import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.mine.net.mineApi
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The token handling of HeaderInterceptor, on a call that needs a signed-in user. */
class TokenTest : AppTest() {

    /**
     * Runs the call synchronously on the test thread, so its reply code and body can be checked at
     * once.
     */
    private fun call() = mineApi.getMineInfo().call.execute()

    private fun assertLoginOpened() {
        val login = awaitStarted()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun callsCarryTheTokenAndAnExpiredOneIsRefreshed() {
        val first = signIn()
        assertEquals("张伟", call().body()!!.data!!.userName)

        Backend.expireTokens()
        val reply = call()
        assertEquals(200, reply.code())
        assertEquals("张伟", reply.body()!!.data!!.userName)
        val renewed = LoginInfoUtil.obtianUserInfo()!!
        // The renewal must produce a new access token that still belongs to the same phone.
        assertNotEquals(first.access_token, renewed.access_token)
        assertEquals("13800000001", renewed.phone)
        // The renewed token is written to both LoginInfoUtil and the token table.
        assertEquals(renewed.access_token, AuthDB.get().tokenDao().getToken()!!.first().access_token)
    }

    @Test
    fun aFailedRefreshSendsTheUserToLogin() {
        signIn()
        Backend.start() // the server forgets every token
        assertEquals(401, call().code())
        assertLoginOpened()
    }

    @Test
    fun withNoTokenTheCallGoesOutAndLoginOpens() {
        assertEquals(401, call().code())
        assertLoginOpened()
    }
}
