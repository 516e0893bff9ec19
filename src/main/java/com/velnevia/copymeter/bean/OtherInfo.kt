/*
 * Mutable record of address, building and project details; every field defaults to null, and only
 * type is an Int rather than a String.
 */
package com.velnevia.copymeter.bean

data class OtherInfo(
        var address: String? = null,
        var buildingId: String? = null,
        var buildingName: String? = null,
        var createTime: String? = null,
        var projectId: String? = null,
        var projectName: String? = null,
        var type: Int? = null,
        var typeMemo: String? = null
)
