/*
 * Lists account-security options and sends each click to its screen: phone change, password change
 * or gesture lock. The activity is itself the click listener, so initListener registers it on all
 * three rows and onClick picks the route by the clicked view's id.
 */
package com.velnevia.mine.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.AccountSafeViewModel
import kotlinx.android.synthetic.main.mi_activity_account_safe.*

@InstallViewModel(viewModelclass = AccountSafeViewModel::class)
class AccountSafeActivity : BaseActivity<AccountSafeViewModel>(), View.OnClickListener {
    override fun LayoutId() = R.layout.mi_activity_account_safe

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.account_safe)
        initListener()
    }

    override fun initListener() {
        lr_mine_info_modify_phone.setOperatingClick(this)
        lr_mine_info_modify_pwd.setOperatingClick(this)
        //手势密码
        lr_mine_info_pwd_lock.setOperatingClick(this)
    }

    // A click from any other view id matches no branch and does nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.lr_mine_info_modify_phone -> {
                ARouter.getInstance().build("/mine/ModifyPhone")
                    .navigation()
            }
            R.id.lr_mine_info_modify_pwd -> {
                ARouter.getInstance().build("/mine/ModifyPwd")
                    .navigation()
            }
            //手势密码
            R.id.lr_mine_info_pwd_lock -> {
                ARouter.getInstance().build("/mine/PwdLock")
                    .navigation()
            }
        }
    }
}
