/*
 * Screen that only binds TestaddlogViewModel through the annotation and shows
 * wo_activity_testaddlog; both setup hooks are empty, so it registers no listeners and loads no
 * data of its own.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.workorder.R
import com.velnevia.workorder.viewmodel.TestaddlogViewModel

@InstallViewModel(viewModelclass = TestaddlogViewModel::class)
class TestaddlogActivity :BaseActivity<TestaddlogViewModel>() {
    override fun LayoutId(): Int = R.layout.wo_activity_testaddlog

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
    }

}
