/*
 * Shows the signed-in user's profile in a read-only screen. The view model's user info request
 * fills seven fields with name, phone, email, job number, role, department and position. A failed
 * request shows the loading layout's error state, whose retry action repeats the same request.
 */
package com.velnevia.mine.activity

import android.os.Bundle
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.MineInfoViewModel
import kotlinx.android.synthetic.main.mi_activity_mine_info.*

@InstallViewModel(viewModelclass = MineInfoViewModel::class)
class MineInfoActivity : BaseActivity<MineInfoViewModel>() {

    override fun LayoutId(): Int = R.layout.mi_activity_mine_info

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.my_info)

        // The observers are attached before the request at the end of this method is sent, so its
        // first result reaches these callbacks. A null payload passes null to every field.
        viewModel.liveData.onObserver(this, {
            lr_mine_info_name.setText(it?.userName)
            lr_mine_info_phone.setText(it?.userPhone)
            lr_mine_info_email.setText(it?.userEmail)
            lr_mine_info_work_number.setText(it?.userJobNum)
            lr_mine_info_role.setText(it?.roleName)
            lr_mine_info_department.setText(it?.deptName)
            lr_mine_info_position.setText(it?.positionName)
        }, { _: Int, message: String? ->
            installLoadingLayout().loadFailed(message) {
                // Retry runs the same request; its result comes back through the observers above,
                // so no extra wiring is needed.
                viewModel.getUserInfo()
            }
        })

        viewModel.getUserInfo()
    }

    override fun initListener() {

    }

    // The base class uses this layout as the target for loading and error states, as in the
    // failure callback above.
    override fun installLoadingLayout(): UKLoadingLayout = loading_mine_info
}
