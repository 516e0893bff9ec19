/*
 * Gives the company-picking screen the cached company list for each phone and position-based
 * selection, which also saves the updated selected flags.
 */
package com.velnevia.auth.reposity

import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.utils.CompanyDatas
import com.velnevia.frame.repository.BaseRepository

/**
 * 选择公司
 */
class SelectCompanyRepository: BaseRepository() {
    fun getAllCompany(userName: String) = CompanyDatas.allCompany(userName)

    fun selectCompany(position: Int) = CompanyDatas.selectCompany(position)
}
