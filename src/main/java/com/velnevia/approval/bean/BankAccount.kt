/*
 * Holds one bank account record together with its bank location and customer contact fields, as a
 * plain value holder with no logic of its own.
 */
package com.velnevia.approval.bean

/**
 * Every property is a nullable var defaulting to null, so an instance can be built with no
 * arguments and filled in later. Equality and hashCode cover all properties, so changing one after
 * storing the object in a hashed set or map breaks lookups.
 */
data class BankAccount(

        var accountId: String? = null,

        var address: String? = null,

        var area: List<String>? = null,

        var bankAccountName: String? = null,

        var bankCardNo: String? = null,

        var bankCity: String? = null,

        var bankCityName: String? = null,

        var bankId: String? = null,

        var bankName: String? = null,

        var bankOpenName: String? = null,

        var bankProvince: String? = null,

        var bankProvinceName: String? = null,

        var citicAppkey: String? = null,

        var citicMchid: String? = null,

        var createTime: String? = null,

        var creator: String? = null,

        var creatorId: String? = null,

        var creditCode: String? = null,

        var customerContacts: String? = null,

        var customerEmail: String? = null,

        var customerName: String? = null,

        var customerPhone: String? = null,

        var isdefault: Int? = null

)
