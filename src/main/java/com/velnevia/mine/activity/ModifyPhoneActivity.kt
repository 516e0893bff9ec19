/*
 * Lets the user change their phone number: enter the old number, the new number and a verification
 * code sent to the old number. Text watchers keep the send and confirm buttons enabled only while
 * the inputs pass their checks. A successful send starts a 60 second countdown that blocks
 * re-sending. A successful change closes the screen; any failure shows a toast.
 */
package com.velnevia.mine.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.RegexUtils
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.click
import com.velnevia.frame.common.showToast
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.ModifyPhoneViewModel
import kotlinx.android.synthetic.main.mi_activity_modify_phone.*
import java.util.Timer
import java.util.TimerTask

@InstallViewModel(viewModelclass = ModifyPhoneViewModel::class)
class ModifyPhoneActivity : BaseActivity<ModifyPhoneViewModel>() {
    /**
     * Seconds left before another code may be sent. The watcher and the timer both read it, and
     * the send button may only be re-enabled once it reaches 0.
     */
    private var timeLast = 0
    private var timer: Timer? = null

    override fun LayoutId(): Int {
        return R.layout.mi_activity_modify_phone
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.modify_phone)
        initListener()
        // Only status 200 counts as success. Any other status shows the server's message, or the
        // local fallback text when that message is null.
        viewModel.liveData.onObserver(this, { response ->
            if (response?.status == 200) {
                finish()
            } else {
                showToast(response?.message ?: getString(R.string.modify_fail))
            }
        }, { _, msg ->
            showToast(msg)
        })
        // A send counts as successful only when data is true and status is 200. A null response or
        // null data is treated as false.
        viewModel.verifyCodeLiveData.onObserver(this, { response ->
            val sent = response?.data ?: false
            if (sent && response?.status == 200) {
                tv_modify_phone_send.isEnabled = false
                startTimer()
            } else {
                showToast(response?.message ?: getString(R.string.send_verify_fail))
            }
        }, { _, msg ->
            showToast(msg)
        })
    }

    override fun initListener() {
        btn_modify_phone_sure.setOnClickListener {
            viewModel.modifyPhone(
                et_modify_phone_old_phone.text.toString(),
                et_modify_phone_new_phone.text.toString(),
                et_modify_phone_verify_code.text.toString()
            )
        }
        // One watcher is shared by all three fields, so editing any of them re-checks both
        // buttons. Confirm needs both numbers to pass the mobile check and a code of exactly six
        // characters; a five-character code keeps it disabled.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val oldPhone = et_modify_phone_old_phone.text
                val oldPhoneValid = RegexUtils.isMobileSimple(oldPhone)
                val newPhone = et_modify_phone_new_phone.text
                val newPhoneValid = RegexUtils.isMobileSimple(newPhone)
                btn_modify_phone_sure.isEnabled = oldPhoneValid && newPhoneValid && et_modify_phone_verify_code.text.length == 6
                // During the countdown, timeLast is above 0, so a valid old number alone cannot
                // re-enable sending.
                tv_modify_phone_send.isEnabled = oldPhoneValid && timeLast <= 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        et_modify_phone_old_phone.addTextChangedListener(textWatcher)
        et_modify_phone_new_phone.addTextChangedListener(textWatcher)
        et_modify_phone_verify_code.addTextChangedListener(textWatcher)
        tv_modify_phone_send.click {
            // The code goes to the old number, the same one the send button's enable check
            // validates.
            viewModel.sendVerifyCode(et_modify_phone_old_phone.text.toString())
        }
    }

    /**
     * The task runs at once and then every 1000 ms on the UI thread. With timeLast at 60, the
     * first tick shows (60) and leaves 59. The sixty-first tick sees 0, restores the plain label,
     * re-enables sending if the old number is valid, and cancels only this task.
     */
    private fun startTimer() {
        timeLast = 60
        // The timer is created once and reused for every countdown; each successful send schedules
        // a new task on it.
        if (timer == null) {
            timer = Timer()
        }
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (timeLast <= 0) {
                        tv_modify_phone_send.isEnabled = RegexUtils.isMobileSimple(et_modify_phone_old_phone.text)
                        tv_modify_phone_send.setText(com.velnevia.auth.R.string.send_verify_code)
                        cancel()
                    } else {
                        tv_modify_phone_send.text = "${getString(R.string.send_verify_code)}(${timeLast})"
                        timeLast--
                    }
                }
            }
        }, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops pending ticks, so none touch views after the activity is
        // destroyed.
        timer?.cancel()
    }
}
