/*
 * Loads paged approval lists for one query type into liveData, keeping the current filter and page
 * in param so refresh and loadMore reuse them.
 */
package com.velnevia.approval.viewmodel

import com.velnevia.approval.bean.ApprovalListContainer
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.repository.ApprovalListRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(ApprovalListRepository::class)
class ApprovalListViewModel : BaseUokoViewModel<ApprovalListRepository>() {
    var type: Int? = null
    var param: ApprovalListParam = ApprovalListParam()
    val liveData = UKLiveData<ApprovalListContainer>()

    fun getApprovalList() {
        type?.let {
            this.type = it
            param.queryType = type
        }
        // queryType always ends up equal to type, so a null type also clears any query type in
        // param.
        param.queryType = type
        subcribe2(liveData, repository.approvalList(param))
    }
    fun animApprovalList() {
        type?.let {
            this.type = it
            param.queryType = type
        }
        param.queryType = type
        subcribe2(liveData, repository.animApprovalList(param))
    }

    /**
     * The passed param becomes the stored one with its page reset to 1, so later refresh and
     * loadMore keep these filters. This path uses animApprovalList, while refresh and loadMore go
     * through approvalList.
     */
    fun filterApprovalList(param: ApprovalListParam) {

        type?.let {
            this.type = it
            param.queryType = type
        }
        param.queryType = type
        param.currentPage = 1
        this.param = param
        subcribe2(liveData, repository.animApprovalList(param))
    }

    fun refresh() {
        param.currentPage = 1
        getApprovalList()
    }

    fun loadMore(page: Int) {
        param.currentPage = page
        getApprovalList()
    }
}
