/*
 * Supplies the approval home screen's three tab titles and three matching ApprovalListFragment
 * instances, where index i of tabTitles labels index i of fragments.
 */
package com.velnevia.approval.repository

import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.velnevia.approval.R
import com.velnevia.approval.bean.EnumQueryType
import com.velnevia.approval.fragment.ApprovalListFragment
import com.velnevia.frame.repository.BaseRepository

/**
 * 審批首页
 */
class ApprovalMainRepository : BaseRepository() {

    /**
     * Read from application resources as soon as the repository is constructed, so this order must
     * match the fragment list order: waiting, already handled, created by me.
     */
    val tabTitles = arrayOf(
        Utils.getApp().getString(R.string.waiting_approval_by_me),
        Utils.getApp().getString(R.string.approvaled_by_me),
        Utils.getApp().getString(R.string.create_by_me)
    )

    /**
     * Created once on first access, so later calls return the same three fragments. Each fragment
     * gets its EnumQueryType key through its arguments Bundle.
     */
    val fragments: ArrayList<ApprovalListFragment> by lazy {
        // 待处理fragment
        val waitingParamBundle = Bundle().apply {
            putInt("com.velnevia.approval.type", EnumQueryType.WAITING.key)
            // Only the waiting tab gets this flag, and the other two bundles carry just the type.
            putBoolean("com.velnevia.approval.watingme", true)
        }
        val waitingFragment = ApprovalListFragment().apply { arguments = waitingParamBundle }
        // 已处理fragment
        val alreadyParamBundle = Bundle().apply {
            putInt("com.velnevia.approval.type", EnumQueryType.ALREADY.key)
        }
        val alreadyFragment = ApprovalListFragment().apply { arguments = alreadyParamBundle }
        // 我创建的fragment
        val createParamBundle = Bundle().apply {
            putInt("com.velnevia.approval.type", EnumQueryType.CREATE_BY_ME.key)
        }
        val createFragment = ApprovalListFragment().apply { arguments = createParamBundle }
        arrayListOf(waitingFragment, alreadyFragment, createFragment)
    }

    fun tabTitles() = tabTitles

    fun fragments() = fragments
}
