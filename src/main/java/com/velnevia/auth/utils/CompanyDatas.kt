/*
 * Keeps one phone's company list in memory, backed by the company DAO, and tracks the selected
 * company. saveCompany and selectCompany both update the cache and write it back.
 */
package com.velnevia.auth.utils

import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.db.AuthDB

object CompanyDatas {

    private var allCompanyInfo: List<CompanyInfo>? = null

    private var selectedCompany: CompanyInfo? = null

    fun allCompany(phone: String): List<CompanyInfo> {
        // Loaded again when the cached list belongs to another phone.
        if (allCompanyInfo?.firstOrNull()?.userName != phone) {
            allCompanyInfo = AuthDB.get().companyDao().getAll(phone) ?: emptyList()
        }
        // An empty cached list has no first userName, so it is reloaded from the DAO on every
        // call.
        return allCompanyInfo!!
    }

    fun saveCompany(companys: List<CompanyInfo>) {
        allCompanyInfo = companys

        val selected = ArrayList<CompanyInfo>().apply {
            companys.forEach { if (it.selected) this.add(it) }
        }
        //最后一个选中的公司作为当前公司
        selected.forEach {
            selectedCompany = it
        }

        AuthDB.get().companyDao().insertAllList(companys)
    }

    /**
     * Flags only the entry at position. An out-of-range position clears every flag and returns the
     * previously selected company.
     */
    fun selectCompany(position: Int): CompanyInfo? {
        allCompanyInfo?.forEachIndexed { index, it ->
            it.selected = index == position
            if (index == position){
                selectedCompany = it
            }
        }
        allCompanyInfo?.run {
            AuthDB.get().companyDao().insertAllList(this)
        }
        return selectedCompany
    }

    fun getCurrentCompany() = selectedCompany

}
