/*
 * Logs in with a phone number and password through LoginViewModel and routes the result. A tap on
 * the login button checks the inputs and calls login. When companyData reports several companies,
 * SelectCompanyActivity opens with the same credentials. tokenData opens the home screen as a new
 * task.
 */
package com.velnevia.auth.activity

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.auth.INTENT_PWD
import com.velnevia.auth.INTENT_USER_NAME
import com.velnevia.auth.R
import com.velnevia.auth.viewmodel.LoginViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import kotlinx.android.synthetic.main.auth_activity_login.*

/**
 * 登录：手机号 + 密码；一家公司直接获取 token 进入首页，多家公司先选择公司
 */
@InstallViewModel(LoginViewModel::class)
class LoginActivity : BaseActivity<LoginViewModel>() {

    override fun LayoutId(): Int = R.layout.auth_activity_login

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.login)
        // Prefills the phone field from the last saved token; the field stays empty when there is
        // no saved token.
        et_login_phone.setText(viewModel.lastToken()?.phone)
        initListener()
        // Any status other than 200, including a null response, shows the message as a toast. With
        // one company or none, nothing happens in this observer.
        viewModel.companyData.onObserver(this, { response ->
            if (response?.status != 200) {
                showToast(response?.message)
            } else if ((response.data?.size ?: 0) > 1) {
                startActivity(Intent(this, SelectCompanyActivity::class.java)
                    .putExtra(INTENT_USER_NAME, et_login_phone.text.toString().trim())
                    .putExtra(INTENT_PWD, et_login_pwd.text.toString()))
            }
        }, { _, msg -> showToast(msg) })
        viewModel.tokenData.onObserver(this, {
            // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK removes the login
            // screen and everything under it, so Back does not return here.
            ARouter.getInstance().build("/main/Home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(this)
        }, { _, msg -> showToast(msg) })
    }

    override fun initListener() {
        btn_login.setOnClickListener {
            val phone = et_login_phone.text.toString().trim()
            val pwd = et_login_pwd.text.toString()
            // The phone is checked before the password. The phone is trimmed, while the password
            // is sent exactly as typed.
            when {
                phone.isEmpty() -> showToast(getString(R.string.login_phone_hint))
                pwd.isEmpty() -> showToast(getString(R.string.login_pwd_hint))
                else -> viewModel.login(phone, pwd)
            }
        }
        tv_login_find_pwd.setOnClickListener { startActivity(Intent(this, FindPwdActivity::class.java)) }
        tv_login_agreement.setOnClickListener {
            // The agreement link sends type 1 and the privacy link below sends type 0, both to the
            // same screen.
            ARouter.getInstance().build("/auth/agreement").withInt("type", 1).navigation(this)
        }
        tv_login_privacy.setOnClickListener {
            ARouter.getInstance().build("/auth/agreement").withInt("type", 0).navigation(this)
        }
    }
}
