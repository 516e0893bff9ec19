/*
 * Shows its layout under the new-message-notification title. It attaches no listeners and calls
 * nothing on its view model.
 */
package com.velnevia.mine.activity

import android.os.Bundle
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.MsgNotifyViewModel

@InstallViewModel(viewModelclass = MsgNotifyViewModel::class)
class MsgNotifyActivity : BaseActivity<MsgNotifyViewModel>() {
    override fun LayoutId() = R.layout.mi_activity_msg_notify

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.new_msg_notify)
    }

    override fun initListener() {
    }
}
