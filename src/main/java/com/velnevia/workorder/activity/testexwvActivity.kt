/*
 * Screen bound to testexwvViewModel through the InstallViewModel annotation. It only supplies its
 * layout; its data and listener setup hooks do nothing.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.workorder.R
import com.velnevia.workorder.viewmodel.testexwvViewModel

@InstallViewModel(viewModelclass = testexwvViewModel::class)
class testexwvActivity :BaseActivity<testexwvViewModel>(){
    override fun LayoutId(): Int =R.layout.wo_activity_testexwv

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
    }
}
