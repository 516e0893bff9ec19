/*
 * Passes the tab titles and fragments for the approval home page straight through from the
 * repository.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.repository.ApprovalMainRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

/**
 * 审批首页
 */
@InstallRepository(ApprovalMainRepository::class)
class ApprovalMainViewModel : BaseUokoViewModel<ApprovalMainRepository>() {

    fun tabTitles() = repository.tabTitles()

    fun fragments() = repository.fragments()

}
