/*
 * Abstract base fragment bound to ContractDetailViewModel through the InstallViewModel annotation;
 * its lifecycle hooks do nothing, so subclasses supply their content through setData.
 */
package com.velnevia.approval.fragment

import android.view.View

import com.velnevia.approval.viewmodel.ContractDetailViewModel
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel

@InstallViewModel(viewModelclass = ContractDetailViewModel::class)
abstract class AbsContractDetailFragment: BaseFragment<ContractDetailViewModel>() {
    override fun lazyLoad() {

    }

    override fun initListener() {
    }

    override fun initView(view: View) {
    }

    abstract fun setData()
}
