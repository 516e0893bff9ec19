/*
 * Carries the paging, sorting, filtering and search-key parameters of a project query.
 */
package com.velnevia.copymeter.bean

/**
 * All fields have defaults, so a no-argument call asks for page 1 with 20 items.
 */
data class ProjectQueryBody(
    var createTime: List<String>? = null,
    var currentPage: Int = 1,
    var orderByName: String? = null,
    var orderByType: String? = null,
    var pageSize: Int = 20,
    var queryType: Int? = null,
    var resourcePurpose: Int =2,
    var searchKey: String? = null
)
