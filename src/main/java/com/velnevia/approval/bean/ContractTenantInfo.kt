/*
 * Holds contact, certificate and status values as nullable fields that default to null;
 * certificateGender is a String here but an Int in ContractTenantInMate.
 */
package com.velnevia.approval.bean

data class ContractTenantInfo(
        var authStatus: String? = null,
        var authStatusType: Int? = null,
        var certificateGender: String? = null,
        var certificateNum: String? = null,
        var contactName: String? = null,
        var contactPhone: String? = null,
        var customerType: Int? = null,
        var tenantName: String? = null
)
