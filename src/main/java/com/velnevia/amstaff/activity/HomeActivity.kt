/*
 * Hosts the main screen: a bottom bar of four tabs bound to four fragments, plus an app upgrade
 * check started in the view model's scope. Leaving needs two back presses within a second, and the
 * time of the last unconfirmed press is the only state kept.
 */
package com.velnevia.amstaff.activity

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.flyco.tablayout.CommonTabLayout
import com.velnevia.amstaff.R
import com.velnevia.amstaff.bean.HomeTabBean
import com.velnevia.amstaff.fragment.FirstPageFragment
import com.velnevia.amstaff.utils.UpgradeUtils
import com.velnevia.amstaff.viewmodel.HomeViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.message.fragment.MsgMainFragment
import com.velnevia.mine.fragment.MineFragment
import com.velnevia.statistics.fragment.StatisticsFragment

@InstallViewModel(HomeViewModel::class)
class HomeActivity : BaseActivity<HomeViewModel>() {

    /**
     * Zero until the first back press, so the first press always falls outside the one-second
     * window and only shows the toast.
     */
    private var lastBackPress: Long = 0

    override fun initData(savedInstanceState: Bundle?) {

        // Tabs and fragments are paired by list position, so both lists must keep the same order
        // and length.
        findViewById<CommonTabLayout>(R.id.tab_home)
            .setTabData(
                arrayListOf(
                    HomeTabBean(
                        getString(R.string.first_page),
                        R.mipmap.icon_home_select, R.mipmap.icon_home_unselect
                    ),
                    HomeTabBean(
                        getString(R.string.message),
                        R.mipmap.icon_message_select, R.mipmap.icon_message_unselect
                    ),
                    HomeTabBean(
                        getString(R.string.statistics),
                        R.mipmap.icon_statistics_selected, R.mipmap.icon_statistics_unselected
                    ),
                    HomeTabBean(
                        getString(R.string.mine),
                        R.mipmap.icon_me_select, R.mipmap.icon_me_unselect
                    )
                ),
                this, R.id.vp_home,
                arrayListOf(
                    FirstPageFragment(),
                    MsgMainFragment(),
                    StatisticsFragment(),
                    MineFragment()
                )
        )
        // Runs in the view model's scope, so the check is cancelled when the view model is
        // cleared, not when a view goes away.
        UpgradeUtils.checkUpgrade(viewModel.viewModelScope, this)
    }

    override fun initListener() {

    }

    override fun showToolbar(): Boolean = false

    override fun LayoutId(): Int {
        return R.layout.activity_home
    }

    // A second back press within one second exits
    override fun onBackPressed() {
        // For example, a press at t=5000 stores 5000 and shows the toast; a press at 5800 gives
        // 800, under 1000, and exits, while one at 6200 gives 1200 and starts a new wait.
        if (System.currentTimeMillis() - lastBackPress < 1000) {
            super.onBackPressed()
        } else {
            lastBackPress = System.currentTimeMillis()
            showToast("再次点击以退出")
        }
    }
}
