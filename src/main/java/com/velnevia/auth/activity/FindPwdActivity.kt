/*
 * Lets a user reset a password with a phone number, a 6-character verification code and a new
 * password, using the view model both to send the code and to reset. initData registers the
 * observers and listeners: a successful reset shows a toast and closes the screen, and a
 * successful send disables the send button and starts a 60-second countdown. One text watcher on
 * all three fields enables the submit and send buttons only while the input passes its checks. The
 * countdown field timeLast is shared by that watcher and the timer, so typing cannot re-enable
 * sending while it is above zero.
 */
package com.velnevia.auth.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.blankj.utilcode.util.RegexUtils
import com.velnevia.auth.R
import com.velnevia.auth.viewmodel.FindPwdViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import kotlinx.android.synthetic.main.auth_activity_find_pwd.*
import java.util.Timer
import java.util.TimerTask

@InstallViewModel(viewModelclass = FindPwdViewModel::class)
class FindPwdActivity : BaseActivity<FindPwdViewModel>() {
    override fun LayoutId(): Int {
        return R.layout.auth_activity_find_pwd
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.find_pwd)

        initListener()
        // The value of a successful reset is ignored, and on failure the message is shown as
        // given.
        viewModel.resetPwdLiveData.onObserver(this, onSuccess = { _ ->
            showToast(getString(R.string.reset_pwd_success))
            finish()
        }, onFailed = { _, msg ->
            showToast(msg)
        })

        // Only a true result starts the countdown; false or null is treated as a failed send.
        viewModel.sendVerifyLiveData.onObserver(this, onSuccess = { success ->
            if (success == true) {
                tv_find_pwd_send.isEnabled = false
                startTimer()
            } else {
                showToast(getString(R.string.send_verify_fail))
            }
        }, onFailed = { _, msg ->
            showToast(msg)
        })

    }

    /**
     * Tracks whether the password field currently shows plain text; it starts hidden.
     */
    private var showPwd = false

    override fun initListener() {
        iv_find_pwd_show_pwd.setOnClickListener {
            // The selection is saved and restored after each swap so the cursor stays where it was
            // when the transformation method changes.
            val start = et_find_pwd_pwd.selectionStart
            val end = et_find_pwd_pwd.selectionEnd

            if (showPwd) {
                showPwd = false
                et_find_pwd_pwd.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                et_find_pwd_pwd.setSelection(start, end)
                iv_find_pwd_show_pwd.setImageResource(R.mipmap.icon_pwd_unshow)
            } else {
                et_find_pwd_pwd.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                et_find_pwd_pwd.setSelection(start, end)
                showPwd = true
                iv_find_pwd_show_pwd.setImageResource(R.mipmap.icon_pwd_show)
            }
        }

        btn_find_pwd_sure.setOnClickListener {
            // The raw texts are passed unchanged; the watcher below has already required a valid
            // phone, at least 8 password characters and a 6-character code.
            viewModel.resetPwd(
                et_find_pwd_phone.text.toString(),
                et_find_pwd_verify_code.text.toString(),
                et_find_pwd_pwd.text.toString()
            )
        }

        // Enables the submit and send buttons depending on the entered phone, password and code
        val watcher = object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // For example, a valid phone, an 8-character password and a 5-digit code leave
                // submit disabled until the sixth digit is typed.
                val isMobile = RegexUtils.isMobileSimple(et_find_pwd_phone.text)
                btn_find_pwd_sure.isEnabled = isMobile &&
                        et_find_pwd_pwd.text.length >= 8 &&
                        et_find_pwd_verify_code.text.length == 6
                // Send stays disabled while a countdown runs, even when the phone becomes valid.
                tv_find_pwd_send.isEnabled = isMobile && timeLast <= 0
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        }
        et_find_pwd_phone.addTextChangedListener(watcher)
        et_find_pwd_pwd.addTextChangedListener(watcher)
        et_find_pwd_verify_code.addTextChangedListener(watcher)

        tv_find_pwd_send.setOnClickListener {
            // Only the phone number is sent; the watcher keeps this button disabled until the
            // number passes the mobile check.
            viewModel.sendVerifyCode(et_find_pwd_phone.text.toString())
        }
    }

    /**
     * Seconds left before another code may be sent; 0 or less means no countdown is running.
     */
    var timeLast = 0
    private var timer: Timer? = null

    // Counts down once per second before the verify code can be sent again
    private fun startTimer() {
        // The count resets to 60 on each call. The first tick runs at once and shows 60, the text
        // counts down to 1, and the 61st tick re-enables sending about a minute later.
        timeLast = 60
        // One Timer is reused across sends, and each call schedules a new task on it.
        if (timer == null) {
            timer = Timer()
        }
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // Timer ticks run on a background thread, so view changes are posted to the UI
                // thread.
                runOnUiThread {
                    if (timeLast <= 0) {
                        // Sending is re-enabled only if the phone field still holds a valid
                        // number.
                        tv_find_pwd_send.isEnabled = RegexUtils.isMobileSimple(et_find_pwd_phone.text)
                        tv_find_pwd_send.setText(R.string.send_verify_code)
                        // This is the TimerTask's cancel: it stops only this task and leaves the
                        // Timer usable for the next send.
                        cancel()
                    } else {
                        tv_find_pwd_send.text =
                            getString(R.string.send_verify_code) +
                                    "(" + timeLast + ")"
                        timeLast--
                    }
                }
            }
        }, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that no further ticks are scheduled once the activity is gone.
        timer?.cancel()
    }
}
