/*
 * Supplies the option lists for the approval filter screen: status choices that depend on the
 * query type, every approval type, and the query types with localized labels.
 */
package com.velnevia.approval.viewmodel

import com.blankj.utilcode.util.Utils
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.bean.EnumApprovalStatus
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumQueryType
import com.velnevia.approval.bean.KeyValueBean
import com.velnevia.approval.repository.ApprovalFilterRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository

/**
 * 审批过滤
 */
@InstallRepository(ApprovalFilterRepository::class)
class ApprovalFilterViewModel : BaseUokoViewModel<ApprovalFilterRepository>(){
    fun onSure() {
    }

    /**
     * Built once on first use and reused for every later call.
     */
    private val waitingStatuses by lazy {
        listOf(
            KeyValueBean(EnumApprovalStatus.WAITING_APPROVAL.key, EnumApprovalStatus.WAITING_APPROVAL.value)
        )
    }

    private val allStatuses by lazy {
        listOf(
            KeyValueBean(EnumApprovalStatus.WAITING_APPROVAL.key, EnumApprovalStatus.WAITING_APPROVAL.value),
            KeyValueBean(EnumApprovalStatus.APPROVAL_COMPLETE.key, EnumApprovalStatus.APPROVAL_COMPLETE.value),
            KeyValueBean(EnumApprovalStatus.APPROVAL_REFUSE.key, EnumApprovalStatus.APPROVAL_REFUSE.value)
        )
    }



    /**
     * Returns only the waiting status when the query type equals the WAITING key; any other query
     * type, a null query type or null data falls back to all three statuses.
     */
    fun getStatusByPosition(data: ApprovalListParam?): List<KeyValueBean> = if(data?.queryType == EnumQueryType.WAITING.key) waitingStatuses else allStatuses

    fun onCheckChange(position: Int, itemPosition: Int) {

    }


    fun getAllTypes() = EnumApprovalType.values().map {
        KeyValueBean(it.key, it.value, it.type)
    }

    /**
     * Labels are read from string resources through the application context on each call.
     */
    fun getQueryTypes() = EnumQueryType.values().map { KeyValueBean(it.key,Utils.getApp().getString(it.valueId)) }
}
