/*
 * Groups certificate, contact, photo and relation values for one person as nullable mutable
 * fields, each defaulting to null so the class can be built with no arguments.
 */
package com.velnevia.approval.bean

/**
 * Coded fields such as relation sit beside text fields such as relationName, and nothing here
 * keeps the two consistent.
 */
data class ContractTenantInMate(
        var certificateDateEffect: String? = null,
        var certificateDateExpire: String? = null,
        var certificateGender: Int? = null,
        var certificateGenderName: String? = null,
        var certificateNum: String? = null,
        var certificatePeriodType: Int? = null,
        var certificateType: Int? = null,
        var createTime: String? = null,
        var dateCheck: String? = null,
        var id: String? = null,
        var inmateName: String? = null,
        var phoneNum: String? = null,
        var photos: List<String>? = null,
        var relation: Int? = null,
        var relationName: String? = null
)
