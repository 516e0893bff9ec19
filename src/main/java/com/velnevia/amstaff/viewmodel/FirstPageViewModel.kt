/*
 * Drives the first page by loading and refreshing the to-do summary, listing the user's companies,
 * switching the active company and sending approve or refuse decisions. To-do and company data
 * come from the annotated repository, while separate LoginRepository and ApprovalDetailRepository
 * instances handle token exchange and approval calls. A company switch saves the returned token
 * and then reloads to-do data, so the summary follows the new company. Each action pushes its
 * outcome into its own UKLiveData for the screen to observe.
 */
package com.velnevia.amstaff.viewmodel

import com.velnevia.amstaff.bean.HomeBean
import com.velnevia.amstaff.repository.FirstPageRepository
import com.velnevia.approval.repository.ApprovalDetailRepository
import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.reposity.LoginRepository
import com.velnevia.auth.utils.LoginInfoUtil
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

@InstallRepository(modelRepository = FirstPageRepository::class)
class FirstPageViewModel : BaseUokoViewModel<FirstPageRepository>() {

    private val loginRepository = LoginRepository()

    private val approvalRepository = ApprovalDetailRepository()

    val agreeResultLiveData = UKLiveData<Any>()

    val refuseResultLiveData = UKLiveData<Any>()

    val changeCompanyLiveData = UKLiveData<TokenInfo>()

    val todoData = UKLiveData<HomeBean>()

    val companyLiveData = UKLiveData<List<CompanyInfo>>()

    fun initTodoData() {
        subcribe2(todoData, repository.initTodoData())
    }


    fun refreshTodoData() {
        subcribe2(todoData, repository.refreshTodoData())
    }

    /**
     * Requires stored user info with a non-null phone, because both !! assertions throw a
     * NullPointerException otherwise.
     */
    fun getAllCompany() {
        companyLiveData.notifyDataChange(
            repository.getAllCompanys(
                LoginInfoUtil.obtianUserInfo()!!.phone!!
            )
        )
    }


    /**
     * Does nothing when the position yields no company or no user info is stored. The token
     * request user name joins route and phone, so routeUrl "r1" with phone "555" gives "r1|555",
     * and a null routeUrl gives "|555".
     */
    fun selectCompany(position: Int) {
        val company = loginRepository.selectCompany(position)
        val userinfo = LoginInfoUtil.obtianUserInfo()
        if (company != null && userinfo != null) {
            subcribe(changeCompanyLiveData, loginRepository.obtianToken(
                "${company.routeUrl ?: ""}|${userinfo.phone}",
                userinfo.pwd ?: "",
                company.routeUrl ?: ""
            ), success = { code, message, data ->
                if (code == 200) {
                    // A 200 response with null data saves no token but still reloads to-do data
                    // below.
                    data?.let {
                        // Keep the stored credentials on the new company's token
                        val current = LoginInfoUtil.obtianUserInfo()!!
                        data.phone = current.phone
                        data.pwd = current.pwd
                        // The token is saved before initTodoData runs.
                        loginRepository.saveLoginToken(data)
                    }
                    initTodoData()
                }
            })
        }
    }

    /**
     * Only isHousing == true picks the house endpoint, while null and false both use the general
     * one. The remark may be null here, unlike in approvalRefuse.
     */
    fun approvalAgree(id: String, isHousing: Boolean?, remark: String?) {
        if (isHousing == true)
            subcribe2(agreeResultLiveData, approvalRepository.agreeHouseApproval(id, remark))
        else
            subcribe2(agreeResultLiveData, approvalRepository.agreeApproval(id, remark))
    }

    fun approvalRefuse(id: String, isHousing: Boolean?, remark: String) {
        if (isHousing == true)
            subcribe2(refuseResultLiveData, approvalRepository.refuseHouseApproval(id, remark))
        else
            subcribe2(refuseResultLiveData, approvalRepository.refuseApproval(id, remark))
    }

}
