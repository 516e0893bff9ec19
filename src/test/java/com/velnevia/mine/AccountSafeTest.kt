/*
 * Exercises the account-safety screens: changing the phone with an SMS code, changing the
 * password, and the gesture lock. open() launches AccountSafeActivity, taps one row and follows
 * the intent that row starts, returning the new screen with the type the caller names. Phone and
 * password changes are checked end to end through canSignIn, which asks the auth API for a token
 * with a given phone and password. The gesture tests write and read the "mineSP" SPUtils store,
 * where the gesture is kept as a list of node numbers and as an empty string once it is switched
 * off.
 */
package com.velnevia.mine

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import backend.Backend
import com.blankj.utilcode.util.SPUtils
import com.velnevia.auth.net.ApiInstance
import com.velnevia.mine.activity.AccountSafeActivity
import com.velnevia.mine.activity.GesturePwdActivity
import com.velnevia.mine.activity.ModifyPhoneActivity
import com.velnevia.mine.activity.ModifyPwdActivity
import com.velnevia.mine.activity.PwdLockActivity
import com.velnevia.mylib.wdiget.Lock9View
import com.velnevia.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Account and security: change phone (verify code to the old phone), change password, gesture lock. */
class AccountSafeTest : AppTest() {

    /** Opens account safety and taps one of its rows; returns the screen it opens. */
    private fun <T : android.app.Activity> open(row: Int): T {
        // The cast to T is unchecked, so the caller's type must match the activity the row really
        // starts.
        launch(AccountSafeActivity::class.java).findViewById<View>(row).performClick()
        return follow(awaitStarted())
    }

    private fun type(screen: android.app.Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /** True if the auth server signs the phone in with the password. */
    private fun canSignIn(phone: String, pwd: String) =
        ApiInstance.authApi.obtianToken("qinghe|$phone", pwd, "qinghe", "qinghe").call.execute().isSuccessful

    private fun sendCode(screen: ModifyPhoneActivity): String {
        type(screen, R.id.et_modify_phone_old_phone, "13800000001")
        val send = screen.findViewById<TextView>(R.id.tv_modify_phone_send)
        assertTrue(send.isEnabled)
        send.performClick()
        // The button showing the 60-second countdown and being disabled proves the code request
        // went out.
        waitUntil(what = "countdown") { send.text.toString() == "发送验证码(60)" && !send.isEnabled }
        // Reads the code the backend recorded for the old phone, the one the test just used to ask
        // for it.
        return Backend.lastCode("13800000001")!!
    }

    @Test
    fun changePhoneWithTheCodeSentToTheOldPhone() {
        signIn()
        val screen = open<ModifyPhoneActivity>(R.id.lr_mine_info_modify_phone)
        assertEquals("修改手机号", screen.title)
        val code = sendCode(screen)
        type(screen, R.id.et_modify_phone_new_phone, "13900000009")
        type(screen, R.id.et_modify_phone_verify_code, code)
        screen.findViewById<View>(R.id.btn_modify_phone_sure).performClick()
        waitUntil(what = "the screen to close") { screen.isFinishing }

        // After the change, the new phone signs in with the unchanged password and the old phone
        // no longer does.
        assertTrue(canSignIn("13900000009", "abc12345"))
        assertFalse(canSignIn("13800000001", "abc12345"))
    }

    @Test
    fun wrongCodeKeepsThePhone() {
        signIn()
        val screen = open<ModifyPhoneActivity>(R.id.lr_mine_info_modify_phone)
        val sure = screen.findViewById<View>(R.id.btn_modify_phone_sure)
        val code = sendCode(screen)
        type(screen, R.id.et_modify_phone_new_phone, "13900000009")
        // A five-digit code leaves the button disabled; only the six-digit codes typed next let it
        // be pressed.
        type(screen, R.id.et_modify_phone_verify_code, "12345")
        assertFalse(sure.isEnabled)
        // Chooses a six-digit code that is sure to differ from the real one.
        type(screen, R.id.et_modify_phone_verify_code, if (code == "000000") "111111" else "000000")
        sure.performClick()
        awaitToast("验证码错误")
        assertFalse(screen.isFinishing)
        assertTrue(canSignIn("13800000001", "abc12345"))
    }

    @Test
    fun changePassword() {
        signIn()
        val screen = open<ModifyPwdActivity>(R.id.lr_mine_info_modify_pwd)
        val sure = screen.findViewById<View>(R.id.btn_modify_pwd_sure)
        // A wrong old password gives a toast and keeps the screen open; the same screen is then
        // reused with the right one.
        type(screen, R.id.et_modify_pwd_old_pwd, "abc99999")
        type(screen, R.id.et_modify_pwd_new_pwd, "newpass99")
        sure.performClick()
        awaitToast("原密码错误")

        type(screen, R.id.et_modify_pwd_old_pwd, "abc12345")
        sure.performClick()
        waitUntil(what = "the screen to close") { screen.isFinishing }
        assertTrue(canSignIn("13800000001", "newpass99"))
        assertFalse(canSignIn("13800000001", "abc12345"))
    }

    @Test
    fun shortPasswordIsRefused() {
        signIn()
        val screen = open<ModifyPwdActivity>(R.id.lr_mine_info_modify_pwd)
        val sure = screen.findViewById<View>(R.id.btn_modify_pwd_sure)
        type(screen, R.id.et_modify_pwd_old_pwd, "abc12345")
        // Seven characters leave the button disabled; eight, typed below, enable it.
        type(screen, R.id.et_modify_pwd_new_pwd, "short12")
        assertFalse(sure.isEnabled)
        sure.performClick()
        assertFalse(screen.isFinishing)
        type(screen, R.id.et_modify_pwd_new_pwd, "short123")
        assertTrue(sure.isEnabled)
    }

    /** Draws a pattern through the nodes (1..9, row by row) of the lock view. */
    private fun draw(lock: Lock9View, vararg nodes: Int) {
        // The nodes sit in a centred square of side min(width, height), and cell is a third of it.
        // For a 300 x 450 view, cell = 100, the vertical margin is (450 - 300) / 2 = 75, and node
        // 6 lands at x = (5 % 3 + 0.5) * 100 = 250, y = 75 + (5 / 3 + 0.5) * 100 = 225.
        val cell = minOf(lock.width, lock.height) / 3f
        fun ev(action: Int, node: Int) = MotionEvent.obtain(0, 0, action,
            (lock.width - cell * 3) / 2 + ((node - 1) % 3 + 0.5f) * cell, (lock.height - cell * 3) / 2 + ((node - 1) / 3 + 0.5f) * cell, 0)
        // The gesture is a down on the first node, a move through each of the others in turn, and
        // an up on the last.
        lock.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, nodes.first()))
        nodes.drop(1).forEach { lock.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, it)) }
        lock.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, nodes.last()))
    }

    @Test
    fun storedGestureShowsTheSwitchOn() {
        signIn()
        // The gesture is stored before launch so the screen finds it when it is created.
        SPUtils.getInstance("mineSP").put("com.velnevia.mine.gesturePWD", "[1,2,3,6]")
        val hand = launch(PwdLockActivity::class.java).findViewById<Switch>(R.id.switch_pwd_lock_hand)
        assertTrue(hand.isChecked)
        // A switch turned on from the stored state must not start the drawing screen.
        assertNull(nextStarted())
        hand.isChecked = false
        // Switching off clears the stored gesture to an empty string.
        assertEquals("", SPUtils.getInstance("mineSP").getString("com.velnevia.mine.gesturePWD"))
    }

    @Test
    fun gesturePasswordIsSetConfirmedAndCleared() {
        signIn()
        launch(AccountSafeActivity::class.java).findViewById<View>(R.id.lr_mine_info_pwd_lock).performClick()
        // The screen is built from the started intent with a controller kept in hand, so its
        // lifecycle can be driven again later.
        val lockScreen = Robolectric.buildActivity(PwdLockActivity::class.java, awaitStarted()).setup()
        val hand = lockScreen.get().findViewById<Switch>(R.id.switch_pwd_lock_hand)
        hand.isChecked = true
        val gesture = follow<GesturePwdActivity>(awaitStarted())
        val lock = gesture.findViewById<Lock9View>(R.id.lock9_gesture_pwd)
        val hint = gesture.findViewById<TextView>(R.id.hint_desc_tv)
        // draw() computes points from the view's size, so the lock has to be laid out first.
        waitUntil(what = "lock laid out") { lock.width > 0 }

        draw(lock, 1, 2, 3)
        assertEquals("至少连接4个点，请重新绘制", lastToast())
        // The first valid draw is held for confirmation; the differing pattern that follows is
        // refused and the prompt stays.
        draw(lock, 1, 2, 3, 6)
        assertEquals("请再次绘制手势密码", hint.text.toString())
        draw(lock, 1, 2, 3, 5)
        assertEquals("请再次绘制手势密码", hint.text.toString())
        // A second draw matching the first saves it in the node-list form the switch test also
        // uses.
        draw(lock, 1, 2, 3, 6)
        assertEquals("手势密码设置成功", hint.text.toString())
        assertEquals("[1,2,3,6]", SPUtils.getInstance("mineSP").getString("com.velnevia.mine.gesturePWD"))

        // Running the screen through stop and restart shows that it re-reads the saved gesture
        // without opening the drawing screen again.
        lockScreen.pause().stop().restart().start().resume()
        assertTrue(hand.isChecked)
        assertNull(nextStarted())
        hand.isChecked = false
        assertEquals("", SPUtils.getInstance("mineSP").getString("com.velnevia.mine.gesturePWD"))
    }
}
