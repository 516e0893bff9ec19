/*
 * Groups the first-page data calls: the to-do list, wrapped with sendDialog for the first load and
 * returned bare for refreshes, and company listing and selection delegated to CompanyDatas.
 */
package com.velnevia.amstaff.repository

import com.velnevia.amstaff.network.ApiInstance
import com.velnevia.auth.utils.CompanyDatas
import com.velnevia.frame.net.sendDialog
import com.velnevia.frame.repository.BaseRepository

class FirstPageRepository : BaseRepository() {
    fun initTodoData() = ApiInstance.api.todoList().sendDialog()

    fun refreshTodoData() =ApiInstance.api.todoList()

    fun getAllCompanys(phone: String) = CompanyDatas.allCompany(phone)

    fun selectCompany(position: Int) = CompanyDatas.selectCompany(position)
}
