/*
 * Shows the app's version name and opens the agreement screen from either the privacy link or the
 * user-agreement link.
 */
package com.velnevia.mine.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.click
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.AboutUsViewModel
import kotlinx.android.synthetic.main.mi_activity_about_us.*

@InstallViewModel(viewModelclass = AboutUsViewModel::class)
class AboutUsActivity : BaseActivity<AboutUsViewModel>() {

    override fun LayoutId() = R.layout.mi_activity_about_us

    override fun initData(savedInstanceState: Bundle?) {
        lr_about_us_version.setText(AppUtils.getAppVersionName())

        initListener()
    }

    override fun initListener() {
        tv_about_privacy.click { toIntent(0) }
        about_user_agreement.click { toIntent(1) }
    }

    // The privacy link passes 0 and the user-agreement link passes 1, sent to the same route as
    // the int extra "type".
    private fun toIntent(type: Int) {
        ARouter.getInstance().build("/auth/agreement")
            .withInt("type", type).navigation()
    }
}
