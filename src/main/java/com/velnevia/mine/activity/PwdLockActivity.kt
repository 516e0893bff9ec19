/*
 * Settings screen for a lock on the app. The fingerprint row appears only on API 23+ devices that
 * have fingerprint hardware with enrolled prints. The gesture switch mirrors whether a non-blank
 * gesture password is stored under a key in the "mineSP" preferences. Checking the switch opens
 * the /mine/GesturePwd route, and unchecking it clears the stored value. onRestart re-syncs the
 * switch with storage when the user comes back, using isGestureSwitchFromCode so that sync does
 * not start navigation again.
 */
package com.velnevia.mine.activity

import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.visible
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.PwdLockViewModel
import kotlinx.android.synthetic.main.mi_activity_pwd_lock.*

@InstallViewModel(viewModelclass = PwdLockViewModel::class)
class PwdLockActivity : BaseActivity<PwdLockViewModel>() {

    // True only while onRestart sets the switch, so the listener treats that change as a sync
    // rather than a user request.
    private var isGestureSwitchFromCode = false

    override fun LayoutId() = R.layout.mi_activity_pwd_lock

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.pwd_lock)
        // 判断是否支持指纹识别
        if (Build.VERSION.SDK_INT >= 23) {
            val fingerprintManager = getSystemService("fingerprint") as FingerprintManager?
            if (fingerprintManager != null) {
                val isHardwareDetected = fingerprintManager.isHardwareDetected
                val hasEnrolledFingerprints = fingerprintManager.hasEnrolledFingerprints()
                if (isHardwareDetected && hasEnrolledFingerprints) {
                    tv_pwd_lock_finger.visible()
                    switch_pwd_lock_finger.visible()
                }
            }
        }
        // Set before the listener is attached, so a stored gesture does not open its setup again.
        switch_pwd_lock_hand.isChecked = !SPUtils.getInstance("mineSP").getString("com.velnevia.mine.gesturePWD").isNullOrBlank()
        initListener()
    }

    override fun onRestart() {
        super.onRestart()
        val gesturePWD = SPUtils.getInstance("mineSP").getString("com.velnevia.mine.gesturePWD")
        isGestureSwitchFromCode = true
        // If the user leaves gesture setup without saving, the stored string is blank and the
        // switch is unchecked, which writes an empty string again.
        switch_pwd_lock_hand.isChecked = !gesturePWD.isNullOrBlank()
        isGestureSwitchFromCode = false
    }

    override fun initListener() {
        switch_pwd_lock_hand.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked || isGestureSwitchFromCode) {
                // Writing an empty string counts as off, because every read checks isNullOrBlank.
                if (!isChecked) SPUtils.getInstance("mineSP").put("com.velnevia.mine.gesturePWD", "")
            } else {
                isGestureSwitchFromCode = false
                ARouter.getInstance().build("/mine/GesturePwd").navigation()
            }

        }
    }
}
