/*
 * Serves the company-picking screen. It loads the stored companies for a user and, when one is
 * picked, marks it selected and logs in with the same token request and save as LoginViewModel.
 */
package com.velnevia.auth.viewmodel

import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.bean.TokenInfo
import com.velnevia.auth.reposity.LoginRepository
import com.velnevia.auth.reposity.SelectCompanyRepository
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData

/**
 * 选择公司
 */
@InstallRepository(SelectCompanyRepository::class)
class SelectCompanyViewModel: BaseUokoViewModel<SelectCompanyRepository>() {

    /**
     * Selection goes through this LoginRepository rather than the installed repository. Both reach
     * the same CompanyDatas state.
     */
    private var loginRepository = LoginRepository()

    var companyLiveData = UKLiveData<List<CompanyInfo>>()

    var loginLiveData = UKLiveData<TokenInfo>()

    fun getAllCompany(userName: String) {
        companyLiveData.notifyDataChange(repository.getAllCompany(userName))
    }

    fun selectCompany(position: Int, userName: String, pwd: String) {
        // When the position matches no company, the previously selected company is used. If there
        // is none, the result is null and no request is made.
        loginRepository.selectCompany(position)?.run {
            subcribe(loginLiveData,
                loginRepository.obtianToken((this.routeUrl ?: "")+"|"+userName, pwd, this.routeUrl ?: "")){code, message, it ->
                if (code == 200 && it != null){
                    it.pwd = pwd
                    loginRepository.saveLoginToken(it)
                }
            }
        }
    }

}
