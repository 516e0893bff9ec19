/*
 * Holds the approval type and detail data shared by the header fragments. Both onResume and
 * setApprovalData call checkLazyLoad, so whichever comes last, view readiness or data arrival,
 * triggers the check.
 */
package com.velnevia.approval.fragment

import com.velnevia.approval.bean.ApprovalDetail
import com.velnevia.approval.viewmodel.ApprovalDetailViewModel
import com.velnevia.frame.common.BaseFragment

abstract class ApprovalDetailHeaderFragment(protected var approvalType: Int): BaseFragment<ApprovalDetailViewModel>() {
    protected var data: ApprovalDetail? = null
    override fun onResume() {
        // The flags are set before super.onResume and checkLazyLoad, so both see the view as
        // ready.
        mViewInit = true
        mVisible = true
        super.onResume()
        checkLazyLoad()
    }

    fun setApprovalData(detail: ApprovalDetail) {
        this.data = detail
        checkLazyLoad()
    }
}
