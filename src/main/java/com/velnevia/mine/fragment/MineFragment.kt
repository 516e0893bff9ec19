/*
 * Drives the personal "mine" screen: it shows the employee's name and a "department-role" line,
 * and opens other screens by ARouter path. initView subscribes to the view model's liveData and
 * then wires the click listeners. Each time the fragment becomes visible after setup, onCanVisible
 * asks the view model to reload the info, and the observer fills the texts. Logout first asks for
 * confirmation, then calls the view model's logout and opens the login route in a fresh task.
 */
package com.velnevia.mine.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.click
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.MineViewModel
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.wdiget.UKLRView

@InstallViewModel(MineViewModel::class)
class MineFragment : BaseFragment<MineViewModel>(), View.OnClickListener {
    /**
     * Every row shares this fragment as its listener, and onClick dispatches on view id. view!!
     * requires the fragment view to already exist, which holds when this is called from initView.
     */
    override fun initListener() {
        view!!.findViewById<UKLRView>(R.id.lr_me_home_my_message).click(this)
        view!!.findViewById<UKLRView>(R.id.lr_me_home_account_safe).click(this)
        view!!.findViewById<UKLRView>(R.id.lr_me_home_new_message).click(this)
        view!!.findViewById<UKLRView>(R.id.lr_me_home_feedback).click(this)
        view!!.findViewById<UKLRView>(R.id.lr_me_home_help).click(this)
        view!!.findViewById<UKLRView>(R.id.lr_me_home_aboue_us).click(this)
        view!!.findViewById<TextView>(R.id.tv_me_home_logout).click(this)
    }

    override fun initView(view: View) {
        viewModel.liveData.onObserver(this, {
            // A null payload is skipped, leaving the texts already shown unchanged.
            it ?: return@onObserver
            this@MineFragment.view!!.findViewById<TextView>(R.id.tv_me_home_name).text = it.userName
            // A null deptName yields a leading dash, e.g. "-<role>"; a null roleName nothing after it.
            this@MineFragment.view!!.findViewById<TextView>(R.id.tv_me_home_job).text = "${it.deptName ?: ""}-${it.roleName ?: ""}"
        },{_,_->

        })
        // Listeners are wired only after the observer is registered, both while the view is
        // available.
        initListener()
    }

    override fun lazyLoad() {
    }

    override fun LayoutId(): Int = R.layout.mi_fragment_mine

    override fun onCanVisible() {
        super.onCanVisible()
        // The reload waits for initialization because the observer writes into views through
        // view!!, which would fail before the view exists.
        if (mViewInit) {
            viewModel.mineInfo()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.lr_me_home_my_message -> {
                ARouter.getInstance().build("/mine/MineInfo").navigation()
            }
            R.id.lr_me_home_account_safe -> {
                ARouter.getInstance().build("/mine/AccountSafe").navigation()
            }
            R.id.lr_me_home_new_message -> {
                ARouter.getInstance().build("/mine/MsgNotify").navigation()
            }
            R.id.lr_me_home_feedback -> {
                // Feedback and help share the web route and differ only in the path passed as
                // WEB_ACTIVITY_URL.
                ARouter.getInstance().build("/mine/web").withString("WEB_ACTIVITY_URL","/feedlist").navigation()
            }
            R.id.lr_me_home_help -> {
                ARouter.getInstance().build("/mine/web").withString("WEB_ACTIVITY_URL","/helpCenter").navigation()
            }
            R.id.lr_me_home_aboue_us -> {
                ARouter.getInstance().build("/mine/AboutUs").navigation()
            }
            R.id.tv_me_home_logout -> {
                showLogoutConfirmDialog()
            }
        }
    }

    private fun showLogoutConfirmDialog() {
        // The lambda given to the dialog holds the logout steps, so nothing happens until the
        // dialog invokes it.
        DialogFactory.getAlertDialog(context!!, getString(R.string.tip), "确定退出当前账号？", {
            viewModel.logout()
            // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from login cannot
            // return to signed-in screens.
            ARouter.getInstance().build("/auth/login")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }).show(fragmentManager)
    }
}
